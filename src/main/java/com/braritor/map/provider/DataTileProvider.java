/*
 * Supplies tiles for a Baidu file tile layer only at zoom levels 12 to 21, reading each tile
 * through a RegionTileProvider built from the map level and path. Calls below level 12 return
 * null, so nothing is drawn there. After destroy the delegate is gone, so getTile must not be
 * called again.
 */
package com.braritor.map.provider;

import com.baidu.mapapi.map.FileTileProvider;
import com.baidu.mapapi.map.Tile;
import com.braritor.map.bean.MapLevel;

/**
 * 导览级地图数据源图层加载类
 */
public class DataTileProvider extends FileTileProvider {

    /**
     * 导览级地图最小显示图层
     */
    private static final int MIN_DIS_LEVEL = 12;
    /**
     * 导览级地图最大显示图层
     */
    private static final int MAX_DIS_LEVEL = 21;

    /**
     * Holds the tile data for this layer; it is created once per provider and set to null by
     * destroy.
     */
    private RegionTileProvider dataSource;


    public DataTileProvider(MapLevel mapLevel, String path) {
        dataSource = new RegionTileProvider(mapLevel, path);
    }

    /**
     * 获取象素图层
     * @param x 象素x
     * @param y 象素y
     * @param zoom 当前引擎显示图层
     * @return 图层
     */
    @Override
    public Tile getTile(int x, int y, int zoom) {
        // Zooms 3 to 11 get no tile, so the region map only appears once the engine reaches level
        // 12.
        if (zoom < MIN_DIS_LEVEL) {
            // 仅加载导览级地图
            return null;
        }
        return dataSource.getTitleBytes(x, y, zoom);// 获取图层数据
    }

    @Override
    public int getMaxDisLevel() {
        return MAX_DIS_LEVEL;
    }

    @Override
    public int getMinDisLevel() {
        return MIN_DIS_LEVEL;
    }

    /**
     * 数据源回收数据
     */
    public void destroy() {
        if (dataSource != null) {
            dataSource.destroy();
        }
        // Nulled even when it was already null, which makes a second destroy call harmless.
        dataSource = null;
    }
}
