/*
 * Base fragment for map-based correction screens. It hosts a Baidu MapView, shows the user's
 * position and overlays a scenic-area tile map, while subclasses supply data setup, the tile map
 * id and submit handling. onActivityCreated calls initData before initMap, so subclass state is
 * ready before locating starts. Each BaiduLocator fix refreshes the latitude and longitude fields
 * and the location layer, and the first fix triggers onLocationReady and places locationBtn.
 * MapView lifecycle calls are forwarded from the fragment's own callbacks, and locating pauses
 * while the fragment is hidden.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TileOverlay;
import com.baidu.mapapi.map.TileOverlayOptions;
import com.baidu.mapapi.map.UrlTileProvider;
import com.baidu.mapapi.model.LatLng;
import com.braritor.base.AppConfig;
import com.braritor.base.BaseFragment;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.GpsUtil;
import com.braritor.map.controller.BaiduLocator;
import com.braritor.map.view.AddScenicPopWindow;
import com.braritor.yj_ecopark.R;

public abstract class ErrorCorrectionMapFragment extends BaseFragment{
    /**
     * Current tile layer, or null when none is shown; btn_shouhui's selected state tracks whether
     * the overlay is meant to be on.
     */
    private TileOverlay tileOverlay;
    private BaiduLocator locationHelper;
    protected BaiduMap baiduMap;
    private  AddScenicPopWindow popWindow;

    /**
     * Last received position, updated on every fix; zero until the first location arrives, and
     * used to centre the map on an attr_dingwei click.
     */
    protected double latitude;
    protected double longitude;

    /**
     * Tile cache size handed to setMaxTileTmp: 20 × 1024 × 1024 = 20,971,520 bytes.
     */
    private static final int MAX_TILE_CACHE_BYTES = 20 * 1024 * 1024;
    /**
     * True until the first non-null fix, so the one-time setup in the location listener runs once
     * per fragment instance.
     */
    private boolean locatedOnce = true;

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.btn_shouhui)
    ImageButton btn_shouhui;
    @BindView(R.id.location_btn)
    ImageView locationBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error_correct_map, container, false);
        ButterKnife.bind(this, view);
        // The MapView gets onCreate with the saved state before any use; the fragment's later
        // lifecycle methods forward onResume, onPause, onSaveInstanceState and onDestroy to it.
        mapView.onCreate(getActivity(), savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initMap();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The locator is destroyed and cleared so that a recreated view builds a fresh one in
        // startLocating.
        mapView.onDestroy();
        tileOverlay = null;
        if (locationHelper != null) {
            locationHelper.onDestroy();
            locationHelper = null;
        }
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        initMyLocation();
        startLocating();
    }

    private void startLocating() {
        // Reuses an existing locator, so repeated calls just start it again.
        if (locationHelper == null)
            locationHelper = new BaiduLocator(locationListener);
        locationHelper.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-adds the tile overlay and marks the toggle as on, replacing any earlier
        // choice to hide the tiles.
        btn_shouhui.setSelected(true);
        refreshTileOverlay();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    /**
     * Stops location updates while hidden and restarts them when shown; does nothing before the
     * locator exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (locationHelper != null) {
            if (hidden) {
                locationHelper.stop();
            } else {
                locationHelper.start();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 刷新瓦砾地图，切换景区，加载景区瓦砾地图
     */
    private void refreshTileOverlay() {
        // A non-positive id means no tile map, so nothing is added and any existing overlay is
        // left in place.
        if (getTourMapId() > 0) {
            // The old layer is removed first so that switching areas does not stack two overlays.
            if (tileOverlay != null && baiduMap != null)
                tileOverlay.removeTileOverlay();
            // Serves tiles for zoom levels 3 through 21 from the URL AppConfig builds, and calls
            // getTourMapId again for every URL request.
            UrlTileProvider mTileProvider = new UrlTileProvider() {
                @Override
                public int getMaxDisLevel() {
                    return 21;
                }

                @Override
                public int getMinDisLevel() {
                    return 3;
                }

                @Override
                public String getTileUrl() {
                    return AppConfig.getTourMapImageURL(getTourMapId());
                }
            };

            TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
            tileOverlayOptions.tileProvider(mTileProvider);
            tileOverlayOptions.setMaxTileTmp(MAX_TILE_CACHE_BYTES);
            tileOverlay = baiduMap.addTileLayer(tileOverlayOptions);
        }
    }

    private void initMyLocation() {
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, 0x55000033, 0xff0000ff);
        baiduMap.setMyLocationConfigeration(config);
        baiduMap.setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        // The status listener below sets locationBtn's selected state while the map is moving.
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
    }


    /**
     * attr_dingwei either offers to open the GPS settings when GPS is off or animates the map to
     * the last fix at zoom 18; btn_shouhui toggles the tile overlay.
     */
    @OnClick({R.id.attr_dingwei, R.id.btn_shouhui})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attr_dingwei:
                if (!GpsUtil.isOPen()) { // GPS 未开启
                    if (popWindow == null) {
                        popWindow = new AddScenicPopWindow(getActivity());
                    }
                    popWindow.init("打开GPS将提升智能导游准确度，是否开启？","设置");
                    popWindow.setFootprintPopWindowListener(new AddScenicPopWindow.ActionListener() {
                        @Override
                        public void OK() {
                            DeviceUtils.gotoSettingGps(getActivity());

                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    // Centres on the stored fields, which stay zero until the first fix arrives.
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18.0f);
                    baiduMap.animateMapStatus(msu);
                }

                break;
            case R.id.btn_shouhui:
                // Turning tiles off changes the selected state only when an overlay exists;
                // turning them on marks the button selected even when refreshTileOverlay adds
                // nothing because the id is not positive.
                if (btn_shouhui.isSelected()) {
                    if (tileOverlay != null) {
                        tileOverlay.removeTileOverlay();
                        tileOverlay = null;
                        btn_shouhui.setSelected(false);
                    }
                } else {
                    refreshTileOverlay();
                    btn_shouhui.setSelected(true);
                }
                break;
        }
    }

    /**
     * The button shown after the first fix passes submission to the subclass.
     */
    @OnClick(R.id.location_btn)
    public void onClick() {
        onSubmitClick();
    }

    BaiduLocator.OnLocationChangedListener locationListener = new BaiduLocator.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(BDLocation location) {
            // Each fix updates the stored coordinates and the location layer with the fix's
            // accuracy radius and direction.
            if (location != null && mapView != null) {
                //map view 销毁后不在处理新接收的位置
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);
                if (locatedOnce) {
                    locatedOnce = false;
                    onLocationReady();

                    // Centres locationBtn horizontally with its bottom edge at the map's on-screen
                    // target point: with a targetScreen.y of 800 and a 96-pixel button, topMargin
                    // is 704.
                    int height = locationBtn.getHeight();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.topMargin = baiduMap.getMapStatus().targetScreen.y - height;
                    locationBtn.setLayoutParams(params);
                    locationBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Called once, on the first non-null location, after the coordinates and location data have
     * been set.
     */
    protected abstract void onLocationReady();

    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            // The button is selected while the map moves and cleared when the movement finishes,
            // so its look can follow map drags.
            if (!locationBtn.isSelected()) {
                locationBtn.setSelected(true);
            }
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            locationBtn.setSelected(false);
        }
    };

    protected abstract void initData();

    /**
     * Id used for the tile URL; it must be positive for any overlay to be added.
     */
    protected abstract int getTourMapId();

    /**
     * Called when locationBtn is clicked.
     */
    protected abstract void onSubmitClick();



}
