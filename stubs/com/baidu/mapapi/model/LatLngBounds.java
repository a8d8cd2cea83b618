/*
 * Stand-in for the Baidu map SDK's LatLngBounds (not served by any registry): the rectangle between a
 * south-west and a north-east corner. Builder.include grows it to hold every included point.
 */
package com.baidu.mapapi.model;

public class LatLngBounds {

    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public boolean contains(LatLng point) {
        if (point == null) {
            return false;
        }
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
    }

    public LatLng getCenter() {
        return new LatLng((northeast.latitude + southwest.latitude) / 2,
                (northeast.longitude + southwest.longitude) / 2);
    }

    @Override
    public String toString() {
        return "southwest: " + southwest + ", northeast: " + northeast;
    }

    public static final class Builder {
        private double north;
        private double south;
        private double east;
        private double west;
        private boolean empty = true;

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            if (empty) {
                north = south = point.latitude;
                east = west = point.longitude;
                empty = false;
            } else {
                north = Math.max(north, point.latitude);
                south = Math.min(south, point.latitude);
                east = Math.max(east, point.longitude);
                west = Math.min(west, point.longitude);
            }
            return this;
        }

        /** Null when no point was included. */
        public LatLngBounds build() {
            if (empty) {
                return null;
            }
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
