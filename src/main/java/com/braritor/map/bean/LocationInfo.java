/*
 * Getter/setter bean holding a list of BeaconLocation entries, each mapping an int major id to an
 * int location id.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * Bluetooth beacons of a scenic area.
 */
public class LocationInfo {
    private List<BeaconLocation> location;

    public List<BeaconLocation> getLocation() {
        return location;
    }

    public void setLocation(List<BeaconLocation> location) {
        this.location = location;
    }

    /**
     * A beacon (by major id) and the location it marks.
     */
    public static class BeaconLocation {
        /**
         * Nothing here stops two entries from sharing a majorId, so a lookup by major id must
         * decide which match wins.
         */
        private int majorId;
        private int locationId;

        public int getMajorId() {
            return majorId;
        }

        public void setMajorId(int majorId) {
            this.majorId = majorId;
        }

        public int getLocationId() {
            return locationId;
        }

        public void setLocationId(int locationId) {
            this.locationId = locationId;
        }
    }
}
