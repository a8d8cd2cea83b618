/* Stand-in for the Baidu map SDK's Polyline (not served by any registry): a line through points on the map; holds what its options gave it. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int width;
    private final int color;

    Polyline(PolylineOptions o) {
        points = o.points == null ? new ArrayList<LatLng>() : o.points;
        width = o.width;
        color = o.color;
        zIndex = o.zIndex;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
