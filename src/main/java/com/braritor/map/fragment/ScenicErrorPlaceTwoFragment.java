/*
 * Second step of adding a place. The map from the parent ErrorCorrectionMapFragment is turned and
 * centred once a location is ready. The next button records the map's current centre on the host
 * as the chosen point and then moves to the photo step. The host supplies the rotation, the spot's
 * coordinates and the location id used for the map.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.braritor.map.activity.ScenicSpotsErrorActivity;

/**
 * 景点纠错添加地点(2/4)：位置. The map centre is taken as the new place and kept on the host
 * (checkLat/checkLng); then the photo step.
 */
public class ScenicErrorPlaceTwoFragment extends ErrorCorrectionMapFragment {

    ScenicSpotsErrorActivity scenicActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ScenicSpotsErrorActivity) {
            scenicActivity = (ScenicSpotsErrorActivity) activity;
        }
        setTitle("添加地点2/4");
        setMenu("下一步");
    }

    @Override
    public void onMenuClick() {
        onSubmitClick();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setTitle("添加地点2/4");
            setMenu("下一步");
        }
    }

    /**
     * Turns the map to the park's agreed facing and starts at the spot, or at the device when the
     * spot has no position.
     */
    @Override
    protected void onLocationReady() {
        // A rotation of 0 leaves the map's default facing; any other value turns the map by the
        // negative of the host's rotation.
        if (scenicActivity.getRotation() != 0) {
            MapStatus status = new MapStatus.Builder().rotate(-scenicActivity.getRotation()).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
        }
        // A coordinate of exactly 0 counts as missing: lat 0 with lng 113 falls back to the
        // device's latitude and longitude. The zoom is fixed at 18.
        boolean hasScenic = scenicActivity.getScenicLat() != 0 && scenicActivity.getScenicLng() != 0;
        double lat = hasScenic ? scenicActivity.getScenicLat() : latitude;
        double lng = hasScenic ? scenicActivity.getScenicLng() : longitude;
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 18.0f);
        baiduMap.animateMapStatus(update);
    }

    @Override
    protected void initData() {
        btn_shouhui.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getTourMapId() {
        // The map id comes from the host's location id.
        return scenicActivity.getLocationId();
    }

    @Override
    protected void onSubmitClick() {
        // Until the map and its view exist, the tap does nothing and the step stays open; the
        // point taken is whatever lies at the map's centre, not a tapped marker.
        if (baiduMap != null && mapView != null) {
            LatLng target = baiduMap.getMapStatus().target;
            scenicActivity.setCheckLat(target.latitude);
            scenicActivity.setCheckLng(target.longitude);
            scenicActivity.nextContent(ScenicErrorPlaceThreeFragment.class);
        }
    }
}
