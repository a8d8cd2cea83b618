/*
 * Stand-in for the Baidu map SDK's MapStatus (not served by any registry): what the map looks at —
 * centre (target), zoom level and rotation, plus, for a status read from a map, the screen point of the
 * centre (targetScreen) and the visible area (bound). A status from the Builder leaves unset values
 * unset, and applying it keeps the map's own values for those.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Has no overlook (tilt) value, unlike the Baidu SDK's MapStatus.
 */
public final class MapStatus {

    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final Point targetScreen;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, float rotate, Point targetScreen, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.targetScreen = targetScreen;
        this.bound = bound;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", rotate: " + rotate + ", bound: " + bound;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private float rotate = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, null, null);
        }
    }
}
