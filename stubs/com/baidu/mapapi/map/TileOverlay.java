/* Stand-in for the Baidu map SDK's TileOverlay (not served by any registry): a tile layer on a BaiduMap; tiles are not drawn. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class TileOverlay {

    private BaiduMap map;
    private final TileOverlayOptions options;

    TileOverlay(BaiduMap map, TileOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void removeTileOverlay() {
        if (map != null) {
            map.removeTileOverlay(this);
            map = null;
        }
    }

    public TileProvider getTileProvider() {
        return options.tileProvider;
    }

    public int getMaxTileTmp() {
        return options.maxTileTmp;
    }

    public LatLngBounds getPositionBounds() {
        return options.positionBounds;
    }
}
