/*
 * Stand-in for the Baidu route-search SDK's RoutePlanSearch (not served by any registry): a route server.
 * A walking or driving request is answered through the listener, on the main looper, with one route of
 * one step: the straight line between the two plan nodes, its great-circle length (DistanceUtil), and a
 * duration from a fixed speed (walking 1.2 m/s, driving 10 m/s). After destroy() nothing is answered.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    static final double WALKING_SPEED = 1.2;
    static final double DRIVING_SPEED = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** False when the request is incomplete (no start or end point) or the search is destroyed. */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null || !hasLocation(option.from) || !hasLocation(option.to)) {
            return false;
        }
        LatLng from = option.from.getLocation();
        LatLng to = option.to.getLocation();
        // The SDK gets road routes from its route server. This step is the straight great-circle
        // line instead, so a 1200 m walk takes 1000 s (1200 / 1.2) and a 1200 m drive takes 120 s.
        int distance = distance(from, to);
        RouteNode start = new RouteNode(from);
        RouteNode end = new RouteNode(to);
        WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(start, end, bearing(from, to),
                distance, duration(distance, WALKING_SPEED), Arrays.asList(from, to));
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(
                new WalkingRouteLine(start, end, Collections.singletonList(step))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    /** False when the request is incomplete (no start or end point) or the search is destroyed. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null || !hasLocation(option.from) || !hasLocation(option.to)) {
            return false;
        }
        LatLng from = option.from.getLocation();
        LatLng to = option.to.getLocation();
        int distance = distance(from, to);
        RouteNode start = new RouteNode(from);
        RouteNode end = new RouteNode(to);
        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(start, end, bearing(from, to),
                distance, duration(distance, DRIVING_SPEED), Arrays.asList(from, to));
        final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(
                new DrivingRouteLine(start, end, Collections.singletonList(step))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static boolean hasLocation(PlanNode node) {
        return node != null && node.getLocation() != null;
    }

    private static int distance(LatLng from, LatLng to) {
        return (int) Math.round(DistanceUtil.getDistance(from, to));
    }

    private static int duration(int distance, double speed) {
        return (int) Math.round(distance / speed);
    }

    /** Initial great-circle heading from one point to another, degrees clockwise from north (0-359). */
    private static int bearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        int degrees = (int) Math.round(Math.toDegrees(Math.atan2(y, x)));
        return ((degrees % 360) + 360) % 360;
    }
}
