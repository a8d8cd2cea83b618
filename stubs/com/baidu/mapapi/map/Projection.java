/*
 * Stand-in for the Baidu map SDK's Projection (not served by any registry): converts between LatLng and
 * screen pixels of the map view, read live from the map's status. A linear (local Mercator) mapping
 * around the centre: 256 * 2^zoom pixels span 360 degrees of longitude, one degree of latitude spans
 * 1/cos(centre latitude) times as many pixels, and the centre sits in the middle of the view. Rotation
 * is not applied. toScreenLocation and fromScreenLocation are each other's inverse (up to whole pixels).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        LatLng target = map.target();
        // The SDK projects through the drawn map, so rotation and tilt shift points on screen.
        // Here only the centre, zoom and view size count.
        double k = pixelsPerDegree(map.zoom());
        double c = latitudeFactor(target.latitude);
        int x = (int) Math.round(map.viewWidth() / 2.0 + (latLng.longitude - target.longitude) * k);
        int y = (int) Math.round(map.viewHeight() / 2.0 - (latLng.latitude - target.latitude) * k / c);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        LatLng target = map.target();
        double k = pixelsPerDegree(map.zoom());
        double c = latitudeFactor(target.latitude);
        double lng = target.longitude + (point.x - map.viewWidth() / 2.0) / k;
        double lat = target.latitude - (point.y - map.viewHeight() / 2.0) * c / k;
        return new LatLng(lat, lng);
    }

    /** Pixels per degree of longitude at a zoom level. */
    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    /** cos(latitude), kept away from 0 near the poles. */
    static double latitudeFactor(double latitude) {
        return Math.max(0.01, Math.cos(Math.toRadians(latitude)));
    }

    /** Metres on the ground per screen pixel at the map's centre. */
    static double metresPerPixel(LatLng target, float zoom) {
        return 111319.49 * latitudeFactor(target.latitude) / pixelsPerDegree(zoom);
    }
}
