/*
 * Builds 256-pixel map tiles on demand from large source images whose origins are given in tile
 * units at a base zoom level. getTitleBytes first computes the union of all regions with
 * computeBounds on its first call. It then turns the requested x, y and zoom into a pixel
 * rectangle over that union. If a cached image for the tile already exists under basePath it
 * serves that; otherwise it composes a new tile with drawRegions, saves it and returns its bytes.
 * drawRegions opens one BitmapRegionDecoder per region on first use and keeps it on the region
 * until destroy recycles it.
 */
package com.braritor.map.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.baidu.mapapi.map.Tile;
import com.orhanobut.logger.Logger;
import com.braritor.communal.util.BitmapUtil;
import com.braritor.communal.util.FileUtils;
import com.braritor.map.bean.MapTile;
import com.braritor.map.bean.MapLevel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 瓦片提供者
 */
public class RegionTileProvider {

    /**
     * Each entry gives a source image's origin (initx, inity) in base-level tile units and its
     * size in pixels; drawRegions also stores that image's decoder on the entry.
     */
    private List<MapTile> regions;//分割成地图的一片一片
    /**
     * Edge length of every produced tile bitmap and the divisor used to pick a decode sample size.
     */
    private final static int TILE_SIZE = 256;// 瓦片的像素尺寸

    /**
     * Region origins are counted on this level's tile grid; requests at other zoom levels are
     * scaled by 2^(initZoom - zoom).
     */
    private int initZoom; // 最大索引图的级别
    /**
     * Multiplies the pixel width of one base-level tile unit, e.g. 4 turns 256 into 1024 at
     * initZoom 18.
     */
    private float zoomRatio = 1.0f;  // 瓦片宽度的缩放比例
    /**
     * Zero until computeBounds runs, which sets it to 2^(18 - initZoom) * 256 * zoomRatio:
     * initZoom 18 with ratio 1 gives 256, initZoom 17 with ratio 2 gives 1024.
     */
    private int initTileWidth; // 初始级别下一个瓦片单位对应的像素宽度

    /**
     * Runs from (0,0), the union's top-left corner, to its width and height in pixels; tiles that
     * do not overlap it are never drawn.
     */
    private Rect pixelBound; // 像素边界
    /**
     * Stored as left = min x, top = max y, right = max x, bottom = min y, so top is numerically
     * larger than bottom; null until the first tile request.
     */
    private RectF bounds; // 经纬度边界


    /**
     * Joined by plain string concatenation, so it needs a trailing separator; cached tiles go
     * under the zoom folder and source images under pic/.
     */
    private String basePath; // 该地图所有资源的根目录

    /**
     * 有参构造函数，用于构造RegionTileProvider
     *
     * @param mapLevel 地图级别信息
     * @param basePath 地图根目录地址
     */
    public RegionTileProvider(MapLevel mapLevel, String basePath) {
        // Only the level data is taken here; bounds and initTileWidth are filled on the first tile
        // request.
        this.regions = mapLevel.getChilds(); // 设置regions
        initZoom = mapLevel.getInitZoom();   // 设置initZoom
        zoomRatio = mapLevel.getZoomRatio(); // 设置zoomRatio
        this.basePath = basePath; // 设置basePath
    }


    /**
     * 根据坐标与级别获取瓦片
     *
     * @param x    x方向上的编号
     * @param y    y方向上的编号
     * @param zoom 当前缩放级别
     * @return 根据三个参数确定的地图瓦片
     */
    synchronized public Tile getTitleBytes(int x, int y, int zoom) {
        // Stays null when the tile lies outside the map, a cached file cannot be read, or drawing
        // or saving fails; the caller then receives null.
        Tile tile = null;//the tile to return

        Logger.i("x=" + x + ",y=" + y + ",zoom=" + zoom);


        // 计算地图边界
        if (null == bounds) {
            // Runs once, under this instance's lock because the method is synchronized; regions
            // replaced later do not trigger a recompute because bounds is no longer null.
            computeBounds();
        }

        // Number of base-level units one requested tile spans per side: zoom 16 with initZoom 18
        // gives 4, zoom 19 gives 0.5.
        double scale = Math.pow(2d, initZoom - zoom);
        // Tile index converted to base-level units, e.g. x = 10 at scale 4 gives 40.
        float initX = (float) x * (float) scale;
        float initY = (float) y * (float) scale;

        //瓦片原图实际宽度,scale越大越缩小
        int itemWidth = (int) ((double) initTileWidth * scale);
        // 瓦片实际位置,相对位置
        int pixelLeft = (int) ((initX - bounds.left) * initTileWidth);
        // Rows count upward, so the tile's top edge is its highest row, initY + scale - 1. E.g.
        // bounds.top 50, initY 44, scale 4 and width 256 give (50 - 44 - 3) * 256 = 768. With
        // bounds.left 38 and initX 40, pixelLeft is 512 and itemWidth is 1024.
        int pixelTop = (int) ((bounds.top - initY - (scale - 1)) * initTileWidth);

        // 瓦片的像素范围
        Rect tilePixelRect = new Rect(pixelLeft, pixelTop, pixelLeft + itemWidth, pixelTop + itemWidth);

        Logger.i("tilePixelRect=" + tilePixelRect + ",tilePixelBound=" + pixelBound);
        Logger.i("initX=" + initX + ",initY=" + initY + ",scale=" + scale + ",initTileWidth=" + initTileWidth + ",itemWidth=" + itemWidth);


        // Cached tiles are keyed by the requested x, y and zoom, not by pixel position.
        String path = tilePath(x, y, zoom);



        // An existing cached file is served without checking it against pixelBound; only missing
        // files are drawn.
        if (FileUtils.isExist(path)) {
            byte[] data = loadTileBytes(path);
            if (data != null) {
                tile = new Tile(TILE_SIZE, TILE_SIZE, data);
            } else {//错误移除
                // This call still returns null, but with the file gone the next request for the
                // tile takes the drawing branch and rebuilds it.
                FileUtils.deleteFile(new File(path));
            }
        } else if (Rect.intersects(pixelBound, tilePixelRect)) {

            // Reached only when no cached file exists and the tile rectangle overlaps pixelBound;
            // the timings below are only logged.
            long clipStartTime = System.currentTimeMillis();
            Bitmap tileBitmap = drawRegions(tilePixelRect);

            // drawRegions returns null when a decoder cannot be opened or a decode throws.
            if(null == tileBitmap){
                Logger.i("tileBitmap is null");
            }else {
                long clipTime = System.currentTimeMillis() - clipStartTime;
                long saveBitmapStartTime = System.currentTimeMillis();
                // A tile is returned only if it was written to its cache path; the served bytes
                // come from the bitmap in memory, not from the written file.
                if (tileBitmap != null && BitmapUtil.saveBitmap2file(tileBitmap, tilePath(x, y, zoom), 50)) {
                    long saveBitmapTime = System.currentTimeMillis() - saveBitmapStartTime;
                    long bitmapConvertStartTime = System.currentTimeMillis();
                    byte[] data = BitmapUtil.convertBitmapToBytes(tileBitmap);
                    long converTime = System.currentTimeMillis() - bitmapConvertStartTime;
                    Logger.i("tileBitmap=" + tileBitmap);
                    Logger.i("clipTime=" + clipTime + ",saveBitmapTime=" + saveBitmapTime + ",converTime=" + converTime);
                    // Released once converted, since only the bytes are needed from here on.
                    BitmapUtil.releaseBitmap(tileBitmap);
                    tile = new Tile(TILE_SIZE, TILE_SIZE, data);

                } else {
                    Logger.i("bitmap save failed");
                    // Released on failure too; since no file was written, the next request tries
                    // to draw the tile again.
                    BitmapUtil.releaseBitmap(tileBitmap);
                }
            }

        }
        return tile;
    }

    /**
     * 绘制瓦片
     *
     * @param tilePixelRect 瓦片在地图上的位置
     */
    private Bitmap drawRegions(Rect tilePixelRect) {

        // Drawn into by each region that intersects the tile; the result is returned as is.
        Bitmap tileBitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tileBitmap);
        for (MapTile region : regions) {
            // Compared directly with tilePixelRect, so it lies in the same pixel space.
            Rect pixelRegion = region.getPixelRegion(bounds, initTileWidth); // 地区位置
            Rect intersect = new Rect(pixelRegion);
            // Rect.intersect shrinks the copy to the overlap in place and returns false when there
            // is none, leaving pixelRegion at full size for the offsets below.
            if (intersect.intersect(tilePixelRect)) { // 判断是否在该区域内
                //cut from origin bitmap
                int clipLeft = intersect.left - pixelRegion.left;
                int clipTop = intersect.top - pixelRegion.top;
                // 剪切确定的矩形区位置（原图上的位置）
                Rect clipRect = new Rect(intersect);
                // clipRect is the overlap moved into the source image's own coordinates. E.g.
                // pixelRegion (5120,0,10240,5120) and tile (4864,256,5888,1280) overlap at
                // (5120,256,5888,1280), giving clipRect (0,256,768,1280).
                clipRect.offsetTo(clipLeft, clipTop);

                int chipLeft = intersect.left - tilePixelRect.left;
                int chipTop = intersect.top - tilePixelRect.top;
                // 填充确定的矩形区位置（填充图上的位置）
                Rect chipRect = new Rect(intersect.left, intersect.top, intersect.right,intersect.bottom);
                // chipRect is the same overlap placed relative to the tile's top-left corner,
                // still at source scale; in the example above it is (256,0,1024,1024).
                chipRect.offsetTo(chipLeft, chipTop);

                Logger.i("pixelRegion=" + pixelRegion + ",intersect=" + intersect + ",clipRect=" + clipRect + ",chipRect=" + chipRect);

                // The decoder is opened once per region and reused for later tiles until destroy
                // clears it.
                if (region.getRegionDecoder() == null) {
                    BitmapRegionDecoder regionDecoder = null;
                    try {
                        // The source image path is derived from the region's origin.
                        regionDecoder = BitmapRegionDecoder.newInstance(picPath(region.getInitx(), region.getInity()), true); // 区域图片的解码器
                        if (regionDecoder == null) {
                            Logger.i("regionDecoder is null");
                            // A region whose decoder cannot be created aborts the whole tile.
                            return null;
                        } else {
                            region.setRegionDecoder(regionDecoder);
                        }
                    } catch (IOException e1) {
                        // On this exception the decoder stays unset, so the decode below throws
                        // and its catch makes the tile null.
                        e1.printStackTrace();
                    }
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A tile no wider than one base-level unit is taken from a single region: the
                // first intersecting region is drawn and the loop stops after it.
                if (tilePixelRect.width() <= initTileWidth) {
                    Bitmap clipBitmap = null;
                    try {
                        if (tilePixelRect.width() >= TILE_SIZE) {
                            // Subsamples by the tile's width in 256-pixel steps, e.g. width 512
                            // gives 2, and the decoded clip is drawn at the tile origin without
                            // scaling.
                            int inSampleSize = tilePixelRect.width() / TILE_SIZE;
                            options.inSampleSize = inSampleSize;
                            clipBitmap = region.getRegionDecoder().decodeRegion(clipRect, options);
                            canvas.drawBitmap(clipBitmap, 0, 0, null);
                        } else {
                            clipBitmap = region.getRegionDecoder().decodeRegion(clipRect, options);
                            float scale = TILE_SIZE / tilePixelRect.width();
                            RectF r = new RectF(0, 0, clipBitmap.getWidth() * scale, scale * clipBitmap.getHeight());
                            canvas.drawBitmap(clipBitmap, null, r, null);
                        }
                        BitmapUtil.releaseBitmap(clipBitmap);
                    } catch (Exception e) {
                        tileBitmap = null;
                        e.printStackTrace();
                        break;
                    }

                    break;
                } else {
                    // Tiles wider than one base-level unit can cross several regions, so each
                    // overlap is decoded at full resolution and scaled into place, and the loop
                    // moves on to the next region.
                    int inSampleSize = 1;
                    options.inSampleSize = inSampleSize;
                    Logger.i("inSampleSize=" + inSampleSize);
                    try {
                        Bitmap bitmap = region.getRegionDecoder().decodeRegion(clipRect, options);
                        // Maps source pixels to tile pixels: a 1024-pixel tile gives 0.25, so
                        // chipRect (256,0,1024,1024) is drawn at (64,0,256,256).
                        float scale = TILE_SIZE / (float) tilePixelRect.width();
                        RectF r = new RectF(chipRect.left * scale, chipRect.top * scale, chipRect.right * scale, scale * chipRect.bottom);
                        canvas.drawBitmap(bitmap, null, r, null);
                        BitmapUtil.releaseBitmap(bitmap);
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                        tileBitmap = null;
                        break;
                    }
                    continue;
                }
            }

        }


        // Null when a decoder could not be opened or a decode failed; otherwise the composed tile,
        // which is left blank where no region covers it.
        return tileBitmap;
    }

    /**
     * 获取瓦片路径
     *
     * @param x    瓦片x坐标
     * @param y    瓦片y坐标
     * @param zoom 瓦片级别
     * @return 瓦片的绝对路径
     */
    private String tilePath(int x, int y, int zoom) {
        // E.g. basePath "m/", zoom 17, x 3 and y 4 give "m/17/3_4.png".
        return basePath + zoom + "/" + x + "_" + y + ".png";
    }

    /**
     * 获取与指定路径对应的Bitmap数据
     *
     * @param path 瓦片图片的路径
     * @return 字节形式的Bitmap数据
     */
    private byte[] loadTileBytes(String path) {
        // Decodes the file and re-encodes it with convertBitmapToBytes, the same conversion used
        // for freshly drawn tiles, then releases the bitmap.
        Bitmap b = BitmapUtil.getBitmap(path);
        byte[] data = BitmapUtil.convertBitmapToBytes(b);
        BitmapUtil.releaseBitmap(b);
        return data;
    }

    /**
     * 计算瓦片及瓦片实际像素边界
     */
    private void computeBounds() {
        // Zero doubles as the not-yet-set marker for each extreme, so the first region seeds all
        // four values.
        float minX = 0.0f;
        float minY = 0.0f;
        float maxX = 0.0f;
        float maxY = 0.0f;
        for (MapTile region : regions) { // 遍历regions
            // Gives the same value for every region; it must be set before w and h divide by it.
            initTileWidth = (int) (Math.pow(2, 18 - initZoom) * TILE_SIZE * zoomRatio); // 瓦片真实宽度=2^(18-初始级别)*256*zoomRatio
            // Region size in base-level units, e.g. 5120 pixels over 256 gives 20.
            float w = (float) region.getWidth() / initTileWidth; // 图片宽度/地图放大比例
            float h = (float) region.getHeight() / initTileWidth; // 图片高度/地图放大比例
            if (0.0f == minX || (minX != 0.0f && minX > region.getInitx())) { // 筛选出最小的x
                minX = region.getInitx();
            }
            if (0.0f == maxY || (maxY != 0.0f && maxY < region.getInity())) {// 筛选出最大的y
                maxY = region.getInity();
            }
            if (0.0f == maxX || (maxX != 0.0f && maxX < region.getInitx() + w)) { // 筛选出最大的x
                maxX = region.getInitx() + w;
            }
            // inity is a region's top edge, so its bottom edge is inity - h.
            if (0.0f == minY || (minY != 0.0f && (minY > region.getInity() - h))) { // 筛选出最小的y
                minY = region.getInity() - h;
            }

        }

        // RectF(left, top, right, bottom) receives maxY as top and minY as bottom.
        bounds = new RectF(minX, maxY, maxX, minY); // 获得左上角和右下角顶点的坐标
        int maxPixelX = (int) ((bounds.right - bounds.left) * initTileWidth);  // 获取宽度的真实值
        // Top minus bottom, because top holds the larger y; e.g. top 50 and bottom 30 at width 256
        // give 5120 pixels.
        int maxPixelY = (int) ((bounds.top - bounds.bottom) * initTileWidth);  // 获取高度的真实值
        // Same origin as pixelLeft and pixelTop in getTitleBytes, which are also measured from
        // bounds.left and bounds.top.
        pixelBound = new Rect(0, 0, maxPixelX, maxPixelY); // 像素边框是所有地址确立的大边框

        Logger.i("tileBound minX=" + minX + ",minY=" + minY + ",maxX=" + maxX + ",maxY=" + maxY);
        Logger.i("tilePixelBound maxPixelX=" + maxPixelX + ",maxPixelY=" + maxPixelY);

    }


    private String picPath(int x, int y) {
        // E.g. initx 7 and inity 9 under basePath "m/" give "m/pic/7_9.png".
        return basePath + "pic/" + x + "_" + y + ".png"; // 区域原图的路径
    }



    /**
     * 释放所有区域的图片解码器
     */
    public void destroy() {

        if (regions != null) {

            for (MapTile region : regions) {
                BitmapRegionDecoder regionDecoder = region.getRegionDecoder();
                // Clearing the reference lets drawRegions open a fresh decoder if tiles are
                // requested after destroy.
                if (regionDecoder != null && !regionDecoder.isRecycled()) {
                    regionDecoder.recycle();
                    region.setRegionDecoder(null);
                }

            }
        }
    }


    /**
     * Sets initZoom 18 and ratio 1, so initTileWidth becomes 256 and each 5120-pixel region spans
     * 20 units. The origins step by 20 in x and y, so neighbours meet edge to edge. bounds is only
     * computed while null, so calling this after a tile request keeps the earlier bounds.
     */
    private void loadDefaultRegions() {
        initZoom = 18;
        zoomRatio = 1;
        regions = new ArrayList<>();

        MapTile region = new MapTile();
        region.setWidth(5120);
        region.setHeight(5120);
        region.setInitx(206257);
        region.setInity(108508);
        regions.add(region);

        MapTile region2 = new MapTile();
        region2.setWidth(5120);
        region2.setHeight(5120);
        region2.setInitx(206257);
        region2.setInity(108528);
        regions.add(region2);

        MapTile region3 = new MapTile();
        region3.setWidth(5120);
        region3.setHeight(5120);
        region3.setInitx(206257);
        region3.setInity(108548);
        regions.add(region3);

        MapTile region4 = new MapTile();
        region4.setWidth(5120);
        region4.setHeight(5120);
        region4.setInitx(206277);
        region4.setInity(108488);
        regions.add(region4);

        MapTile region5 = new MapTile();
        region5.setWidth(5120);
        region5.setHeight(5120);
        region5.setInitx(206277);
        region5.setInity(108508);
        regions.add(region5);


        MapTile region6 = new MapTile();
        region6.setWidth(5120);
        region6.setHeight(5120);
        region6.setInitx(206277);
        region6.setInity(108528);
        regions.add(region6);


        MapTile region7 = new MapTile();
        region7.setWidth(5120);
        region7.setHeight(5120);
        region7.setInitx(206277);
        region7.setInity(108548);
        regions.add(region7);
        MapTile region17 = new MapTile();
        region17.setWidth(5120);
        region17.setHeight(5120);
        region17.setInitx(206277);
        region17.setInity(108568);
        regions.add(region17);

        MapTile region8 = new MapTile();
        region8.setWidth(5120);
        region8.setHeight(5120);
        region8.setInitx(206297);
        region8.setInity(108488);
        regions.add(region8);

        MapTile region9 = new MapTile();
        region9.setWidth(5120);
        region9.setHeight(5120);
        region9.setInitx(206297);
        region9.setInity(108508);
        regions.add(region9);


        MapTile region10 = new MapTile();
        region10.setWidth(5120);
        region10.setHeight(5120);
        region10.setInitx(206297);
        region10.setInity(108528);
        regions.add(region10);


        MapTile region11 = new MapTile();
        region11.setWidth(5120);
        region11.setHeight(5120);
        region11.setInitx(206297);
        region11.setInity(108548);
        regions.add(region11);

        MapTile region12 = new MapTile();
        region12.setWidth(5120);
        region12.setHeight(5120);
        region12.setInitx(206297);
        region12.setInity(108568);
        regions.add(region12);


        MapTile region13 = new MapTile();
        region13.setWidth(5120);
        region13.setHeight(5120);
        region13.setInitx(206317);
        region13.setInity(108488);
        regions.add(region13);


        MapTile region14 = new MapTile();
        region14.setWidth(5120);
        region14.setHeight(5120);
        region14.setInitx(206317);
        region14.setInity(108508);
        regions.add(region14);


        MapTile region15 = new MapTile();
        region15.setWidth(5120);
        region15.setHeight(5120);
        region15.setInitx(206317);
        region15.setInity(108528);
        regions.add(region15);

        MapTile region16 = new MapTile();
        region16.setWidth(5120);
        region16.setHeight(5120);
        region16.setInitx(206317);
        region16.setInity(108548);
        regions.add(region16);


        MapTile r16 = new MapTile();
        r16.setWidth(5120);
        r16.setHeight(5120);
        r16.setInitx(206317);
        r16.setInity(108568);
        regions.add(r16);


        MapTile r17 = new MapTile();
        r17.setWidth(5120);
        r17.setHeight(5120);
        r17.setInitx(206337);
        r17.setInity(108488);
        regions.add(r17);


        MapTile r18 = new MapTile();
        r18.setWidth(5120);
        r18.setHeight(5120);
        r18.setInitx(206337);
        r18.setInity(108508);
        regions.add(r18);


        MapTile r19 = new MapTile();
        r19.setWidth(5120);
        r19.setHeight(5120);
        r19.setInitx(206337);
        r19.setInity(108528);
        regions.add(r19);


        MapTile r20 = new MapTile();
        r20.setWidth(5120);
        r20.setHeight(5120);
        r20.setInitx(206337);
        r20.setInity(108548);
        regions.add(r20);


        MapTile r21 = new MapTile();
        r21.setWidth(5120);
        r21.setHeight(5120);
        r21.setInitx(206337);
        r21.setInity(108568);
        regions.add(r21);


        MapTile r22 = new MapTile();
        r22.setWidth(5120);
        r22.setHeight(5120);
        r22.setInitx(206357);
        r22.setInity(108488);
        regions.add(r22);


        MapTile r23 = new MapTile();
        r23.setWidth(5120);
        r23.setHeight(5120);
        r23.setInitx(206357);
        r23.setInity(108508);
        regions.add(r23);


        MapTile r24 = new MapTile();
        r24.setWidth(5120);
        r24.setHeight(5120);
        r24.setInitx(206357);
        r24.setInity(108528);
        regions.add(r24);


        MapTile r25 = new MapTile();
        r25.setWidth(5120);
        r25.setHeight(5120);
        r25.setInitx(206357);
        r25.setInity(108548);
        regions.add(r25);


        MapTile r26 = new MapTile();
        r26.setWidth(5120);
        r26.setHeight(5120);
        r26.setInitx(206357);
        r26.setInity(108568);
        regions.add(r26);


        MapTile r27 = new MapTile();
        r27.setWidth(5120);
        r27.setHeight(5120);
        r27.setInitx(206377);
        r27.setInity(108488);
        regions.add(r27);


        MapTile r28 = new MapTile();
        r28.setWidth(5120);
        r28.setHeight(5120);
        r28.setInitx(206377);
        r28.setInity(108508);
        regions.add(r28);


        MapTile r29 = new MapTile();
        r29.setWidth(5120);
        r29.setHeight(5120);
        r29.setInitx(206377);
        r29.setInity(108528);
        regions.add(r29);


        MapTile r30 = new MapTile();
        r30.setWidth(5120);
        r30.setHeight(5120);
        r30.setInitx(206377);
        r30.setInity(108548);
        regions.add(r30);


        MapTile r31 = new MapTile();
        r31.setWidth(5120);
        r31.setHeight(5120);
        r31.setInitx(206397);
        r31.setInity(108488);
        regions.add(r31);
        MapTile r32 = new MapTile();
        r32.setWidth(5120);
        r32.setHeight(5120);
        r32.setInitx(206397);
        r32.setInity(108508);
        regions.add(r32);
        MapTile r33 = new MapTile();
        r33.setWidth(5120);
        r33.setHeight(5120);
        r33.setInitx(206397);
        r33.setInity(108528);
        regions.add(r33);
        // This fixed root replaces the basePath given to the constructor.
        basePath = "/mnt/sdcard/";
    }


    /**
     * Keeps the current initZoom. With initZoom 18 and ratio 2, initTileWidth is 512, so this 5632
     * by 11261 image spans 11 by about 22 units.
     */
    private void loadSingleRegion() {
        regions = new ArrayList<>();
        MapTile region = new MapTile();
        region.setWidth(5632);
        region.setHeight(11261);
        region.setInitx(209639);
        region.setInity(104324);
        regions.add(region);
        zoomRatio = 2;
        basePath = "/mnt/sdcard/";
    }

    /**
     * Ratio 4 at initZoom 18 gives initTileWidth 1024, so each 5120-pixel region spans 5 units and
     * origins 5 apart meet edge to edge.
     */
    private void loadGridRegions() {
        regions = new ArrayList<>();
        MapTile region = new MapTile();
        region.setWidth(5120);
        region.setHeight(5120);
        region.setInitx(212753);
        region.setInity(101840);
        regions.add(region);

        MapTile region2 = new MapTile();
        region2.setWidth(5120);
        region2.setHeight(5120);
        region2.setInitx(212753);
        region2.setInity(101845);
        regions.add(region2);


        MapTile region3 = new MapTile();
        region3.setWidth(5120);
        region3.setHeight(5120);
        region3.setInitx(212753);
        region3.setInity(101850);
        regions.add(region3);

        MapTile region4 = new MapTile();
        region4.setWidth(5120);
        region4.setHeight(5120);
        region4.setInitx(212753);
        region4.setInity(101855);
        regions.add(region4);

        MapTile region5 = new MapTile();
        region5.setWidth(5120);
        region5.setHeight(5120);
        region5.setInitx(212758);
        region5.setInity(101840);
        regions.add(region5);

        MapTile region6 = new MapTile();
        region6.setWidth(5120);
        region6.setHeight(5120);
        region6.setInitx(212758);
        region6.setInity(101845);
        regions.add(region6);

        MapTile region7 = new MapTile();
        region7.setWidth(5120);
        region7.setHeight(5120);
        region7.setInitx(212758);
        region7.setInity(101850);
        regions.add(region7);

        MapTile region8 = new MapTile();
        region8.setWidth(5120);
        region8.setHeight(5120);
        region8.setInitx(212758);
        region8.setInity(101855);
        regions.add(region8);


        MapTile region9 = new MapTile();
        region9.setWidth(5120);
        region9.setHeight(5120);
        region9.setInitx(212763);
        region9.setInity(101840);
        regions.add(region9);


        MapTile region10 = new MapTile();
        region10.setWidth(5120);
        region10.setHeight(5120);
        region10.setInitx(212763);
        region10.setInity(101845);
        regions.add(region10);


        MapTile region11 = new MapTile();
        region11.setWidth(5120);
        region11.setHeight(5120);
        region11.setInitx(212763);
        region11.setInity(101850);
        regions.add(region11);


        MapTile region12 = new MapTile();
        region12.setWidth(5120);
        region12.setHeight(5120);
        region12.setInitx(212768);
        region12.setInity(101845);
        regions.add(region12);


        MapTile region13 = new MapTile();
        region13.setWidth(5120);
        region13.setHeight(5120);
        region13.setInitx(212768);
        region13.setInity(101850);
        regions.add(region13);

        zoomRatio = 4;
        basePath = "/mnt/sdcard/";
        initZoom = 18;
    }

    /**
     * Only regions and basePath change; initZoom and zoomRatio keep their current values.
     */
    private void loadSmallRegion() {
        regions = new ArrayList<>();
        MapTile region = new MapTile();
        region.setWidth(5376);
        region.setHeight(5120);
        region.setInitx(214436);
        region.setInity(107652);
        regions.add(region);
        basePath = "/mnt/sdcard/";
    }

    /**
     * Keeps initZoom. Ratio 4 at initZoom 18 makes this 8666 by 5418 image span about 8.5 by 5.3
     * units.
     */
    private void loadWideRegion() {
        regions = new ArrayList<>();
        MapTile region = new MapTile();
        region.setWidth(8666);
        region.setHeight(5418);
        region.setInitx(214302);
        region.setInity(107693);
        regions.add(region);
        zoomRatio = 4;
        basePath = "/mnt/sdcard/";
    }


}
