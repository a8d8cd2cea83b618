/*
 * Shows one destination on a Baidu map: onCreate reads the pin icon, name, address and coordinates
 * from the intent, then centres the map on that point, drops a marker and opens an info window
 * whose button starts navigation to the same point. The MapView follows the activity lifecycle
 * because create, resume, pause, destroy and state saving are each forwarded to it. The marker
 * icon created in showMarker is released in onDestroy.
 */
package com.braritor.map.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.braritor.base.BaseActivity;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.yj_ecopark.R;

/**
 * 新奇购 地图
 */
public class NovelMapActivity extends BaseActivity {

    double lat;
    double lng;
    private BaiduMap baiduMap;
    private BitmapDescriptor markerIcon;
    private String address;
    private int pinResId;
    private String name;
    @BindView(R.id.mapview)
    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapview);
        ButterKnife.bind(this);
        setTitle("目的地坐标");
        mapView.onCreate(this, savedInstanceState);
        pinResId = getIntent().getIntExtra("pin", 0);
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        // Missing coordinates default to 0, which places the map and marker at latitude 0,
        // longitude 0.
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        initMap();
    }

    private void initMap() {
        if (baiduMap == null) {
            baiduMap = mapView.getMap();
        }
        showMarker();
    }

    private void showMarker() {
        LatLng center = new LatLng(lat, lng);
        MapStatusUpdate update = MapStatusUpdateFactory
                .newLatLngZoom(center, 13);
        baiduMap.animateMapStatus(update);
        markerIcon = BitmapDescriptorFactory.fromResource(pinResId);
        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the coordinate, so the icon sits
        // above the point.
        MarkerOptions markerOptions = new MarkerOptions().icon(markerIcon).anchor(0.5f, 1.0f)
                .position(new LatLng(lat, lng)).title(name);
        baiduMap.addOverlay(markerOptions).setVisible(true);
        showInfoWindow(center);
    }

    private void showInfoWindow(LatLng lng) {
        View montageView = LayoutInflater.from(this).inflate(R.layout.map_window_location, null);

        montageView.findViewById(R.id.marker_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter lng shadows the field, so the longitude is read through
                // NovelMapActivity.this to get the double field rather than the LatLng.
                DeviceUtils.startMapForLoc(NovelMapActivity.this, lat, NovelMapActivity.this.lng, name);
            }
        });

        TextView markerName = (TextView) montageView.findViewById(R.id.marker_name);
        TextView markerAdd = (TextView) montageView.findViewById(R.id.marker_address);
        markerName.setText(name);
        // With no address, the address view keeps the text the layout gives it.
        if (!TextUtils.isEmpty(address)) {
            markerAdd.setText(address);
        }

        // The negative y offset of 150 raises the window above the point so it does not cover the
        // marker.
        InfoWindow lWindow = new InfoWindow(montageView, lng, -150);
        baiduMap.showInfoWindow(lWindow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // markerIcon was created in showMarker during onCreate, and recycling it frees its bitmap.
        markerIcon.recycle();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
