package com.braritor.map.bean;

/**
 * An id returned by the server.
 */
public class SimpleId {
    /**
     * Stays null when never set.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
