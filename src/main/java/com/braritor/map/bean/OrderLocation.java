package com.braritor.map.bean;

/**
 * One stop of a tour line: the spot's location id and its place in the line.
 */
public class OrderLocation {
    private String locationId;
    /**
     * An int, so an unset index reads as 0 and looks like a real first place.
     */
    private int orderIndex;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Same value as getLocationId(); some callers read it under this spelling.
     */
    public String getLocantionId() {
        return locationId;
    }
}
