/*
 * Plain holder for a location's integer id, its name and an open flag, with no logic; the flag
 * starts false until set.
 */
package com.braritor.map.bean;

public class MapLocation2 {
    private int locationId;
    private String locationName;
    private boolean openState;
    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public boolean isOpenState() {
        return openState;
    }

    public void setOpenState(boolean openState) {
        this.openState = openState;
    }
}
