/*
 * Owns one marker view inside the map's overlay layout and feeds it positions and bearings.
 * onLocationChanged passes each fix on, first snapping it onto a circle around a Bluetooth point
 * when setBlueToothInfo has given that point and a non-zero distance. setTarget turns the screen
 * direction toward a target into the view's compass angle. getDegree and getLatlng are the
 * spherical bearing and destination-point formulas used for the snapping.
 */
package com.braritor.map.view;

import android.app.Activity;
import android.graphics.Point;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.braritor.map.bean.LocationViewStyle;
import com.braritor.yj_ecopark.R;

public class LocationOverlayManager {
    /**
     * Sphere radius in metres, used by getLatlng.
     */
    private static final double EARTH_RADIUS = 6372797.6;
    private Activity activity;
    private BaiduMap baiduMap;

    private RelativeLayout overlayLayout;
    private LocationMarkerView locationView;
    private LatLng bluetoothPosition;
    private LocationViewStyle locationViewStyle;
    private double distance;

    public LocationOverlayManager(Activity activity, BaiduMap baiduMap, MapView mapView) {
        this.activity = activity;
        this.baiduMap = baiduMap;

        overlayLayout = (RelativeLayout) activity.findViewById(R.id.map_location_overlay);

        locationView = new LocationMarkerView(activity, baiduMap, mapView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // -1 is the value RelativeLayout treats as true for a rule.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        overlayLayout.addView(locationView, params);
    }

    private void rotateLocationView(float angle) {
        if (locationView != null) {
            locationView.setCompassAngle(angle);
        }
    }

    /**
     * Measures the angle from the location to the target, clockwise from screen up, where screen y
     * grows downward. A target to the right at the same height gives 90. Up-left with equal
     * offsets gives -45, and down-left with equal offsets gives 180 + 45 = 225.
     */
    public void setTarget(LatLng targetLatLng, BDLocation location) {
        Point targetPoint = baiduMap.getProjection().toScreenLocation(targetLatLng);
        Point locationPoint = baiduMap.getProjection().
                toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));

        double h = locationPoint.y - targetPoint.y;
        double theta;

        if (targetPoint.x < locationPoint.x) {
            if (targetPoint.y < locationPoint.y) {
                theta = locationPoint.x - targetPoint.x;

                theta = -(float) (Math.atan(theta / h) * 180 / Math.PI);
            } else {
                theta = locationPoint.x - targetPoint.x;

                theta = 180 + (float) (Math.atan(theta / (targetPoint.y - locationPoint.y)) * 180 / Math.PI);
            }
        } else {
            if (targetPoint.y < locationPoint.y) {
                theta = targetPoint.x - locationPoint.x;
                theta = (float) (Math.atan(theta / h) * 180 / Math.PI);
            } else {
                theta = targetPoint.x - locationPoint.x;
                theta = 90 - (float) (Math.atan(theta / (targetPoint.y - locationPoint.y)) * 180 / Math.PI) + 90;
            }

        }
        rotateLocationView((float) theta);
    }

    public void setLocationViewStyle(LocationViewStyle locationViewStyle) {
        // A repeated style is ignored. The style is recorded only after the view has applied it,
        // so a call with no view leaves it unset.
        if (this.locationViewStyle == locationViewStyle) {
            return;
        }
        if (this.locationView != null) {
            this.locationView.setLocationViewStyle(locationViewStyle);
            this.locationViewStyle = locationViewStyle;
        }
    }

    public void onLocationChanged(BDLocation location) {
        if (locationView != null && location != null) {
            LatLng targetPoint = null;
            // The bearing from the Bluetooth point to the fix, plus the stored distance, gives a
            // point on a circle of that radius around the Bluetooth point; a fix due east gives a
            // point that distance due east. With no point or distance 0, the raw fix is used.
            if (bluetoothPosition != null && distance != 0) {
                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                double rad = getDegree(bluetoothPosition, point);
                targetPoint = getLatlng(rad, distance, bluetoothPosition);
            }
            locationView.setLocation(location, targetPoint);
        }
    }

    /**
     * The view's onDestroy runs before removal so its refresh loop and sensor listener stop.
     */
    public void onDestroy() {
        if (locationView != null) {
            locationView.onDestroy();
            overlayLayout.removeView(locationView);
        }
        overlayLayout = null;
    }

    public void setBlueToothInfo(LatLng point, double distance) {
        this.bluetoothPosition = point;
        this.distance = distance;
    }

    public LatLng getLocationLatlng() {
        return locationView == null ? null : locationView.getCorrectLatlng();
    }

    /**
     * Returns the initial great-circle bearing from A to B in radians, clockwise from north, in
     * the range -pi..pi. It is computed as atan2 of the east and north components.
     */
    public double getDegree(LatLng A, LatLng B) {
        double temp = Math.cos(Math.toRadians(A.latitude))
                * Math.sin(Math.toRadians(B.latitude))
                - Math.sin(Math.toRadians(A.latitude))
                * Math.cos(Math.toRadians(B.latitude))
                * Math.cos(Math.toRadians(B.longitude)
                - Math.toRadians(A.longitude));
        double radian_distance = Math.atan2(
                Math.sin(Math.toRadians(B.longitude)
                        - Math.toRadians(A.longitude))
                        * Math.cos(Math.toRadians(B.latitude)), temp);

        return radian_distance;
    }

    /**
     * Moves radiusMetres from A along bearing rad on a sphere of EARTH_RADIUS. dp is the angular
     * distance, latB and lonB follow from spherical trigonometry, and both are converted back to
     * degrees.
     */
    public LatLng getLatlng(double rad, double radiusMetres, LatLng A) {

        double dp = radiusMetres / EARTH_RADIUS;


        double latA = Math.toRadians(A.latitude);
        double lonA = Math.toRadians(A.longitude);

        double latB = Math.asin(Math.sin(latA) * Math.cos(dp) + Math.cos(latA)
                * Math.sin(dp) * Math.cos(rad));
        double lonB = lonA + Math.atan2(Math.sin(rad) * Math.sin(dp) * Math.cos(latA),
                Math.cos(dp) - Math.sin(latA) * Math.sin(latB));

        LatLng B = new LatLng(180 * latB / Math.PI, lonB * 180 / Math.PI);
        return B;
    }
}
