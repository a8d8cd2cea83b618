/*
 * Fetches map tiles over the network for zoom levels 3 to 21 through Universal Image Loader and
 * turns each bitmap into a Baidu Tile. The tile URL comes from a template with a "{z}/{x}_{y}"
 * placeholder. If the template is empty, it comes instead from a format string looked up by map id
 * and filled with zoom, x and y in that order. The image options cache fetched images in memory
 * and on disk.
 */
package com.braritor.map.provider;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.mapapi.map.FileTileProvider;
import com.baidu.mapapi.map.Tile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.BitmapUtil;

/**
 * 地图图层瓦片加载类
 */
public class UrlTileProvider2 extends FileTileProvider {

    /**
     * 最小加载图层level
     */
    private static final int MIN_DIS_LEVEL = 3;
    /**
     * 最大加载图层level
     */
    private static final int MAX_DIS_LEVEL = 21;

    /**
     * Fallback format string used only when urlTemplate is empty; its placeholders are filled in
     * the order zoom, x, y.
     */
    private String url;
    private String urlTemplate;
    public static final int CACHE_SIZE_BYTES = 20 * 1024 * 1024; // 20M

    DisplayImageOptions imageOptions = new DisplayImageOptions
            .Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public UrlTileProvider2(String urlTemplate, int mapId)
    {
        this.urlTemplate = urlTemplate;
        url = AppConfig.getTourMapImageURL(mapId);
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
     * 获取图层
     */
    @Override
    public synchronized Tile getTile(int x, int y, int zoom) {
        // getTile is synchronized, so one instance fetches one tile at a time, and loadImageSync
        // blocks each call until its image is loaded.
        String url;
        if(TextUtils.isEmpty(this.urlTemplate)) {
            url = String.format(this.url,zoom,x,y);
        }
        else {
            // Only the exact text "{z}/{x}_{y}" is replaced; for example, "tiles/{z}/{x}_{y}.png"
            // with zoom 15, x 3 and y 7 gives "tiles/15/3_7.png".
            url = urlTemplate.replace("{z}/{x}_{y}", zoom + "/" + x + "_" + y);
        }

        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.getInstance().loadImageSync(url,imageOptions);// 加载地图资源
            if (bitmap != null) {
                // The tile keeps a byte copy of the bitmap, so the bitmap is released right after
                // conversion.
                Tile tile = new Tile(bitmap.getWidth(), bitmap.getHeight(), BitmapUtil.convertBitmapToBytes(bitmap));
                BitmapUtil.releaseBitmap(bitmap);
                return tile;
            }
            return  null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
