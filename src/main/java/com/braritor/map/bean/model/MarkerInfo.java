/*
 * Per-marker state record: identity (id, name), position as lat/lng doubles, a picture URL and an
 * int level, plus independent boolean flags for played, hot, playing, visible and showPic. No
 * setter changes any other field, so callers that need flags to agree with each other must set
 * each one themselves.
 */
package com.braritor.map.bean.model;

public class MarkerInfo {

    private String id;
    private String name;
    private double lat;
    private double lng;
    private boolean played;
    private boolean hot;
    private boolean playing;
    /**
     * Like every other flag here, reads false until setVisible(true) is called on a new instance.
     */
    private boolean visible;
    private String picUrl;
    /**
     * Plain int with no range check; reads 0 until setLevel is called.
     */
    private int level;
    private boolean showPic;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isShowPic() {
        return showPic;
    }

    public void setShowPic(boolean showPic) {
        this.showPic = showPic;
    }
}
