/*
 * Builds the Baidu map overlay options for one walking route: a rotated arrow marker at each
 * step's entrance, an arrow at the last step's exit, start and terminal markers, and one blue
 * polyline per step. Each polyline begins at the previous drawn step's last waypoint so the
 * segments join without gaps. setData must be called before getOverlayOptions, which returns null
 * while no route is set.
 */
package com.braritor.map.controller;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条步行路线的Overlay.
 */
public class RouteOverlay extends OverlayManager {

    /**
     * Stays null until setData is called; while null, getOverlayOptions returns null rather than
     * an empty list.
     */
    private WalkingRouteLine routeLine = null;

    /**
     * 构造函数.
     * @param baiduMap 该Overlay引用的 BaiduMap 对象
     */
    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置路线数据.
     * @param routeLine 路线
     */
    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        if (routeLine == null) {
            return null;
        }
        List<OverlayOptions> overlayOptionses = new ArrayList<>();

        // 上一段路线的终点，用于连接相邻两段折线
        LatLng lastPoint = null;
        if (routeLine.getAllStep() != null && routeLine.getAllStep().size() > 0) {
            for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {
                Bundle b = new Bundle();
                // The step's position in the step list is attached to its marker as extraInfo
                // under the key "index"; indexOf finds it with equals.
                b.putInt("index", routeLine.getAllStep().indexOf(step));
                if (step.getEntrance() != null) {
                    // The step direction is turned into a marker rotation of 360 minus the
                    // direction, so a step direction of 90 gives a rotation of 270.
                    overlayOptionses.add(new MarkerOptions().position(step.getEntrance().getLocation())
                            .rotate((360 - step.getDirection())).zIndex(10)
                            .anchor(0.5f, 0.5f).extraInfo(b)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_arrow)));
                }
                // Only the last step gets an exit marker; with 3 steps, only the step at index 2
                // passes this test.
                if (routeLine.getAllStep().indexOf(step) == (routeLine.getAllStep().size()-1))  {
                    if (step.getExit() != null) {
                        overlayOptionses.add(new MarkerOptions().position(step.getExit().getLocation())
                                .anchor(0.5f, 0.5f).zIndex(10)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_arrow)));
                    }
                }
            }
        }

        if (routeLine.getStarting() != null) {
            overlayOptionses.add(new MarkerOptions()
                    .position(routeLine.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_map_navi_start)).zIndex(10));
        }
        if (routeLine.getTerminal() != null) {
            overlayOptionses.add(new MarkerOptions()
                    .position(routeLine.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_map_navi_arrow)).zIndex(10));
        }

        if (routeLine.getAllStep() != null && routeLine.getAllStep().size() > 0) {
            for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {

                // Steps with null waypoints draw no line and leave lastPoint unchanged, so the
                // next drawn step joins onto the last point actually drawn.
                List<LatLng> latLngList = step.getWayPoints();

                if (latLngList != null) {
                    List<LatLng> listLatlng = new ArrayList<>();
                    // Prepending the previous end point closes the gap between steps: with
                    // waypoints A,B then C,D, the second polyline is B,C,D.
                    if (lastPoint != null) {
                        listLatlng.add(lastPoint);
                    }
                    listLatlng.addAll(latLngList);
                    // zIndex 0 keeps the route line beneath the markers, which all use zIndex 10.
                    overlayOptionses.add(new PolylineOptions().points(listLatlng).width(10).color(0xFF00A8FF).zIndex(0));
                    lastPoint = latLngList.get(latLngList.size() - 1);
                }
            }
        }
        return overlayOptionses;
    }


}
