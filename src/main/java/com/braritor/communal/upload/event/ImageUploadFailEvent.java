/*
 * Carries the key of a failed upload on EventBus, so subscribers can match it to their upload.
 */
package com.braritor.communal.upload.event;

/**
 * An upload that failed.
 */
public class ImageUploadFailEvent {
    private final String local;

    public ImageUploadFailEvent(String local) {
        this.local = local;
    }

    public String getLocal() {
        return local;
    }
}
