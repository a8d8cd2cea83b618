package com.braritor.communal.upload.event;

/**
 * Upload progress of a local file, in percent (callers show it as progress).
 */
public class UploadFailEvent {
    private final String local;
    private final int percent;

    /**
     * UploadProgressEvent passes through here, so every progress post is also this type.
     */
    public UploadFailEvent(String local, int percent) {
        this.local = local;
        this.percent = percent;
    }

    public String getLocal() {
        return local;
    }

    public int getPercent() {
        return percent;
    }
}
