package com.braritor.communal.upload.event;

/**
 * Upload progress of a local file, in percent. Subscribers of UploadFailEvent receive it too.
 */
public class UploadProgressEvent extends UploadFailEvent {
    /**
     * The uploader posts one each time the whole percent sent changes.
     */
    public UploadProgressEvent(String local, int percent) {
        super(local, percent);
    }
}
