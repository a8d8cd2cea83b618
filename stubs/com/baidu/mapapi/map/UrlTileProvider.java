/* Stand-in for the Baidu map SDK's UrlTileProvider (not served by any registry): a tile source that names a URL template for its tiles. */
package com.baidu.mapapi.map;

public abstract class UrlTileProvider implements TileProvider {

    public abstract String getTileUrl();

    public abstract int getMaxDisLevel();

    public abstract int getMinDisLevel();
}
