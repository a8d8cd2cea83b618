/*
 * Turns one Baidu DrivingRouteLine into overlay options: a rotated arrow marker at each step
 * entrance, an arrow at the last step's exit, start and end markers, and one polyline through the
 * steps' way points. setData must run before addToMap, because getOverlayOptions returns null
 * while no route is set and addToMap then draws nothing.
 */
package com.braritor.map.controller;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示路线
 */
public class RouteOverlayManager extends OverlayManager {

    boolean visible = false;
    /**
     * Null until setData is called.
     */
    private DrivingRouteLine route = null;


    /**
     * 构造函数
     *
     * @param map 该RouteOverlay引用的 BaiduMap 对象
     */
    public RouteOverlayManager(BaiduMap map) {
        super(map);
    }

    /**
     * 设置路线数据
     *
     * @param route "DrivingRouteLine"对象
     */
    public void setData(DrivingRouteLine route) {
        this.route = route;
    }



    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        if (route == null) {
            return null;
        }
        List<OverlayOptions> overlayOptionses=new ArrayList<>();

        if (route.getAllStep() != null && route.getAllStep().size() > 0) {
            for (DrivingRouteLine.DrivingStep step : route.getAllStep()) {
                Bundle b = new Bundle();
                // Each entrance marker carries its step's list position under the key "index" in
                // its extra Bundle.
                b.putInt("index", route.getAllStep().indexOf(step));

                if (step.getEntrance() != null) {
                    // The rotation is 360 minus the step's direction, for example direction 90
                    // gives a rotation of 270; anchor 0.5/0.5 centres the arrow on the entrance
                    // point.
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(step.getEntrance().getLocation())
                            .anchor(0.5f, 0.5f)
                            .zIndex(10)
                            .rotate((360 - step.getDirection()))
                            .extraInfo(b)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_arrow));
                    overlayOptionses.add(markerOptions);
                }
                // Only the last step adds an exit arrow, so the route's final point also gets one.
                if (route.getAllStep().indexOf(step) == route.getAllStep().size() - 1) {
                    if (step.getExit() != null) {
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(step.getExit().getLocation())
                                .anchor(0.5f, 0.5f)
                                .zIndex(10)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_arrow));

                        overlayOptionses.add(markerOptions);
                    }
                }
            }
        }


        // Start and end markers use zIndex 10 like the arrows and are added after them.
        if (route.getStarting() != null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(route.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_start))
                    .zIndex(10);
            overlayOptionses.add(markerOptions);
        }

        if (route.getTerminal() != null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(route.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_end))
                    .zIndex(10);
            overlayOptionses.add(markerOptions);
        }
        if (route.getAllStep() != null && route.getAllStep().size() > 0) {
            List<DrivingRouteLine.DrivingStep> stepList = route.getAllStep();
            final int size = stepList.size();

            // 除最后一步外，每一步都去掉最后一个途经点
            List<LatLng> points = new ArrayList<LatLng>();
            // Example: steps with 3, 4 and 2 way points give 2 + 3 + 2 = 7 points in one polyline.
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    points.addAll(stepList.get(i).getWayPoints());
                } else {
                    points.addAll(stepList.get(i).getWayPoints().subList(0, stepList.get(i).getWayPoints().size() - 1));
                }

            }
            // zIndex 0 puts the line below the markers at zIndex 10; the width is 10 and the
            // colour is fully opaque.
            PolylineOptions polylineOptions = new PolylineOptions().points(points).width(10).color(0xFF00A8FF).zIndex(0);
            overlayOptionses.add(polylineOptions);
        }
        return overlayOptionses;
    }
}
