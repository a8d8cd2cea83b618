/* Stand-in for the Baidu map SDK's MapStatusUpdate (not served by any registry): a requested change of the map status. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    /** New centre, or null to keep it. */
    final LatLng target;
    /** New zoom, or NaN to keep it. */
    final float zoom;
    /** New rotation, or NaN to keep it. */
    final float rotate;
    /** Area to fit in the view (centre and zoom chosen from it), or null. */
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, float rotate, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.bounds = bounds;
    }
}
