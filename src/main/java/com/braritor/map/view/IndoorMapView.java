/*
 * Shows a large map image as a grid of decoded tiles that can be panned, pinched and
 * double-tapped, with spot, area and device markers drawn on top. setImageUri hands the image key
 * to a background thread, which opens a BitmapRegionDecoder on the file in Universal Image
 * Loader's disk cache. The reply starts retryTask, which waits for the view size and then asks the
 * worker to precompute tile rectangles for each sample level. The main-thread reply places the map
 * and sets ready. After that, every gesture or setter changes the shared transform and scale and
 * calls layoutOverlays, which picks the visible tiles (queuing their decodes into the memory
 * cache) and recomputes marker rectangles and visibility. onDraw then paints the cached tiles and
 * markers.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.braritor.communal.util.BitmapUtil;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.map.bean.MapElement;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.MapMarker;
import com.braritor.map.bean.MapMarker2;
import com.braritor.map.bean.model.TileRegion;
import com.braritor.map.b.MapItemListener;
import com.braritor.map.listener.MapClickListener;
import com.braritor.yj_ecopark.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends ImageView, so super.onDraw paints any drawable set on the view after the map and
 * markers.
 */
public class IndoorMapView extends ImageView {
    // 最小缩放比例
    private static final float MIN_SCALE = 1;
    /**
     * Receives showItem with the tapped spot, or null when a tap hits no spot, and changePosition
     * on every layout that is not a tap.
     */
    private MapItemListener itemListener;
    /**
     * Used to inflate the marker layouts in setItems.
     */
    private Context context;
    // 最大缩放比例相对基础采样倍数的系数
    private static final float ZOOM_LIMIT_FACTOR = 2.5F;
    // 双击判定的时间差
    private static final int DOUBLE_TAP_MS = 200;
    // 地图图片URI分隔符
    private static final char URI_SEPARATOR = '-';
    // 图片瓷砖宽度
    private int TILE_SIZE = 256;
    // 在一半屏幕区域以内可视
    private final RectF viewport;
    // 当前比例缩放比例
    private float scale;
    /**
     * A single finger starts in DRAG and becomes PAN after moving more than 10 px; two fingers
     * give ZOOM; an ACTION_UP while still in DRAG counts as a tap.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_PAN = 2;
    private static final int MODE_ZOOM = 3;
    /**
     * tilePaint draws tiles and spot bitmaps, borderPaint draws area frames, area icons and device
     * icons, and textPaint draws area names.
     */
    private final Paint tilePaint;
    private final Paint borderPaint;
    private final Paint textPaint;
    // 当前比例缩放偏移
    private Matrix transform;
    // 地图可视图片四角
    private final int[] visibleTileBounds;
    // 地图图片区域
    private final Rect tileRect;
    // 地图大图的区域解码器
    private static BitmapRegionDecoder regionDecoder;
    // 瓷砖解码参数
    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    // 背景图片原始宽高
    private int imageWidth;
    /**
     * Full-resolution pixel size of the map, read from regionDecoder in retryTask.
     */
    private int imageHeight;
    // 图片瓷砖等级
    private int tileLevel;
    /**
     * Used both as the disk-cache key of the source image and as the prefix of every tile cache
     * key built by getUri.
     */
    private String imageUri;
    /**
     * Runs on the thread that built the view; it owns the worker thread that does decoding and
     * tile splitting.
     */
    private final TileLoader tileLoader;
    // 手指滑屏模式
    private int mode = MODE_NONE;
    // 图片相对屏幕的基础采样倍数
    private int baseSampleSize = 1;
    // 最大缩放比例
    private static float maxScale;
    /**
     * Stay zero until the first pre-draw pass fills them in; retryTask polls until both are
     * non-zero.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Time of the previous tap (ACTION_UP in DRAG mode); zoomAt compares against it to detect a
     * double tap.
     */
    private long lastTapTime;
    /**
     * Where the gesture started; pan offsets are measured from this point.
     */
    private final PointF touchDownPoint = new PointF();
    /**
     * Snapshot of transform taken at gesture start. Pan and zoom rebuild from it on every move, so
     * offsets do not pile up across move events.
     */
    private final Matrix savedTransform = new Matrix();
    /**
     * Midpoint of the two fingers at pinch start, used as the zoom pivot. It is also the pivot in
     * MSG_SPLIT_TILES, where it is still (0,0) if no pinch has happened yet.
     */
    private final PointF pinchCenter = new PointF();
    // 双指按下时的间距
    private float pinchStartDistance;
    // 采样等级列表
    private List<Integer> sampleLevels;
    // 各采样等级对应的瓷砖区域
    private Map<Integer, Rect[][]> tileRects;
    // 可视地图瓷砖数据列表
    private Map<String, TileRegion> tileMap;

    /**
     * 兴趣点数据
     */
    private List<MapMarker2> spots;
    /**
     * Lists are kept by reference; the setters below write sizes into the items, and the layout
     * methods write screen positions into them.
     */
    private List<MapElement> areas;
    private List<MapMarker> devices;
    /**
     * The same icon is decoded again in setAreas and on every drawAreas call.
     */
    private int areaIconRes = R.drawable.icon_attr_switch;

    // 被点击的兴趣点对象
    MapMarker2 currentItem;
    // 当前播放的兴趣点对象
    MapMarker2 playingItem;
    // 当前蓝牙兴趣点对象
    MapMarker2 bluetoothItem;
    // 选中的设备
    private String selectedDeviceId;
    //当前点击的兴趣点数据
    private String currentItemId;
    //当前播放的兴趣点
    private String playingId;
    // 当前蓝牙
    private String bluetoothSpotId;
    // 记录被看到的兴趣点数据
    List<MapMarker2> visibleItems = new ArrayList<MapMarker2>();


    /**
     * Unspecified specs let each inflated marker view measure to its own content size.
     */
    int unspecifiedWidthSpec = View.MeasureSpec
            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int unspecifiedHeightSpec = View.MeasureSpec
            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * getDeviceBitmap fills these with one decoded icon per device type and selection state;
     * onDestroy recycles them.
     */
    HashMap<String, Bitmap> normalBitmapCache = new HashMap<String, Bitmap>();
    HashMap<String, Bitmap> selectedBitmapCache = new HashMap<String, Bitmap>();
    /**
     * Decoded once, only so its size can be given to every device item.
     */
    private Bitmap deviceBitmap;
    /**
     * Size of the hot pin image. The width sets a spot's horizontal anchor offset and the height
     * sets each area's height.
     */
    private int hotPinHeight;
    private int hotPinWidth;

    /**
     * Gets both area clicks and device clicks from the layout pass.
     */
    private MapClickListener areaClickListener;

    /**
     * Posted after the region decoder opens. It reschedules itself every 100 ms until the view has
     * a size, then reads the image size and queues tile splitting. Tile splitting needs both sizes
     * to pick a sample level.
     */
    Runnable retryTask = new Runnable() {

        @Override
        public void run() {
            if (viewWidth == 0 || viewHeight == 0) {
                // 视图尺寸尚未就绪，稍后重试
                tileLoader.postDelayed(this, 100);
            } else {
                // regionDecoder is written on the worker thread during MSG_OPEN_REGION, and that
                // reply is what posts this task.
                imageWidth = regionDecoder.getWidth();
                imageHeight = regionDecoder.getHeight();

                // 开始切分瓷砖
                tileLoader.doWork(MSG_SPLIT_TILES, null);
            }
        }
    };

    /**
     * The same `what` value goes to the worker and is echoed back to the main thread, so each step
     * has a background half and a main-thread half.
     */
    private static final int MSG_OPEN_REGION = 0x10;
    private static final int MSG_SPLIT_TILES = 0x20;
    private static final int MSG_LOAD_TILE = 0x30;

    /**
     * Set only at the end of the MSG_SPLIT_TILES reply. Until then onDraw skips tiles and markers.
     */
    private boolean ready = false;

    /**
     * Needs to run on a thread with a Looper, because the TileLoader created here is a Handler
     * bound to the current thread.
     */
    public IndoorMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewport = new RectF();
        scale = MIN_SCALE;

        // Paint relevant
        tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Area frames, area icons and device icons all share this paint.
        borderPaint.setColor(getResources().getColor(R.color.color_a2da33));
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(getResources().getDimension(
                R.dimen.text_size_nan));

        // Font top is negative and bottom positive, so this height is negative. For example, top
        // -30 and bottom 8 give -38, and drawAreas subtracts it to push the text down.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textLineHeight = (int) (fm.top - fm.bottom);


        // Preload marker bitmap to keep repeatedly create.
        loadMarkerBitmaps();

        // transform maps scaled image coordinates to the screen; its MSCALE_X value is mirrored in
        // scale after every zoom.
        transform = new Matrix();
        visibleTileBounds = new int[4];
        tileRect = new Rect(0, 0, TILE_SIZE, TILE_SIZE);
        // Starts a background HandlerThread for tile work.
        tileLoader = new TileLoader(context);

        // Initial sample level list
        sampleLevels = new ArrayList<Integer>();

        // Initial split tile coordinate list
        tileRects = new HashMap<Integer, Rect[][]>();

        // Initial visible tile list
        tileMap = Collections.synchronizedMap(new HashMap<String, TileRegion>(16));

        // 首次绘制前记录视图宽高
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Captured only once; the listener removes itself, so later size changes
                        // are not recorded.
                        viewWidth = getWidth();
                        viewHeight = getHeight();
                        // Unregister the listener
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning true lets this first frame draw.
                        return true;
                    }
                });
    }

    /**
     * Assigned in the constructor from textPaint's font metrics; read by drawAreas.
     */
    private final int textLineHeight;

    /**
     * Load marker bitmaps
     */
    private void loadMarkerBitmaps() {
        // Preload pin bitmap
        Bitmap pin = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_pin_hot);
        // The pin bitmap is decoded only to read its size and is not kept.
        hotPinWidth = pin.getWidth();
        hotPinHeight = pin.getHeight();

        // Guide
        guideBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.guide_10008);
        // guideBitmap is kept and later released in onDestroy.
        guideWidth = guideBitmap.getWidth();
    }

    // ////////////////////////////////////////////
    // EXTERNAL API
    // ////////////////////////////////////////////

    /**
     * 
     * convertViewToBitmap:(View). <br/>
     * 
     * @param v
     * @param isMeasure
     *            为true时表示已测量过，不再测量
     * @return 视图的绘图缓存
     */
    public Bitmap convertViewToBitmap(View v, boolean isMeasure) {
        // When isMeasure is false the view is measured at its content size; layout below needs a
        // measured size.
        if (!isMeasure) {
            v.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        // Clearing the old cache makes buildDrawingCache render the view's current state, such as
        // a changed icon or playing indicator.
        v.destroyDrawingCache();
        // layout 首先要 measure，否则不会正确放置
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        // The bitmap comes from the view's drawing cache; drawSpot draws it straight away, while
        // setItems stores it on the item.
        Bitmap bitmap = v.getDrawingCache();

        return bitmap;
    }

    public void setItemShowAble(MapItemListener itemListener) {
        // The listener is optional; without it, spot taps still toggle the clicked state but do
        // not change currentItemId.
        this.itemListener = itemListener;
    }

    public void setImageUri(String imageUri) {
        // The worker looks this key up in the image loader's disk cache and opens that file for
        // region decoding.
        this.imageUri = imageUri;

        tileLoader.doWork(MSG_OPEN_REGION, imageUri);
    }

    private void updateViewport(float tx, float ty, float prevScale) {
        // Viewport is the on-screen rectangle of the scaled image, widened by half the view width
        // on every side. For view width 1080, image width 4000, base 4 and scale 1 at tx 0, this
        // gives left -540 and right 1540. clampDx and clampDy use it to stop panning.
        viewport.left = tx - (viewWidth >> 1);
        viewport.right = tx + (imageWidth / baseSampleSize) * prevScale
                + (viewWidth >> 1);
        viewport.top = ty - (viewWidth >> 1);
        viewport.bottom = ty + (imageHeight / baseSampleSize) * prevScale
                + (viewWidth >> 1);
    }

    // //////////////////////////////////////////////////
    // MARKER SHOWING
    // //////////////////////////////////////////////////

    public void setAreas(List<MapElement> areas) {
        // Each area is sized to its name width plus icon width, with pin height, before
        // layoutAreas centres it on its base point.
        if (areas != null) {
            this.areas = areas;
            Bitmap areaIcon = BitmapFactory.decodeResource(getResources(),
                    areaIconRes);
            for (MapElement item : areas) {
                item.setW((int) textPaint.measureText(item.getName())
                        + areaIcon.getWidth());
                item.setH(hotPinHeight);
            }
            invalidate();
        }
    }

    /**
     * setItems:(设置兴趣点数据). <br/>
     * 
     * @param itemList
     */
    public void setItems(List<MapMarker2> itemList) {
        // For each spot this builds two markers: a retained normal view that drawSpot re-renders
        // each frame, and a bluetooth marker rendered once to a bitmap.
        if (itemList != null) {
            this.spots = itemList;
            View markerView;

            for (MapMarker2 item : itemList) {
                MapInfo info = item.getInfo();

                // Hot spots use a different layout; both layouts must contain attr_name, attr_icon
                // and attr_playing.
                if (info.isHot()) {
                    markerView = LayoutInflater.from(context).inflate(
                            R.layout.marker_hot_playing, null);
                } else {
                    markerView = LayoutInflater.from(context).inflate(
                            R.layout.marker_normal_playing, null);
                }



                TextView attr_name = (TextView) markerView
                        .findViewById(R.id.attr_name);
                // Names are shortened on the normal marker but shown in full on the bluetooth
                // marker.
                attr_name.setText(shortenName(info.getName()));

                if (item.isPlayed()) {
                    ImageView attr_icon = (ImageView) markerView
                            .findViewById(R.id.attr_icon);

                    if (info.isHot()) {
                        attr_icon
                                .setImageResource(R.drawable.ic_pin_hot_played);
                    } else {
                        attr_icon
                                .setImageResource(R.drawable.ic_pin_normal_played);
                    }
                }

                // Update view
                item.setView(markerView);

                // W is half a pin width and H the full height, so layoutSpots puts the marker's
                // bottom edge on the spot and shifts it left by half a pin.
                markerView.measure(unspecifiedWidthSpec, unspecifiedHeightSpec);
                item.setWidth(markerView.getMeasuredWidth());
                item.setHeight(markerView.getMeasuredHeight());
                item.setW(hotPinWidth / 2);
                item.setH(markerView.getMeasuredHeight());

                // Create bluetooth marker bitmap
                markerView = LayoutInflater.from(context).inflate(
                        R.layout.marker_bluetooth, null);
                // The bluetooth view is not kept; only its size and rendered bitmap are stored on
                // the item.
                ImageView attr_icon = (ImageView) markerView
                        .findViewById(R.id.attr_icon);
                TextView tv_attr_name = (TextView) markerView
                        .findViewById(R.id.attr_name);
                attr_icon
                        .setImageResource(info.isHot() ? R.drawable.ic_marker_bluetooth_hot
                                : R.drawable.ic_marker_bluetooth_nomal);
                tv_attr_name.setText(info.getName());
                markerView.measure(unspecifiedWidthSpec,
                        unspecifiedHeightSpec);

                item.setBlueToothWidth(markerView.getMeasuredWidth());
                item.setBlueToothHeight(markerView.getMeasuredHeight());

                // Passing true skips measuring again, since the view was measured just above.
                item.setBlueToothBitmap(convertViewToBitmap(markerView,
                        true));
            }

            // invalidate only redraws; markers get positions at the next layoutOverlays.
            invalidate();
        }
    }

    public void setDevices(List<MapMarker> devices) {
        if (devices != null) {
            this.devices = devices;
            // Reused across calls; only the first call decodes it.
            if (deviceBitmap == null) {
                deviceBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.aux_blue_other);
            }
            for (MapMarker item : devices) {
                item.setW(deviceBitmap.getWidth());
                item.setH(deviceBitmap.getHeight());
            }
            invalidate();
        }
    }

    /**
     * Marks the first spot matching each id as played; ids with no match are ignored. No redraw is
     * requested here, so the played icon shows on the next draw.
     */
    public void updateItem(String[] ids) {
        if (spots == null || spots.size() == 0) {
            return;
        }
        for (String id : ids) {
            for (MapMarker2 item : spots) {
                if (item.getInfo().getSpotId().equals(id)) {
                    item.setPlayed(true);
                    break;
                }
            }
        }
    }

    /**
     * Names longer than 8 characters keep their first 7 and get "..." added; a 10-character name
     * becomes 7 characters plus "...".
     */
    private String shortenName(String name) {
        int namelength = 8;
        if (name.length() > namelength) {
            name = name.substring(0, namelength - 1) + "...";
        }
        return name;
    }

    /**
     * setCurrentItemId:(设置当前兴趣点对象). <br/>
     * 
     * @param id
     */
    public void setCurrentItemId(String id) {
        // Clearing currentItem makes layoutOverlays look the item up again by id among the visible
        // spots.
        this.currentItemId = id;
        currentItem = null;
    }

    // ////////////////////////////////////////////
    // CORE DRAWING
    // ////////////////////////////////////////////
    @Override
    public void onDraw(Canvas canvas) {
        // Tiles come from the image loader's memory cache by key. A tile not decoded yet is
        // skipped and appears when its MSG_LOAD_TILE reply invalidates.
        if (ready) {
            String key;
            Bitmap tile;

            // Draw background
            for (Map.Entry<String, TileRegion> p : tileMap.entrySet()) {
                key = p.getKey();
                TileRegion region = p.getValue();
                if (region != null) {
                    tile = ImageLoader.getInstance().getMemoryCache().get(key);
                    if (tile != null) {
                        // The source rect is a TILE_SIZE square. A clip of TILE_SIZE×level
                        // full-resolution pixels decoded at inSampleSize level gives about
                        // TILE_SIZE pixels. The destination is the screen rect from updateTiles.
                        canvas.drawBitmap(tile, tileRect, region.getR(),
                                tilePaint);
                    }
                }
            }

            // Draw overlays
            int level = tileLevel;

            // At exactly the maximum zoom every spot is drawn, skipping the 50-item limit and the
            // overlap check done in layoutOverlays.
            if (scale == maxScale) {
                // 达到最大缩放时绘制全部兴趣点
                drawSpots(canvas);
            } else {
                drawVisibleSpots(canvas);
            }
            drawAreas(canvas);

            drawDevices(canvas);
        }

        super.onDraw(canvas);
    }

    /**
     * drawDevices:(绘制设备). <br/>
     * 
     * @param canvas
     */
    private void drawDevices(Canvas canvas) {
        // Positions come from layoutDevices; the -4/-8 shift is applied only when drawing.
        if (devices == null) {
            return;
        }
        for (MapMarker item : devices) {
            canvas.drawBitmap(
                    getDeviceBitmap(item.getType(), item.isSelected()),
                    item.getX() - 4, item.getY() - 8, borderPaint);
        }

    }

    /**
     * Decodes each type and selection pair once, then reuses it from the matching cache.
     */
    private Bitmap getDeviceBitmap(String type, boolean select) {
        Bitmap deviceBitmap;
        if (select) {
            deviceBitmap = normalBitmapCache.get(type);
        } else {
            deviceBitmap = selectedBitmapCache.get(type);
        }
        if (deviceBitmap == null) {
            int nodeIcon = getDeviceIconRes(type, select);
            deviceBitmap = BitmapFactory.decodeResource(getResources(),
                    nodeIcon);
            if (select) {
                normalBitmapCache.put(type, deviceBitmap);
            } else {
                selectedBitmapCache.put(type, deviceBitmap);
            }
        }
        return deviceBitmap;
    }

    /**
     * drawSpots: draw all spots into the canvas.<br/>
     * 
     * @param canvas
     */
    private void drawSpots(Canvas canvas) {
        // The bluetooth spot is drawn after all others so it sits on top; if several spots are
        // flagged bluetooth, only the last one is drawn.
        if (spots != null) {
            MapMarker2 selected_item = null;
            for (MapMarker2 item : spots) {
                MapMarker2 temp_item = drawSpot(canvas, item);
                if (temp_item != null) {
                    selected_item = temp_item;
                }
            }

            if (selected_item != null) {
                canvas.drawBitmap(selected_item.getBlueToothBitmap(),
                        selected_item.getCenterX(), selected_item.getCenterY(),
                        tilePaint);
            }

        }
    }

    /**
     * drawVisibleSpots: draw visible spots which is limited to 50 into the
     * canvas. <br/>
     * 
     * @param canvas
     */
    private void drawVisibleSpots(Canvas canvas) {

        // Only spots that layoutOverlays marked visible are drawn, with the bluetooth spot drawn
        // last.
        MapMarker2 selected_item = null;
        for (MapMarker2 item : visibleItems) {
            if (item.isVisible()) {
                MapMarker2 temp_item = drawSpot(canvas, item);
                if (temp_item != null) {
                    selected_item = temp_item;
                }

            }
        }
        if (selected_item != null) {
            canvas.drawBitmap(selected_item.getBlueToothBitmap(),
                    selected_item.getCenterX(), selected_item.getCenterY(),
                    tilePaint);
        }
    }

    /**
     * 
     * drawSpot:drawSpot. <br/>
     * 
     * @param item
     * @return 蓝牙状态的兴趣点由调用方绘制，此时返回该item，否则返回null
     */
    private MapMarker2 drawSpot(Canvas canvas, MapMarker2 item) {
        // A normal spot is drawn here and null is returned. A spot in bluetooth state is returned
        // untouched so the caller can draw its prebuilt bitmap last.
        MapMarker2 selected_item = item;
        if (!item.isBlueTooth()) {

            View markerView = item.getView();

            // With playingId null this is false, so the playing indicator is hidden.
            boolean isPlayingView = item.getInfo().getSpotId()
                    .equals(playingId);

            markerView.findViewById(R.id.attr_playing).setVisibility(
                    isPlayingView ? View.VISIBLE : View.GONE);

            // The icon is set on every draw, so a played flag set later by updateItem shows
            // without rebuilding the view.
            if (item.isPlayed()) {
                ImageView attr_icon = (ImageView) markerView
                        .findViewById(R.id.attr_icon);

                if (item.getInfo().isHot()) {
                    attr_icon.setImageResource(R.drawable.ic_pin_hot_played);
                } else {
                    attr_icon
                            .setImageResource(R.drawable.ic_pin_normal_played);
                }
            } else {
                ImageView attr_icon = (ImageView) markerView
                        .findViewById(R.id.attr_icon);

                if (item.getInfo().isHot()) {
                    attr_icon.setImageResource(R.drawable.ic_pin_hot);
                } else {
                    attr_icon.setImageResource(R.drawable.ic_pin_normal);
                }
            }

            // 将标记视图转换为bitmap后绘制
            Bitmap map = convertViewToBitmap(markerView, false);

            // Drawn at the top-left corner computed by layoutSpots, not at the spot point itself.
            canvas.drawBitmap(map, item.getX(), item.getY(), tilePaint);
            selected_item = null;
        }

        return selected_item;
    }

    /**
     * drawAreas:(绘制区域). <br/>
     * 
     * @param canvas
     */
    private void drawAreas(Canvas canvas) {
        // Each area shows its rounded frame from layoutAreas, the icon at its left, and the name
        // to the right of the icon.
        if (areas == null) {
            return;
        }
        Bitmap areaIcon = BitmapFactory.decodeResource(getResources(),
                areaIconRes);

        for (MapElement item : areas) {
            float x = item.getX(), y = item.getY();
            float textX, textY;
            textX = x + areaIcon.getWidth();
            // textLineHeight is negative, so the text baseline falls below y; with -38, textY is y
            // + 38.
            textY = y - textLineHeight;
            canvas.drawRoundRect(item.getRectF(), 6, 6, borderPaint);

            canvas.drawBitmap(areaIcon, x - 3.5f, y + 8, borderPaint);
            canvas.drawText(item.getName(), textX, textY, textPaint);

        }
    }

    /**
     * Touch listener attached on image view to provide zoom & drag
     * functionalities.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates of the first pointer, used for tap, drag and pan.
        final float mx = event.getX();
        final float my = event.getY();

        // Masking removes the pointer index bits, so a second finger going down or up matches the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // Every gesture starts from a snapshot of the current transform.
                touchDownPoint.set(mx, my);
                savedTransform.set(transform);
                mode = MODE_DRAG; // first finger down only

                break;

            case MotionEvent.ACTION_UP:

                // Still in DRAG means the finger moved no more than 10 px. zoomAt checks for a
                // double tap, and layoutOverlays with isTouch true hit-tests spots, areas and
                // devices at the tap point.
                if (mode == MODE_DRAG) {

                    zoomAt(mx, my);
                    layoutOverlays(mx, my, true);
                }

                // 与抬起第二根手指时一样更新可视范围
            case MotionEvent.ACTION_POINTER_UP:

                // ACTION_UP falls through to here. The translation at matrix indices 2 and 5
                // becomes the new viewport origin, which bounds the next pan.
                float[] temp = new float[9];
                transform.getValues(temp);
                float tx = temp[2];
                float ty = temp[5];
                updateViewport(tx, ty, scale);
                mode = MODE_NONE;
                postInvalidate();

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // two fingers touch the screen
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                // Distances of 10 px or less do not start a pinch, which also keeps the later
                // division from using a tiny or zero divisor.
                pinchStartDistance = (float) Math.sqrt(dx * dx + dy * dy);

                if (pinchStartDistance > 10) {
                    savedTransform.set(transform);
                    pinchCenter.set((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);

                    mode = MODE_ZOOM;
                }

                break;

            case MotionEvent.ACTION_MOVE:

                switch (mode) {
                    case MODE_DRAG:

                        // Moving only if dragged over 10 pixels
                        float disX = Math.abs(mx - touchDownPoint.x);
                        float disY = Math.abs(my - touchDownPoint.y);
                        // A move beyond 10 px on either axis turns the tap into a pan; this event
                        // itself does not move the map.
                        if ((disX > 10) || (disY > 10)) {
                            mode = MODE_PAN;
                        }

                        break;

                    case MODE_PAN:

                        // The total finger offset since touch-down is applied to the saved matrix
                        // after clamping against the viewport saved at the last lift.
                        transform.set(savedTransform);
                        transform.postTranslate(clampDx(mx - touchDownPoint.x),
                                clampDy(my - touchDownPoint.y));
                        break;
                    case MODE_ZOOM:
                        dx = event.getX(0) - event.getX(1);
                        dy = event.getY(0) - event.getY(1);

                        float dist = (float) Math.sqrt(dx * dx + dy * dy);
                        if (dist > 10) {
                            transform.set(savedTransform);
                            float values[] = new float[9];
                            transform.getValues(values);
                            float old = values[Matrix.MSCALE_X];

                            // The ratio of current to starting finger distance is the zoom factor
                            // relative to gesture start; 200 px growing to 300 px gives 1.5.
                            float s = dist / pinchStartDistance;

                            // With maxScale 10 (base 4 × 2.5) and old scale 8, a factor of 1.5
                            // would give 12, so it is cut to 10/8 = 1.25.
                            if (old * s > maxScale) {
                                s = maxScale / old;
                            }
                            // Indoor map can display in original scale
                            if (old * s < MIN_SCALE) {
                                s = MIN_SCALE / old;
                            }

                            transform.postScale(s, s, pinchCenter.x,
                                    pinchCenter.y);

                            temp = new float[9];
                            transform.getValues(temp);
                            // Index 0 is MSCALE_X; scale must follow the matrix because tile and
                            // marker positions are computed from it.
                            scale = temp[0];
                        }

                        break;

                    default:
                        break;
                }

                // Passing -1 skips hit-testing while moving; returning true keeps the gesture
                // stream coming to this view.
                layoutOverlays(-1, -1, false);
                postInvalidate();

                return true;

            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Two taps less than DOUBLE_TAP_MS apart zoom by 2 around the second tap, capped at
     * baseSampleSize. With base 4 and old scale 3, 6 is too much, so s = 4/3. With old scale 5, s
     * = 0.8 and the map zooms out.
     */
    private void zoomAt(float x, float y) {
        long now = System.currentTimeMillis();

        if (now - lastTapTime < DOUBLE_TAP_MS) {
            // In DRAG mode the matrix has not moved since touch-down, so restoring the snapshot
            // does not change the view.
            transform.set(savedTransform);

            // Double tap to zoom in
            float values[] = new float[9];
            transform.getValues(values);
            float old = values[Matrix.MSCALE_X];

            float s = 2.0F;
            if (old * s > baseSampleSize) {
                s = baseSampleSize / old;
            }

            transform.postScale(s, s, x, y);

            values = new float[9];
            transform.getValues(values);
            scale = values[0];
        }

        // Updated on every tap, so a third quick tap counts as another double tap with the second.
        lastTapTime = now;
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // LAYOUT BUSINESS
    // /////////////////////////////////////////////////////////////////////////////////////////////
    private void layoutOverlays(float x, float y, boolean isTouch) {
        // Update tiles visibility
        updateTiles();

        // Order matters: updateTiles comes first, layoutSpots then rebuilds visibleItems and every
        // spot rectangle, and the rest of this method uses those lists to choose which spots show.
        int level = tileLevel;

        // Update spots visibility
        layoutSpots(x, y, isTouch);

        layoutAreas(x, y, isTouch);

        layoutDevices(x, y, isTouch);

        // Sort all visible spots by hot value in ascending order
        Collections.sort(visibleItems, new HotValueComparator());

        // ID赋值数据的时候重新确定item
        if ((currentItem == null && currentItemId != null)
                || (playingItem == null && playingId != null)
                || (bluetoothItem == null && bluetoothSpotId != null)) {
            // Ids are resolved only against spots now on screen, so a spot off screen stays null
            // until it scrolls into view. Because this is an else-if chain, one item fills at most
            // one of the three roles.
            for (MapMarker2 item : visibleItems) {
                if (item.getInfo().getSpotId().equals(playingId)) {
                    playingItem = item;
                } else if (item.getInfo().getSpotId().equals(bluetoothSpotId)) {
                    bluetoothItem = item;
                } else if (item.getInfo().getSpotId().equals(currentItemId)) {
                    currentItem = item;
                }
            }
        }

        // Rectangles already taken on screen. The bluetooth, playing and current spots claim
        // theirs first, so other spots give way to them.
        List<RectF> overlayRects = new ArrayList<RectF>();

        if (bluetoothItem != null) {
            overlayRects.add(bluetoothItem.getRectF());
            visibleItems.add(bluetoothItem);
            bluetoothItem.setVisible(true);
        }

        // The playing spot is reserved only when it is not the same spot as the bluetooth one,
        // which was already added.
        boolean isLastItemDifferent = playingId == null
                || bluetoothSpotId == null
                || !playingId.equals(bluetoothSpotId);
        if (isLastItemDifferent) {

            if (playingItem != null) {
                overlayRects.add(playingItem.getRectF());
                visibleItems.add(playingItem);
                playingItem.setVisible(true);
            }
        }

        isLastItemDifferent = bluetoothSpotId == null
                || currentItemId == null
                || !currentItemId.equals(bluetoothSpotId);
        // The current spot is reserved only when it differs from both the bluetooth spot and the
        // playing spot; current "a" with playing "a" gives false.
        isLastItemDifferent = currentItemId == null || playingId == null
                || !playingId.equals(currentItemId) ? isLastItemDifferent
                : false;
        if (isLastItemDifferent) {
            if (currentItem != null) {

                overlayRects.add(currentItem.getRectF());
                visibleItems.add(currentItem);
                currentItem.setVisible(true);
            }
        }

        // visibleItems is sorted by ascending hot value, so lower hot values are tried first and
        // claim space before higher ones.
        int hotItemCount = 0;
        for (MapMarker2 item : visibleItems) {
            String curSpotId = item.getInfo().getSpotId();

            if (curSpotId.equals(currentItemId)
                    || curSpotId.equals(playingId)) {
                // 选中或正在播放的兴趣点总是可见
                item.setVisible(true);
            } else if (curSpotId.equals(bluetoothSpotId)) {
                item.setVisible(true);

                item.setBlueTooth(true);

            } else {
                // 其余兴趣点最多显示50个，且互不重叠
                item.setBlueTooth(false);
                if (hotItemCount < 50) {
                    boolean isOverlaying;

                    // canPlace returns true when the rectangle overlaps none already taken, so
                    // true here places the item.
                    isOverlaying = canPlace(item.getRectF(), overlayRects);

                    if (isOverlaying) {
                        hotItemCount++;
                        overlayRects.add(item.getRectF());
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                } else {
                    item.setVisible(false);

                }
            }
        }
    }

    /**
     * Each candidate is checked against every claimed rectangle, which is at most 50 placed spots
     * plus the three reserved ones.
     */
    private boolean canPlace(RectF rf, List<RectF> overlayRects) {
        for (RectF other : overlayRects) {
            if (overlaps(rf, other)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Edges that touch count as overlapping; a left edge equal to another's right edge returns
     * true.
     */
    private boolean overlaps(RectF that, RectF other) {
        return !(that.left > other.right || that.right < other.left
                || that.top > other.bottom || that.bottom < other.top);
    }

    /**
     * Rebuilds tileMap with one entry per grid cell on screen at the sample level for the current
     * scale, and gives each entry its screen rectangle.
     */
    private void updateTiles() {
        int simpleSize;
        float tileWidth;
        int ltx, lty, rbx, rby;

        RectF tmp = new RectF();
        // Mapping an empty rect moves it to the screen position of the image origin, which is the
        // matrix translation under scale and translate.
        transform.mapRect(tmp);
        simpleSize = pickSampleLevel(scale);
        // On-screen size of one tile; TILE_SIZE 256, scale 2, level 2 and base 4 give 256 px.
        tileWidth = TILE_SIZE * this.scale * simpleSize / this.baseSampleSize;

        // Calculate tiles which are visible on current screen
        // Left visible cell index
        ltx = (int) Math.floor(-tmp.left / tileWidth);
        // Top visible cell index
        lty = (int) Math.floor(-tmp.top / tileWidth);
        // Right visible cell index
        rbx = (int) Math.ceil((this.viewWidth - tmp.left) / tileWidth);
        // Bottom visible cell index
        rby = (int) Math.ceil((this.viewHeight - tmp.top) / tileWidth);

        // Null until MSG_SPLIT_TILES has stored rectangles for this level, in which case no tiles
        // are laid out.
        Rect[][] rs = this.tileRects.get(simpleSize);
        if (rs != null) {
            int rc = rs.length;
            int cc = rs[0].length;

            // Cell indices are clamped to the grid: left and top to 0, right to the column count
            // and bottom to the row count, so the loops below stay in range.
            this.visibleTileBounds[0] = ltx < 0 ? 0 : ltx;
            this.visibleTileBounds[1] = lty < 0 ? 0 : lty;
            this.visibleTileBounds[2] = rbx > cc ? cc : rbx;
            this.visibleTileBounds[3] = rby > rc ? rc : rby;

            // 清除上一次的可视瓷砖
            tileMap.clear();

            // i runs over rows and j over columns, matching rs[row][column].
            for (int i = this.visibleTileBounds[1]; i < this.visibleTileBounds[3]; i++) {
                for (int j = this.visibleTileBounds[0]; j < this.visibleTileBounds[2]; j++) {
                    String uri = getUri(simpleSize, i, j);

                    // Assume all tiles are visible to put initial values,
                    // in order to get tile reference by it key immediately
                    if (tileMap.get(uri) == null) {

                        // tileMap was just cleared, so every visible cell is queued again on each
                        // layout; the worker skips keys already in the memory cache.
                        TileRegion tr = new TileRegion();
                        tr.setSimpleSize(simpleSize);
                        tr.setX(j);
                        tr.setY(i);

                        this.tileMap.put(uri, tr);
                        // Load tile in sequence
                        this.tileLoader.doWork(MSG_LOAD_TILE, uri);
                    }
                    // Clip rectangles are in full-resolution pixels; dividing by baseSampleSize
                    // and multiplying by scale gives screen pixels. A clip left of 512 at scale 2,
                    // base 4 lands 256 px right of the image origin.
                    Rect imageClip = rs[i][j];
                    TileRegion tr = this.tileMap.get(uri);
                    if (tr != null) {
                        Rect ri0 = new Rect();
                        float x0, y0, w0, h0;
                        // Tiles rectangle in logic is different than we display
                        // on screen, because of translation and scale bias

                        // Calculate left position of tile rectangle on screen
                        x0 = tmp.left + imageClip.left * this.scale
                                / this.baseSampleSize;
                        // Calculate top position of tile rectangle on screen
                        y0 = tmp.top + imageClip.top * this.scale
                                / this.baseSampleSize;
                        // Calculate width of tile rectangle on screen
                        w0 = (imageClip.right - imageClip.left) * this.scale
                                / this.baseSampleSize;
                        // Calculate height of tile rectangle on screen
                        h0 = (imageClip.bottom - imageClip.top) * this.scale
                                / this.baseSampleSize;

                        // Set to zero when tile display size is too small
                        if (w0 < 1) {
                            // Tiles under one pixel collapse to zero size.
                            w0 = 0;
                        }
                        if (h0 < 1) {
                            h0 = 0;
                        }

                        // Convert float value to integer value
                        ri0.left = (int) x0;
                        // Truncating to int can open one-pixel seams between neighbouring tiles.
                        ri0.right = (int) (x0 + w0);
                        ri0.top = (int) y0;
                        ri0.bottom = (int) (y0 + h0);

                        tr.setR(ri0);
                    }
                }
            }
        }
    }

    /**
     * layoutSpots: layout the spot by resigning x, y for each spots. <br/>
     */
    private void layoutSpots(float x, float y, boolean isTouch) {
        // Positions each spot relative to the image origin, collects those fully on screen into
        // visibleItems, and handles spot taps.
        RectF tmp = new RectF();
        transform.mapRect(tmp);

        // Index of the spot hit by this tap; a later match in the list replaces an earlier one.
        int selected_clickIndex = -1;
        // 计算所需的兴趣点数据位置
        if (spots != null) {
            // visibleItems is rebuilt on every layout from the spots that fit on screen.
            visibleItems.clear();

            for (int i = 0; i < spots.size(); i++) {
                MapMarker2 item = spots.get(i);

                // 普通标记的左上角
                float ltx = item.getInfo().getTourmapX() * scale
                        / baseSampleSize + tmp.left - item.getW();
                // Spot map coordinates are divided by baseSampleSize and multiplied by scale.
                // tourmapX 2000 at scale 1, base 4 and origin 40 gives 540, minus the W offset.
                float lty = item.getInfo().getTourmapY() * scale
                        / baseSampleSize + tmp.top - item.getH();

                item.setX(ltx);
                item.setY(lty);

                // 蓝牙标记的左上角，以兴趣点为中心
                float blueToothLTX = item.getInfo().getTourmapX() * scale
                        / baseSampleSize + tmp.left
                        - item.getBlueToothWidth() / 2;
                float blueToothLTY = item.getInfo().getTourmapY() * scale
                        / baseSampleSize + tmp.top
                        - item.getBlueToothHeight() / 2;

                // Despite the setter name, this stores the top-left of the bluetooth marker,
                // centred on the spot point; drawSpots draws the bitmap there.
                item.setCenterX(blueToothLTX);
                item.setCenterY(blueToothLTY);

                // 设置兴趣点有效范围
                RectF rf = new RectF();
                // 蓝牙兴趣点的有效范围为蓝牙标记的大小
                if (!TextUtils.isEmpty(bluetoothSpotId)
                        && item.getInfo().getSpotId().equals(bluetoothSpotId)) {

                    // The bluetooth spot's hit and overlap area is its whole bluetooth marker.
                    rf.left = blueToothLTX;
                    rf.right = rf.left + item.getBlueToothWidth();
                    rf.top = blueToothLTY;
                    rf.bottom = rf.top + item.getBlueToothHeight();

                } else {
                    // Normal markers have their hit area trimmed by 13 dp on the right and 12 dp
                    // at the top.
                    rf.left = ltx;
                    rf.right = rf.left + item.getWidth()
                            - DeviceUtils.dip2px(getContext(), 13.0F);
                    // 最上方空白处去除
                    rf.top = DeviceUtils.dip2px(getContext(), 12.0F) + lty;
                    rf.bottom = item.getHeight() + lty;
                }
                item.setRectF(rf);

                // Only spots entirely inside the view become candidates for display.
                if (rf.left >= 0 && rf.right <= viewWidth && rf.top >= 0
                        && rf.bottom <= viewHeight) {
                    // The spot is laid in the map screen
                    // 记录显示在屏幕中的兴趣点
                    addVisibleSpot(item);
                }

                // Only check click when user presses the view
                if (item.isVisible() && isTouch && x >= 0 && y >= 0) {
                    if (rf.contains(x, y)) {
                        selected_clickIndex = i;
                    } else {
                        item.setClicked(false);
                    }
                }
            }

            // 处理点击兴趣点
            if (isTouch) {
                // Check whether user has pressed the item
                if (selected_clickIndex >= 0) {

                    // 当点击的兴趣点被选中时，点击第二次会取消选中
                    MapMarker2 selected_item = spots.get(selected_clickIndex);
                    // Tapping an already selected spot clears it, and the block below then reports
                    // no selection.
                    if (selected_item.isClicked()) {
                        // Cancel repeated selections
                        selected_item.setClicked(false);
                        selected_clickIndex = -1;
                    } else {
                        selected_item.setClicked(true);
                        // Without a listener the spot is marked clicked but currentItemId is left
                        // unchanged.
                        if (itemListener != null) {
                            setCurrentItemId(selected_item.getInfo()
                                    .getSpotId());
                            itemListener.showItem(selected_item);
                        }

                    }
                }

                // 当兴趣点未被点击时
                if (selected_clickIndex < 0) {
                    if (itemListener != null) {
                        itemListener.showItem(null);
                        setCurrentItemId(null);
                    }

                }
            } else {
                // 手动滑屏
                if (itemListener != null) {
                    // Every non-tap layout, such as a pan, zoom, move or setPlayingId, reports a
                    // position change.
                    itemListener.changePosition();
                }
            }
        }

    }

    /**
     * Centres each area on its base point and widens its hit frame by 12 px on each side. Every
     * area containing the tap gets its own click callback.
     */
    private void layoutAreas(float x, float y, boolean isTouch) {
        RectF tmp = new RectF();
        transform.mapRect(tmp);

        if (areas == null) {
            return;
        }
        for (MapElement item : areas) {
            float l = item.getBaseX() * this.scale / this.baseSampleSize
                    + tmp.left - item.getW() / 2;
            float t = item.getBaseY() * this.scale / this.baseSampleSize
                    + tmp.top - item.getH() / 2;
            item.setX(l);
            item.setY(t);

            RectF rf = new RectF();
            rf.left = l - 12;
            rf.right = rf.left + item.getW() + 24;
            rf.top = t;
            rf.bottom = rf.top + item.getH();
            item.setRectF(rf);
            if (isTouch && x >= 0 && y >= 0) {
                if (rf.contains(x, y) && areaClickListener != null) {
                    areaClickListener.onAreaClick(item.getId());
                }

            }
        }
    }

    /**
     * Anchors each device icon bottom-centre on its base point. A tap selects a device whose
     * rectangle contains the point, but only when areaClickListener is set.
     */
    private void layoutDevices(float x, float y, boolean isTouch) {
        RectF tmp = new RectF();
        transform.mapRect(tmp);

        if (devices == null) {
            return;
        }
        for (MapMarker item : devices) {
            float l = item.getBaseX() * this.scale / this.baseSampleSize
                    + tmp.left - item.getW() / 2;
            float t = item.getBaseY() * this.scale / this.baseSampleSize
                    + tmp.top - item.getH();

            item.setX(l);
            item.setY(t);

            RectF rf = new RectF();
            rf.left = l - 2;
            rf.right = rf.left + item.getW() - 2;
            rf.top = t - 4;
            rf.bottom = rf.top + item.getH() - 4;
            item.setRectF(rf);

            if (isTouch && x >= 0 && y >= 0) {
                if (rf.contains(x, y) && areaClickListener != null) {
                    selectedDeviceId = item.getId();
                    item.setSelected(true);
                    areaClickListener.onDeviceClick(item.getDevice());
                } else {
                    item.setSelected(false);
                }

            } else {
                // Outside taps, selection is restored from selectedDeviceId, which
                // setSelectedDeviceId may also set from outside.
                if (!TextUtils.isEmpty(selectedDeviceId)
                        && item.getId().equals(selectedDeviceId)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }
    }

    /**
     * visibleItems is reset at the start of layoutSpots, so entries last only until the next
     * layout.
     */
    private void addVisibleSpot(MapMarker2 item) {
        visibleItems.add(item);
    }

    // 取右边界与左边界两种限制中较大的位移
    private float clampDx(float dx) {
        // Both offsets are measured from gesture start against the viewport saved at the last
        // lift. With view width 1080, viewport -540..1540 and dx 300, the result is 300. With
        // viewport left -100, dx is cut to 100, so the viewport's left edge stops at 0.
        if (dx == 0) {
            return 0;
        } else if (dx > 0) {
            float limited = dx;
            // Room left before the viewport's right edge passes the view's right edge; negative
            // when it is already past.
            if (viewport.right + dx > this.viewWidth) {
                limited = this.viewWidth - viewport.right;
            }
            if (viewport.left + dx > 0) {
                dx = -viewport.left;
            }
            if (!(limited > dx)) {
                limited = dx;
            }
            if (limited > 0) {
                return limited;
            }
        } else {
            float limited = dx;
            // Dragging left: limited stops the viewport's left edge at 0, and dx stops its right
            // edge at the view width; the larger of the two is used.
            if (viewport.left + dx < 0) {
                limited = -viewport.left;
            }
            if (viewport.right + dx < this.viewWidth) {
                dx = (this.viewWidth) - viewport.right;
            }
            if (!(limited < dx)) {
                limited = dx;
            }
            if (limited < 0) {
                return limited;
            }
        }

        return 0;
    }

    // 取下边界与上边界两种限制中较大的位移
    private float clampDy(float dy) {
        // Same rule on the vertical axis, using viewHeight and the viewport top and bottom.
        if (dy == 0) {
            return 0;
        } else if (dy > 0) {
            float limited = dy;
            if (viewport.bottom + dy > this.viewHeight) {
                limited = this.viewHeight - viewport.bottom;
            }
            if (viewport.top + dy > 0) {
                dy = -viewport.top;
            }
            if (!(limited > dy)) {
                limited = dy;
            }
            if (limited > 0) {
                return limited;
            }
        } else {
            float limited = dy;
            if (viewport.top + dy < 0) {
                limited = -viewport.top;
            }
            if (viewport.bottom + dy < this.viewHeight) {
                dy = (this.viewHeight) - viewport.bottom;
            }
            if (!(limited < dy)) {
                limited = dy;
            }
            if (limited < 0) {
                return limited;
            }
        }

        return 0;
    }

    // /////////////////////////////////////////////////////
    // HELPER
    // /////////////////////////////////////////////////////
    public DisplayImageOptions getImageOptions(int loading) {
        // UniversalImageLoader display image options
        DisplayImageOptions.Builder ab = new DisplayImageOptions.Builder();
        // The same placeholder is used while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, not scaled, and decoded as RGB_565 without alpha.
        ab.showImageOnLoading(loading).showImageForEmptyUri(loading)
                .showImageOnFail(loading).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        return ab.build();
    }

    public void setPlayingId(String playingId) {
        // Clearing playingItem makes the next layout look up the new playing spot by id.
        this.playingId = playingId;
        playingItem = null;
        layoutOverlays(-1, -1, false);
    }

    public void setOnAreaClickListener(MapClickListener areaClickListener) {
        this.areaClickListener = areaClickListener;
    }

    /**
     * Translates straight away, without clampDx/clampDy and without updating the viewport.
     */
    public void move(float dx, float dy) {
        transform.postTranslate(dx, dy);
        layoutOverlays(-1, -1, false);
        invalidate();
    }

    public void clickItem(float x, float y) {
        // Shifts the map so (x, y) lands in the view centre; with a 1080×1920 view, (100, 300)
        // moves by (440, 660).
        float dx = (this.viewWidth / 2) - x, dy = (this.viewHeight / 2) - y;
        move(dx, dy);
    }

    /**
     * Selects the spot with this id (notifying the listener if it was not already clicked),
     * unselects every other spot, and pans so the marker's top-left from the last layout lands in
     * the centre.
     */
    public void clickItem(String id) {

        if (spots != null) {
            for (MapMarker2 item : spots) {
                if (item.getInfo().getSpotId().equals(id)) {
                    if (!item.isClicked()) {

                        item.setClicked(true);
                        if (itemListener != null) {
                            setCurrentItemId(item.getInfo().getSpotId());
                            itemListener.showItem(item);
                        }
                    }
                    clickItem(item.getX(), item.getY());
                } else {
                    if (item.isClicked()) {
                        item.setClicked(false);
                    }
                }
            }
        }
    }

    // //////////////////////////////////////////////////////////////
    // TILE RELATED
    // //////////////////////////////////////////////////////////////
    public String getUri(int simpleSize, int i, int j) {
        // Key format is uri-level-row-column, used for both tileMap and the image loader's memory
        // cache.
        return imageUri + URI_SEPARATOR + simpleSize + URI_SEPARATOR + i
                + URI_SEPARATOR + j;
    }

    /**
     * Collects powers of two up to bs, then always adds bs itself. bs 4 gives [1,2,4,4], bs 6
     * gives [1,2,4,6] and bs 1 gives [1,1]; tileRects is keyed by level, so repeated levels just
     * overwrite.
     */
    private void buildSampleLevels(int bs) {
        int t = 1;
        do {
            this.sampleLevels.add(t);
            t <<= 1;
        } while (t <= bs);

        if (t > bs) {
            this.sampleLevels.add(bs);
        }
    }

    private int pickSampleLevel(float c) {
        // Picks the first level not below baseSampleSize/scale. With base 4: scale 1.5 gives 2.67
        // and picks 4, scale 2 picks 2, and scale 10 picks 1 (full resolution).
        float bias = this.baseSampleSize / c;
        for (int level : this.sampleLevels) {
            if (bias <= level) {
                return level;
            }
        }
        return this.baseSampleSize;
    }

    /**
     * Main-thread half of the tile pipeline: doWork sends work to TileWorkerHandler, and the
     * worker's reply comes back to handleMessage here.
     */
    public class TileLoader extends Handler {
        private Looper looper = null;
        private final TileWorkerHandler workerHandler;
        private Context context;

        public TileLoader(Context context) {
            // looper is an instance field that starts null, so each TileLoader starts its own
            // HandlerThread.
            synchronized (TileLoader.class) {
                if (looper == null) {
                    HandlerThread handlerThread = new HandlerThread(
                            "IndoorMap");
                    handlerThread.start();
                    looper = handlerThread.getLooper();
                }
            }
            this.context = context;
            // worker in _another_ thread
            workerHandler = new TileWorkerHandler(looper);
        }

        /** Notify the TileWorkerHandler with an asynchronous message */
        public void doWork(int what, String data) {
            // The reply handler travels in the message so the worker can post its result back
            // here; data may be null, as for MSG_SPLIT_TILES.
            Message message = workerHandler.obtainMessage();
            ReplyHolder replyHolder = new ReplyHolder();
            replyHolder.replyHandler = this;

            message.what = what;
            message.obj = replyHolder;

            Bundle b = new Bundle();
            b.putString("source", data);
            message.setData(b);

            workerHandler.sendMessage(message);
        }

        public void onDestroy() {
            if (looper != null) {
                // Quitting the looper ends the worker thread and drops any work still queued.
                looper.quit();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_OPEN_REGION:
                    // If the decoder failed to open it stays null and setup stops silently here.
                    if (regionDecoder != null) {
                        tileLoader.postDelayed(retryTask, 100);
                    }
                    break;
                case MSG_SPLIT_TILES:
                    // The viewport is seeded at the origin for scale 1 before the map is
                    // positioned; baseSampleSize was just set by the worker.
                    updateViewport(0, 0, MIN_SCALE);

                    // With no current spot the base-sampled image is centred. The subtraction
                    // happens before the shift, so view 1080 and image 4000/4 give (1080-1000)>>1
                    // = 40.
                    if (TextUtils.isEmpty(currentItemId)) {
                        // 当没有id的时候
                        transform
                                .postTranslate(
                                        viewWidth - imageWidth / baseSampleSize >> 1,
                                        viewHeight - imageHeight / baseSampleSize >> 1);
                        // isTouch is false, so the 0,0 coordinates are never hit-tested.
                        layoutOverlays(0, 0, false);
                        // Start in the middle
                        IndoorMapView.this.invalidate();
                    } else {

                        // With a current spot the map zooms by baseSampleSize to full resolution
                        // around pinchCenter, then clickItem centres on that spot.
                        transform.postScale(baseSampleSize, baseSampleSize,
                                pinchCenter.x, pinchCenter.y);
                        float[] temp = new float[9];
                        transform.getValues(temp);
                        scale = temp[0];

                        layoutOverlays(-1, -1, false);
                        clickItem(currentItemId);
                    }

                    // Only after this can we do other things
                    ready = true;

                    break;
                case MSG_LOAD_TILE:
                    // Finish loading tile
                    invalidate();
                    break;
                default:
                    break;
            }
        }

        /**
         * Carries the main-thread handler in message.obj so the worker knows where to reply.
         */
        protected final class ReplyHolder {
            Handler replyHandler;
        }

        /**
         * Runs on the HandlerThread and does the slow work: opening the decoder, splitting tiles
         * and decoding regions.
         */
        public class TileWorkerHandler extends Handler {

            protected TileWorkerHandler(Looper l) {
                super(l);
            }

            @Override
            public void handleMessage(Message msg) {

                // The reply copies the request's what and is sent after the switch even when the
                // work failed.
                ReplyHolder rh = (ReplyHolder) msg.obj;
                Handler replyHandler = rh.replyHandler;
                Message message = replyHandler.obtainMessage();
                message.what = msg.what;
                Bundle b = msg.getData();

                switch (msg.what) {

                    case MSG_OPEN_REGION:
                        String dataSource = b.getString("source");
                        // The image must already be in the image loader's disk cache under this
                        // key.
                        File f = ImageLoader.getInstance().getDiskCache()
                                .get(dataSource);

                        try
                        {
                            // regionDecoder is static, so every instance shares one decoder and
                            // opening a map replaces it for all of them.
                            regionDecoder = BitmapRegionDecoder
                                    .newInstance(new FileInputStream(f)
                                            .getFD(), false);
                        } catch (IOException e)
                        {
                            regionDecoder = null;
                            e.printStackTrace();
                        }
                        break;

                    case MSG_SPLIT_TILES:
                        // Calculate sample level by the real screen size
                        int mheight = (int) Math
                                .ceil((float) imageWidth / viewWidth);
                        int mwidth = (int) Math.ceil((float) imageHeight
                                / viewHeight);
                        // The base sample is the larger ceiling ratio of image to view size. A
                        // 4000×3000 image in a 1080×1920 view gives ceil(3.7)=4 and ceil(1.56)=2,
                        // so base 4 and maxScale 10.
                        baseSampleSize = mheight > mwidth ? mheight : mwidth;
                        maxScale = baseSampleSize * ZOOM_LIMIT_FACTOR;

                        // Appends to sampleLevels, which initData clears before the next map.
                        buildSampleLevels(baseSampleSize);

                        for (int k = 0; k < sampleLevels.size(); ++k) {

                            // Tile size in full-resolution pixels at this level; 256 at level 4 is
                            // 1024.
                            int tileSize = TILE_SIZE * sampleLevels.get(k);

                            // For a 4000×3000 image at tileSize 1024: rows ceil(2.93)=3 and
                            // columns ceil(3.9)=4.
                            int tileRow = (int) Math.ceil((float) imageHeight
                                    / tileSize);
                            int tileColumn = (int) Math.ceil((float) imageWidth
                                    / tileSize);

                            // Remainders size the last column (from width) and last row (from
                            // height): 4000%1024=928 and 3000%1024=952. A zero remainder means an
                            // exact fit and a full tile.
                            int cutBottom = imageWidth % tileSize, cutRight = imageHeight
                                    % tileSize;
                            cutBottom = cutBottom == 0 ? tileSize : cutBottom;
                            cutRight = cutRight == 0 ? tileSize : cutRight;

                            // On API 21 and later the last row and column are one pixel smaller.
                            if (Build.VERSION.SDK_INT
                                    >= Build.VERSION_CODES.LOLLIPOP) {
                                // For Android 5.0 or later
                                cutBottom -= 1;
                                cutRight -= 1;
                            }

                            // Rectangles are indexed [row][column] in full-resolution pixels; only
                            // the last row and column use the shortened sizes.
                            Rect[][] rs = new Rect[tileRow][tileColumn];
                            for (int i = 0; i < tileRow; ++i) {
                                int currHeight = i < tileRow - 1 ? tileSize
                                        : cutRight;
                                for (int j = 0; j < tileColumn; ++j) {
                                    int currWidth = j < tileColumn - 1 ? tileSize
                                            : cutBottom;
                                    rs[i][j] = new Rect(tileSize * j, tileSize
                                            * i, j * tileSize + currWidth, i
                                            * tileSize + currHeight);
                                }
                            }
                            // Stored per level so updateTiles and MSG_LOAD_TILE can find a tile's
                            // clip by level, row and column.
                            tileRects.put(sampleLevels.get(k), rs);
                        }

                        break;

                    case MSG_LOAD_TILE:
                        String key = b.getString("source");
                        MemoryCache imageCache = ImageLoader.getInstance()
                                .getMemoryCache();
                        // Already cached tiles are not decoded again, so the repeated requests
                        // from updateTiles cost only a lookup.
                        if (imageCache.get(key) == null) {
                            // tileMap is a synchronized map shared with the main thread. A newer
                            // layout may have cleared this key, in which case the tile is skipped.
                            TileRegion tr = tileMap.get(key);
                            if (tr != null) {
                                // decodeOptions is static and changed on every decode; only this
                                // worker thread touches it.
                                decodeOptions.inSampleSize = tr.getSimpleSize();
                                Bitmap tile = null;

                                try {
                                    Rect imageClip = tileRects.get(tr
                                            .getSimpleSize())[tr.getY()][tr
                                            .getX()];
                                    tile = regionDecoder.decodeRegion(
                                            imageClip, decodeOptions);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (tile != null) {
                                    // Put the decoded tile into the memory cache
                                    imageCache.put(key, tile);
                                }
                            }
                        }
                        break;
                }
                // Reply the message with target handler
                message.sendToTarget();
            }
        }
    }

    /**
     * Resets tiles, matrix, scale and the bluetooth state, and frees bluetooth bitmaps. It keeps
     * currentItemId, playingId and the spot lists. ready stays false until setImageUri runs the
     * open and split steps again.
     */
    public void initData() {
        tileRects.clear();
        sampleLevels.clear();

        transform = new Matrix();
        scale = MIN_SCALE;

        ready = false;

        playingItem = null;

        currentItem = null;
        // 蓝牙兴趣点对象
        bluetoothItem = null;
        bluetoothSpotId = null;
        // 显示的item
        visibleItems.clear();

        if (spots != null && spots.size() > 0) {
            for (MapMarker2 item : spots) {
                BitmapUtil.releaseBitmap(item.getBlueToothBitmap());
            }
        }
    }

    /**
     * Orders spots by ascending hot value; equal values compare as 0.
     */
    public class HotValueComparator implements Comparator<MapMarker2> {
        @Override
        public int compare(MapMarker2 lhs, MapMarker2 rhs) {
            return lhs.getInfo().getHotValue() > rhs.getInfo().getHotValue() ? 1
                    : lhs.getInfo().getHotValue() < rhs.getInfo().getHotValue() ? -1
                    : 0;
        }
    }

    public void setSelectedDeviceId(String selectedDeviceId) {
        // Used by layoutDevices outside taps to keep that device shown as selected.
        this.selectedDeviceId = selectedDeviceId;
    }

    /**
     * Maps a device type name to its pair of icons, chosen by select. Unknown types get the
     * generic icon. type must not be null, since equals is called on it.
     */
    private int getDeviceIconRes(String type, boolean select) {
        if (type.equals("保卫处")) {
            return select ? R.drawable.aux_blue_baoweichu
                    : R.drawable.aux_baoweichu;
        }
        if (type.equals("餐厅")) {
            return select ? R.drawable.aux_blue_canting : R.drawable.aux_canting;
        }
        if (type.equals("厕所")) {
            return select ? R.drawable.aux_blue_cesuo : R.drawable.aux_cesuo;
        }
        if (type.equals("出口")) {
            return select ? R.drawable.aux_blue_chukou : R.drawable.aux_chukou;
        }
        if (type.equals("商店")) {
            return select ? R.drawable.aux_blue_shangdian
                    : R.drawable.aux_shangdian;
        }
        if (type.equals("更衣室")) {
            return select ? R.drawable.aux_blue_gengyishi
                    : R.drawable.aux_gengyishi;
        }
        if (type.equals("换乘")) {
            return select ? R.drawable.aux_blue_huancheng
                    : R.drawable.aux_huancheng;
        }
        if (type.equals("大门")) {
            return select ? R.drawable.aux_blue_damen : R.drawable.aux_damen;
        }
        if (type.equals("客服中心")) {
            return select ? R.drawable.aux_blue_kefu : R.drawable.aux_kefu;
        }
        if (type.equals("缆车")) {
            return select ? R.drawable.aux_blue_lanche : R.drawable.aux_lanche;
        }
        if (type.equals("码头")) {
            return select ? R.drawable.aux_blue_matou : R.drawable.aux_matou;
        }
        if (type.equals("入口")) {
            return select ? R.drawable.aux_blue_rukou : R.drawable.aux_rukou;
        }
        if (type.equals("售票点")) {
            return select ? R.drawable.aux_blue_shoupiaodian
                    : R.drawable.aux_shoupiaodian;
        }
        if (type.equals("停车场")) {
            return select ? R.drawable.aux_blue_tingche : R.drawable.aux_tingche;
        }
        if (type.equals("干洗")) {
            return select ? R.drawable.aux_blue_xiyi : R.drawable.aux_xiyi;
        }
        if (type.equals("药店")) {
            return select ? R.drawable.aux_blue_yaodian : R.drawable.aux_yaodian;
        }
        if (type.equals("医院")) {
            return select ? R.drawable.aux_blue_yiyuan : R.drawable.aux_yiyuan;
        }
        if (type.equals("银行")) {
            return select ? R.drawable.aux_blue_yinhang : R.drawable.aux_yinhang;
        }
        if (type.equals("澡堂")) {
            return select ? R.drawable.aux_blue_zaotang
                    : R.drawable.aux_zaotang;
        }
        if (type.equals("租车")) {
            return select ? R.drawable.aux_blue_zuche : R.drawable.aux_zuche;
        }
        if (type.equals("酒店")) {
            return select ? R.drawable.aux_blue_jiudian
                    : R.drawable.aux_jiudian;
        }
        if (type.equals("住宿")) {
            return select ? R.drawable.aux_blue_zhushu : R.drawable.aux_zhushu;
        }
        if (type.equals("美食")) {
            return select ? R.drawable.aux_blue_meishi : R.drawable.aux_meishi;
        }
        if (type.equals("请导游")) {
            return select ? R.drawable.aux_blue_qingdaoyou
                    : R.drawable.aux_qingdaoyou;
        }
        if (type.equals("门票")) {
            return select ? R.drawable.aux_blue_menpiao
                    : R.drawable.aux_menpiao;
        }
        if (type.equals("商品")) {
            return select ? R.drawable.aux_blue_shangpin
                    : R.drawable.aux_shangpin;
        }
        if (type.equals("新奇")) {
            return select ? R.drawable.aux_blue_xinqi : R.drawable.aux_xinqi;
        }

        return select ? R.drawable.aux_blue_other : R.drawable.aux_other;

    }

    /**
     * Recycles the cached device icons, releases the guide and bluetooth bitmaps and stops the
     * worker thread; the view should not draw again after this.
     */
    public void onDestroy() {
        Bitmap bitmap;
        if (normalBitmapCache.size() > 0) {
            Set<String> set = normalBitmapCache.keySet();
            for (String key : set) {
                bitmap = normalBitmapCache.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

        }

        if (selectedBitmapCache.size() > 0) {
            Set<String> set = selectedBitmapCache.keySet();
            for (String key : set) {
                bitmap = selectedBitmapCache.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        BitmapUtil.releaseBitmap(guideBitmap);

        if (tileLoader != null) {
            tileLoader.onDestroy();
        }

        if (spots != null && spots.size() > 0) {
            for (MapMarker2 item : spots) {
                BitmapUtil.releaseBitmap(item.getBlueToothBitmap());
            }
        }

    }

    public void setBlueToothSpot(String blueToothSpot) {
        // Because && binds tighter than ||, this is true whenever the id changes: null to a value,
        // a value to null, or one value to another. Passing the same "a" again returns early.
        boolean needRefresh = (this.bluetoothSpotId == null && blueToothSpot != null)
                || (this.bluetoothSpotId != null
                && blueToothSpot == null || (this.bluetoothSpotId != null) && !this.bluetoothSpotId
                .equals(blueToothSpot));
        if (!needRefresh) {
            return;
        }
        this.bluetoothSpotId = blueToothSpot;
        // Clearing the cached item makes layoutOverlays find the new bluetooth spot by id among
        // the visible spots.
        bluetoothItem = null;
        layoutOverlays(-1, -1, false);
    }


    /**
     * Decoded in loadMarkerBitmaps and released in onDestroy; guideWidth holds its width.
     */
    private Bitmap guideBitmap;
    private int guideWidth;
}
