package com.braritor.my.event;

/**
 * A finished recording: its length in milliseconds and file path.
 */
public class RecordFinishEvent {
    /**
     * Both fields are final, so subscribers all see the same length and path.
     */
    private final int time;
    private final String path;

    public RecordFinishEvent(int time, String path) {
        this.time = time;
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public String getPath() {
        return path;
    }
}
