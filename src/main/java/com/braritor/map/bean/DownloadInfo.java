package com.braritor.map.bean;

/**
 * An image being uploaded: local path, server path once done, and progress.
 */
public class DownloadInfo {
    /**
     * Path of the image on the device.
     */
    private String local;
    /**
     * Null until the upload is done.
     */
    private String server;
    private int progress;

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
