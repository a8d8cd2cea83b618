/*
 * Stand-in for the Baidu map SDK's MapView (not served by any registry): a plain view that shows an empty
 * map area (a plain background colour, no tiles, no overlays drawn) and owns a BaiduMap, which keeps
 * everything the app adds and reads its view size from this view. The scale control is worked out from
 * the map's zoom (a bar of a round number of metres, at most 100 dp wide).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    /** Background of the empty map area. */
    private static final int MAP_BACKGROUND = 0xFFF2EFE9;
    private static final int SCALE_MAX_WIDTH_DP = 100;
    /** Round lengths in metres the scale bar can stand for, shortest first. */
    private static final int[] SCALE_LEVELS = {2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000,
            20000, 50000, 100000, 200000, 500000, 1000000, 2000000, 5000000, 10000000};

    private static final String KEY_LAT = "baidu_map_target_lat";
    private static final String KEY_LNG = "baidu_map_target_lng";
    private static final String KEY_ZOOM = "baidu_map_zoom";
    private static final String KEY_ROTATE = "baidu_map_rotate";

    private BaiduMap map;
    private boolean scaleControlShown = true;
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(new BaiduMap(), null);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        init(new BaiduMap(), options);
    }

    MapView(Context context, BaiduMapOptions options, BaiduMap map) {
        super(context);
        init(map, options);
    }

    private void init(BaiduMap map, BaiduMapOptions options) {
        this.map = map;
        setBackgroundColor(MAP_BACKGROUND);
        if (options != null) {
            if (options.mapStatus != null) {
                map.setInitialStatus(options.mapStatus);
            }
            map.getUiSettings().setCompassEnabled(options.compassEnabled);
            map.getUiSettings().setOverlookingGesturesEnabled(options.overlookingGesturesEnabled);
            zoomControlsShown = options.zoomControlsEnabled;
            scaleControlShown = options.scaleControlEnabled;
        }
    }

    public final BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setViewSize(w, h);
    }

    // ---------------------------------------------------------------- lifecycle

    /** Restores the status saved by onSaveInstanceState, if any. */
    public void onCreate(Context context, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.setInitialStatus(new MapStatus.Builder()
                    .target(new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG)))
                    .zoom(savedInstanceState.getFloat(KEY_ZOOM))
                    .rotate(savedInstanceState.getFloat(KEY_ROTATE))
                    .build());
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        MapStatus status = map.getMapStatus();
        outState.putDouble(KEY_LAT, status.target.latitude);
        outState.putDouble(KEY_LNG, status.target.longitude);
        outState.putFloat(KEY_ZOOM, status.zoom);
        outState.putFloat(KEY_ROTATE, status.rotate);
    }

    /**
     * Does nothing in this stub; in the Baidu SDK this call is part of the map's lifecycle
     * handling.
     */
    public void onResume() {
    }

    /**
     * Does nothing in this stub; in the Baidu SDK this call is part of the map's lifecycle
     * handling.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.onDestroy();
    }

    // ---------------------------------------------------------------- controls

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public boolean isScaleControlShown() {
        return scaleControlShown;
    }

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    /** Length in metres the scale bar stands for at the current zoom. */
    public int getMapLevel() {
        double metresPerPixel = Projection.metresPerPixel(map.target(), map.zoom());
        double maxWidth = SCALE_MAX_WIDTH_DP * getResources().getDisplayMetrics().density;
        int level = SCALE_LEVELS[0];
        for (int candidate : SCALE_LEVELS) {
            if (candidate / metresPerPixel <= maxWidth) {
                level = candidate;
            }
        }
        return level;
    }

    /** Width in pixels of the scale bar (getMapLevel() metres on the ground). */
    public int getScaleControlViewWidth() {
        double metresPerPixel = Projection.metresPerPixel(map.target(), map.zoom());
        return (int) Math.round(getMapLevel() / metresPerPixel);
    }
}
