package com.braritor.my.record;

import java.io.Serializable;

/**
 * One recorded piece of a video: its file, its length in milliseconds and the camera it was
 * recorded with.
 */
public class VideoSegment implements Serializable {

    private String path;
    /**
     * Length in milliseconds; an int holds up to about 24 days.
     */
    private int time;
    /**
     * The camera's position as the recorder passed it.
     */
    private int cameraPosition;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(int cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
