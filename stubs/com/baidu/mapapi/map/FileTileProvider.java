/* Stand-in for the Baidu map SDK's FileTileProvider (not served by any registry): a tile source that hands over tile bitmaps itself. */
package com.baidu.mapapi.map;

public abstract class FileTileProvider implements TileProvider {

    /** The tile at column x, row y of a zoom level, or null when there is none. */
    public abstract Tile getTile(int x, int y, int zoom);

    public abstract int getMaxDisLevel();

    public abstract int getMinDisLevel();
}
