package com.braritor.communal.upload.event;

/**
 * A finished upload: the local file and its path on the server. Subscribers of UploadResultEvent
 * receive it too.
 */
public class UploadSuccessEvent extends UploadResultEvent {
    /**
     * The uploader posts this subclass, so UploadResultEvent subscribers receive it.
     */
    public UploadSuccessEvent(String local, String server) {
        super(local, server);
    }
}
