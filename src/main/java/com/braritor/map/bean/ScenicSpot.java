/*
 * A list item whose six fields are public and read directly, without accessors. The nested
 * Location keeps lat and lng private behind getters and setters.
 */
package com.braritor.map.bean;

/**
 * A must-play item in the list (public fields).
 */
public class ScenicSpot {
    public String id;
    public String title;
    public String cover;
    public boolean isExper;
    public boolean isLove;
    public Location location;

    /**
     * Position as decimal texts.
     */
    public static class Location {
        /**
         * Coordinates are strings, so callers must parse them before any distance math.
         */
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
