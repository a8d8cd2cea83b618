package com.braritor.communal.upload.event;

/**
 * A finished upload: the local file and its path on the server.
 */
public class UploadResultEvent {
    private final String local;
    /**
     * The uploader posts the answer's data here, and only when it is non-empty.
     */
    private final String server;

    public UploadResultEvent(String local, String server) {
        this.local = local;
        this.server = server;
    }

    public String getLocal() {
        return local;
    }

    public String getServer() {
        return server;
    }
}
