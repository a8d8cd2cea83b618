/*
 * Stand-in for the Baidu map SDK's BaiduMap (not served by any registry). Nothing is drawn: the map keeps
 * what is added to it (overlays: markers with their extra-info Bundle, polylines, circles; tile
 * overlays; the info window; the my-location data), its status (centre, zoom, rotation), its settings
 * and listeners, so the app's code runs and a test can read it back (getOverlays(), getMarkers(),
 * getTileOverlays(), getInfoWindow(), ...) and fire what a user would do (performMarkerClick,
 * performMapClick, performMapStatusChange). A status set by the app is applied at once; the
 * status-change listener then hears start/change/finish on the main looper.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Overlay> overlays = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LatLng target = new LatLng(0, 0);
    private float zoom = 12f;
    private float rotate = 0f;
    private float maxZoom = 21f;
    private float minZoom = 3f;
    private int viewWidth;
    private int viewHeight;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean showMapPoi = true;
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap() {
    }

    // ---------------------------------------------------------------- overlays

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    void bringToTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
        }
    }

    /** Removes every overlay and the info window (tile overlays stay). */
    public final void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    /** The markers on the map whose position lies inside the bounds. */
    public final List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> result = new ArrayList<>();
        if (bounds == null) {
            return result;
        }
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).getPosition())) {
                result.add((Marker) overlay);
            }
        }
        return result;
    }

    public final TileOverlay addTileLayer(TileOverlayOptions options) {
        if (options == null) {
            return null;
        }
        TileOverlay tileOverlay = new TileOverlay(this, options);
        tileOverlays.add(tileOverlay);
        return tileOverlay;
    }

    void removeTileOverlay(TileOverlay tileOverlay) {
        tileOverlays.remove(tileOverlay);
    }

    public final void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public final void showMapPoi(boolean show) {
        showMapPoi = show;
    }

    // ---------------------------------------------------------------- status

    public final MapStatus getMapStatus() {
        int w = viewWidth();
        int h = viewHeight();
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(projection.fromScreenLocation(new Point(0, h)))
                .include(projection.fromScreenLocation(new Point(w, 0)))
                .build();
        return new MapStatus(target, zoom, rotate, new Point(w / 2, h / 2), bound);
    }

    public final void setMapStatus(MapStatusUpdate update) {
        if (apply(update)) {
            postStatusChange();
        }
    }

    /**
     * Applies the change at once, like setMapStatus, unlike the Baidu SDK, which animates the map
     * to the new status.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** The animation's duration is not waited for: the new status holds at once. */
    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        if (min > max) {
            return;
        }
        maxZoom = max;
        minZoom = min;
        zoom = clampZoom(zoom);
    }

    public final float getMaxZoomLevel() {
        return maxZoom;
    }

    public final float getMinZoomLevel() {
        return minZoom;
    }

    public final Projection getProjection() {
        return projection;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final int getMapType() {
        return mapType;
    }

    // ---------------------------------------------------------------- my location

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public final MyLocationData getMyLocationData() {
        return myLocationData;
    }

    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public final MyLocationConfiguration getMyLocationConfiguration() {
        return myLocationConfiguration;
    }

    // ---------------------------------------------------------------- listeners

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    // ---------------------------------------------------------------- read back / user actions (tests)

    /** Every overlay on the map, bottom first. */
    public final List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** The markers on the map, bottom first. */
    public final List<Marker> getMarkers() {
        List<Marker> result = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                result.add((Marker) overlay);
            }
        }
        return result;
    }

    public final List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    public final InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public final boolean isShowMapPoi() {
        return showMapPoi;
    }

    /** A tap on a marker: the marker-click listener's answer, false without one. */
    public final boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** A tap on the map (not on a marker or POI). */
    public final void performMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /**
     * A user's pan/zoom/rotate: applies the status (unset values kept) and calls the status-change
     * listener's start, change and finish at once.
     */
    public final void performMapStatusChange(MapStatus status) {
        apply(MapStatusUpdateFactory.newMapStatus(status));
        notifyStatusChange();
    }

    // ---------------------------------------------------------------- internals

    /** Applies an update; false when it changes nothing it could apply. */
    private boolean apply(MapStatusUpdate update) {
        if (update == null) {
            return false;
        }
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            target = b.getCenter();
            double dLng = b.northeast.longitude - b.southwest.longitude;
            double dLat = b.northeast.latitude - b.southwest.latitude;
            if (dLng > 0 || dLat > 0) {
                double c = Projection.latitudeFactor(target.latitude);
                double k = Double.MAX_VALUE;
                if (dLng > 0) {
                    k = Math.min(k, viewWidth() / dLng);
                }
                if (dLat > 0) {
                    k = Math.min(k, viewHeight() * c / dLat);
                }
                zoom = clampZoom((float) (Math.log(k * 360 / 256) / Math.log(2)));
            }
            return true;
        }
        if (update.target == null && Float.isNaN(update.zoom) && Float.isNaN(update.rotate)) {
            return false;
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = clampZoom(update.zoom);
        }
        if (!Float.isNaN(update.rotate)) {
            rotate = update.rotate;
        }
        return true;
    }

    private float clampZoom(float z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }

    private final Runnable statusChangeTask = new Runnable() {
        @Override
        public void run() {
            notifyStatusChange();
        }
    };

    private void postStatusChange() {
        mainHandler.removeCallbacks(statusChangeTask);
        mainHandler.post(statusChangeTask);
    }

    private void notifyStatusChange() {
        OnMapStatusChangeListener listener = mapStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(getMapStatus());
            listener.onMapStatusChange(getMapStatus());
            listener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    void onDestroy() {
        mainHandler.removeCallbacks(statusChangeTask);
    }

    /** Sets the status a new view starts with, without telling the listener. */
    void setInitialStatus(MapStatus status) {
        apply(MapStatusUpdateFactory.newMapStatus(status));
    }

    LatLng target() {
        return target;
    }

    float zoom() {
        return zoom;
    }

    void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** The view's width, or the screen's before the view is laid out. */
    int viewWidth() {
        return viewWidth > 0 ? viewWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        return viewHeight > 0 ? viewHeight : Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
