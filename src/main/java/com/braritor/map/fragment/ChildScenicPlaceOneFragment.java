/*
 * First step of the position report. It shows the map from ErrorCorrectionMapFragment, then turns
 * and centres it once a location is ready. On Next it stores the map centre in the hosting
 * ChildScenicErrorActivity and moves on to ChildScenicPlaceTwoFragment, which submits those
 * coordinates.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.braritor.map.activity.ChildScenicErrorActivity;

/**
 * description:子景区的，标记位置1
 */

public class ChildScenicPlaceOneFragment extends ErrorCorrectionMapFragment {

    ChildScenicErrorActivity errorActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof ChildScenicErrorActivity) {
            errorActivity = (ChildScenicErrorActivity) activity;
        }

        setMenu("下一步");
        setTitle("修正位置1/2");
    }

    @Override
    public void onMenuClick() {
        onSubmitClick();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restored because the next step sets its own title and menu while this one is hidden.
            setTitle("修正位置1/2");
            setMenu("下一步");
        }
    }

    @Override
    protected void onLocationReady() {
        //规定好的正方向
        if (errorActivity.getRotation() != 0) {
            // The map is turned by the negative of the activity's rotation: a rotation of 30 turns
            // it by -30, and zero leaves it unchanged.
            MapStatus status = new MapStatus.Builder().rotate(-errorActivity.getRotation()).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
        }
        //有景区坐标时以其为初始位置，否则用当前定位的位置
        boolean isChildId = errorActivity.getScenicLat() != 0 && errorActivity.getScenicLng() != 0;
        double initLatitude = isChildId ? errorActivity.getScenicLat() : latitude;
        double initLongitude = isChildId ? errorActivity.getScenicLng() : longitude;
        //把地图移到初始位置
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(initLatitude, initLongitude), 18.0f);
        baiduMap.animateMapStatus(statusUpdate);
    }

    @Override
    protected void initData() {
        btn_shouhui.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getTourMapId() {
        return errorActivity.getLocationId();
    }

    @Override
    protected void onSubmitClick() {
        // The chosen position is whatever point sits at the map centre; nothing happens if the map
        // is not set up yet.
        if (baiduMap != null && mapView != null) {
            MapStatus status = baiduMap.getMapStatus();
            LatLng target = status.target;
            errorActivity.setCheckLat(target.latitude);
            errorActivity.setCheckLng(target.longitude);
            //下一步
            errorActivity.nextContent(ChildScenicPlaceTwoFragment.class);
        }
    }

}
