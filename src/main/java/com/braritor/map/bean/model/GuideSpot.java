/*
 * Plain data holder for one guide spot: an integer id, text fields for title, path, desc and
 * audio, and a LatLngPoint for its position. Each getter returns exactly what its setter stored,
 * with no checks or conversion.
 */
package com.braritor.map.bean.model;

public class GuideSpot {

    private int id;
    private String title;
    private String path;
    private String desc;
    private String audio;
    /**
     * Stays null until setPoint is called, so callers reading coordinates through it must handle
     * null.
     */
    private LatLngPoint point;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public LatLngPoint getPoint() {
        return point;
    }

    public void setPoint(LatLngPoint point) {
        this.point = point;
    }
}
