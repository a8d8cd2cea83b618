/*
 * Holds one playable audio entry: a type tag, a title, a file name and a URL. MapInfo builds its
 * play list from these, and there the type values "introduce" and "line" decide the order of
 * playback.
 */
package com.braritor.map.bean;

public class AudioItem {
    /**
     * MapInfo compares this tag by exact string equality, so differences in case or spacing make
     * entries not match.
     */
    private String type;
    private String title;
    private String audioName;
    private String audioUrl;
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
