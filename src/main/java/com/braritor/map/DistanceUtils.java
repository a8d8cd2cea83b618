package com.braritor.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Straight-line distances between two map points (great-circle distance on a sphere with the
 * earth's equatorial radius) and their display text.
 */
public class DistanceUtils {

    /**
     * Equatorial radius in metres; one degree of arc is 6378137 × π / 180 ≈ 111,319 m.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Distance in metres between the two points, e.g. about 111 km for one degree of latitude.
     */
    public static double getDistance(LatLng start, LatLng end) {
        double startLat = Math.toRadians(start.latitude);
        double endLat = Math.toRadians(end.latitude);
        double latDiff = endLat - startLat;
        double lngDiff = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(latDiff / 2) * Math.sin(latDiff / 2)
                + Math.cos(startLat) * Math.cos(endLat) * Math.sin(lngDiff / 2) * Math.sin(lngDiff / 2);
        // Rounding can push sqrt(h) just above 1 for nearly opposite points, and asin would then
        // give NaN.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /**
     * Below 1000 m the whole metres are shown ("356m"), from 1000 m on the kilometres with one
     * decimal ("1.5km").
     */
    public static String getDistanceStr(double distance) {
        if (distance < 1000) {
            // Rounds half up, so 999.6 m shows as "1000m" rather than "1.0km".
            return Math.round(distance) + "m";
        }
        // Uses the device locale, so some locales show "1,5km".
        return String.format(Locale.getDefault(), "%.1fkm", distance / 1000);
    }
}
