/* Stand-in for the Baidu map SDK's PolylineOptions (not served by any registry): builder of a Polyline. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    List<LatLng> points;
    int width = 5;
    int color = 0xFF000000;
    int zIndex;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points == null ? null : new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(this);
    }
}
