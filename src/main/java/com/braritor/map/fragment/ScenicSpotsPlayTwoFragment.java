/*
 * Second step of the must-play flow: a map page built on ErrorCorrectionMapFragment, where the
 * user pans the map so that its centre marks the spot. Once a location is ready, the map zooms to
 * the spot's stored coordinates, or to the located position if there are none. The menu button
 * stores the map centre in the host ScenicSpotsPlayActivity and moves on to
 * ScenicSpotsPlayThreeFragment.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.braritor.map.activity.ScenicSpotsPlayActivity;

/**
 * <p>Description : </p>选择位置信息
 *
 */
public class ScenicSpotsPlayTwoFragment extends ErrorCorrectionMapFragment {
    ScenicSpotsPlayActivity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity1 = getActivity();
        if (activity1 instanceof ScenicSpotsPlayActivity) {
            activity = (ScenicSpotsPlayActivity) activity1;
        }
        setMenu("下一步");
        setTitle("添加必玩2/3");
    }

    @Override
    protected void onLocationReady() {
        // 定位到景区的指定位置
        boolean hasScenicLocation = activity.getScenicLat() != 0.0 && activity.getScenicLng() != 0.0;
        // A stored latitude or longitude of exactly 0.0 counts as no position, and the located
        // latitude and longitude are used instead. Zoom level 16 applies in both cases.
        double lat = hasScenicLocation ? activity.getScenicLat() : latitude;
        double lng = hasScenicLocation ? activity.getScenicLng() : longitude;
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16);
        baiduMap.animateMapStatus(update);
    }

    @Override
    public void onMenuClick() {
        onSubmitClick();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setTitle("添加必玩2/3");
            setMenu("下一步");
        }
    }

    @Override
    protected void initData() {
        btn_shouhui.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getTourMapId() {
        // The scenic id must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException.
        return Integer.parseInt(activity.getScenicId());
    }

    @Override
    protected void onSubmitClick() {
        // The camera centre (status.target) becomes the chosen position, not a tapped point.
        // Nothing is stored or advanced while the map is not set up.
        if (baiduMap != null && mapView != null) {
            MapStatus status = baiduMap.getMapStatus();
            LatLng latLng = status.target;
            activity.setLat(latLng.latitude);
            activity.setLng(latLng.longitude);
            activity.nextContent(ScenicSpotsPlayThreeFragment.class);
        }
    }
}
