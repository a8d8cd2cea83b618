package com.braritor.map.b;

import com.braritor.map.bean.MapMarker2;

/**
 * Callbacks of the indoor map: a marker was selected (null when the selection is cleared) or the
 * map was moved.
 */
public interface MapItemListener {

    void showItem(MapMarker2 data);

    /**
     * Called when the map was moved; it carries no position.
     */
    void changePosition();
}
