/*
 * Mutable latitude/longitude pair of doubles; both read 0.0 until set, and no range is checked.
 */
package com.braritor.map.bean.model;

public class LatLngPoint {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
