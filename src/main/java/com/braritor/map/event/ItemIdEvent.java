package com.braritor.map.event;

/**
 * A chosen comment tag id.
 */
public class ItemIdEvent {
    /**
     * Stored as given; null is not rejected.
     */
    private final String id;

    public ItemIdEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
