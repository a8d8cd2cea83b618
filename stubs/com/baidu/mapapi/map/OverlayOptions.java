/* Stand-in for the Baidu map SDK's OverlayOptions (not served by any registry): the description from which a map creates an overlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
