/* Stand-in for the Baidu map SDK's TileOverlayOptions (not served by any registry): builder of a TileOverlay. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class TileOverlayOptions {

    TileProvider tileProvider;
    int maxTileTmp;
    LatLngBounds positionBounds;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    /** Number of tiles kept in memory. */
    public TileOverlayOptions setMaxTileTmp(int maxTileTmp) {
        this.maxTileTmp = maxTileTmp;
        return this;
    }

    /** The area the tiles cover. */
    public TileOverlayOptions setPositionFromBounds(LatLngBounds bounds) {
        this.positionBounds = bounds;
        return this;
    }
}
