/*
 * Getter/setter bean for one offline map download: a scenic id and name, an image URL, the file
 * URL to fetch, a size text, a download time, an int download id and a byte status.
 */
package com.braritor.map.bean;

/**
 * A downloaded (or downloading) offline map, kept as a JSON list in preferences.
 */
public class MapDownloadTask {
    private String id;
    private String scenicName;
    private String imageUrl;
    private String downFileUrl;
    /**
     * mapSize is a string, so sizes must be parsed before they can be summed or compared.
     */
    private String mapSize;
    /**
     * downLoadTime is a long, wide enough for millisecond timestamps without overflow.
     */
    private long downLoadTime;
    private int downLoadId;
    /**
     * loadStatus is a byte code with no named constants here; 0 is also its value before any set.
     */
    private byte loadStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDownFileUrl() {
        return downFileUrl;
    }

    public void setDownFileUrl(String downFileUrl) {
        this.downFileUrl = downFileUrl;
    }

    public String getMapSize() {
        return mapSize;
    }

    public void setMapSize(String mapSize) {
        this.mapSize = mapSize;
    }

    public long getDownLoadTime() {
        return downLoadTime;
    }

    public void setDownLoadTime(long downLoadTime) {
        this.downLoadTime = downLoadTime;
    }

    public int getDownLoadId() {
        return downLoadId;
    }

    public void setDownLoadId(int downLoadId) {
        this.downLoadId = downLoadId;
    }

    public byte getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(byte loadStatus) {
        this.loadStatus = loadStatus;
    }
}
