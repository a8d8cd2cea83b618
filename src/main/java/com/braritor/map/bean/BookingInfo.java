/*
 * Getter/setter bean holding one location id as a string plus a list of location id strings; the
 * list is kept by reference, not copied.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A scanned key and the locations it opens.
 */
public class BookingInfo {
    private String locationId;
    private List<String> locationIds;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public List<String> getLocationIds() {
        return locationIds;
    }

    public void setLocationIds(List<String> locationIds) {
        this.locationIds = locationIds;
    }
}
