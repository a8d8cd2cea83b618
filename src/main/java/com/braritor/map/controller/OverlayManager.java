/*
 * Base for a group of Baidu map overlays that are drawn and cleared together. Subclasses supply
 * options through getOverlayOptions; addToMap turns them into overlays and keeps the references,
 * removeFromMap removes those overlays, and zoomToSpan fits the view to the marker overlays. With
 * a null map every operation does nothing.
 */
package com.braritor.map.controller;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager {

    /*** 百度地图引用 **/
    BaiduMap map = null;

    /*** 所有图层的引用,overlay项 **/
    List<Overlay> overlays = null;

    /**
     * Options of the current drawing, cleared by removeFromMap so it never carries options from an
     * earlier addToMap.
     */
    private List<OverlayOptions> optionsList = null;

    /**
     * 构造函数
     *
     * @param map 百度地图的引用
     */
    public OverlayManager(BaiduMap map) {
        this.map = map;
        // Both lists are created once per instance; removeFromMap only clears them and never
        // replaces them.
        if (optionsList == null) {
            optionsList = new ArrayList<>();
        }
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
    }

    public abstract List<OverlayOptions> getOverlayOptions();


    /**
     * 将至于overlay 添加到地图上
     */
    public final void addToMap() {
        if (map == null) {
            return;
        }
        // Removing first makes repeated calls replace the previous overlays instead of stacking
        // duplicates on the map.
        removeFromMap();
        List<OverlayOptions> overlayOptions = getOverlayOptions();
        // A null result means nothing is drawn, so the map is left empty after the removal above.
        if (overlayOptions != null) {
            optionsList.addAll(overlayOptions);
        }
        for (OverlayOptions option : optionsList) {
            Overlay overlay = map.addOverlay(option);
            overlays.add(overlay);
        }
    }

    /**
     * 将所有Overlay 从 地图上消除
     */
    public final void removeFromMap() {
        if (map == null) {
            return;
        }
        for (Overlay mMarker : overlays) {
            mMarker.remove();
        }
        optionsList.clear();
        overlays.clear();
    }

    /**
     * 缩放地图，使所有Overlay都在合适的视野内
     * 注： 该方法只对Marker类型的overlay有效
     */
    public void zoomToSpan() {
        // Only Marker overlays feed the bounds; polylines and other overlay types are skipped.
        if (map == null || overlays.size() <= 0) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

}
