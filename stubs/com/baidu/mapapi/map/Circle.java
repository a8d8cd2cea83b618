/* Stand-in for the Baidu map SDK's Circle (not served by any registry): a circle of a radius in metres on the map; holds what its options gave it. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {

    private final LatLng center;
    private final int radius;
    private final int fillColor;
    private final Stroke stroke;

    Circle(CircleOptions o) {
        center = o.center;
        radius = o.radius;
        fillColor = o.fillColor;
        stroke = o.stroke;
        zIndex = o.zIndex;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public Stroke getStroke() {
        return stroke;
    }
}
