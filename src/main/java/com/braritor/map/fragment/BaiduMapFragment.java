/*
 * Drives the scenic-area map screen. The Baidu map is hosted in a child map fragment; tile
 * overlays, markers and the side panels hang off it. The selected head tab (`headType`) decides
 * which markers are drawn and which bottom panel shows. Location fixes flow from `BaiduLocator`
 * through `locationListener` into the overlay provider, the route-guide arrow, the GPS-signal icon
 * and nearby auto-play. The host must be a `BaiduMapDetailActivity`. The host then calls
 * `initHead` and after it `setUpMap`, because setup reads `headData` and the head callbacks use
 * adapters that setup creates. Ticket state (`isTicketRequired`) gates audio playback and decides
 * when the purchase popups appear.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.map.TileOverlay;
import com.baidu.mapapi.map.TileOverlayOptions;
import com.baidu.mapapi.map.TileProvider;
import com.baidu.mapapi.map.UrlTileProvider;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.orhanobut.logger.Logger;
import com.braritor.base.AppConfig;
import com.braritor.base.BaseEventFragment;
import com.braritor.base.MapApplication;
import com.braritor.communal.player.AudioController;
import com.braritor.communal.player.event.PlayerEvents;
import com.braritor.communal.util.ClickUtil;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.GpsUtil;
import com.braritor.communal.util.LocationCache;
import com.braritor.communal.util.ToastUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.map.DistanceUtils;
import com.braritor.map.activity.BaiduAttractionDetailActivity;
import com.braritor.map.activity.BaiduMapDetailActivity;
import com.braritor.map.activity.HotelDetailActivity;
import com.braritor.map.activity.NewnessPlayDetailsActivity;
import com.braritor.map.activity.PlayRecommendActivity;
import com.braritor.map.activity.PlayRecommendDetailActivity;
import com.braritor.map.activity.RestaurantDetailActivity;
import com.braritor.map.activity.ScenicSpotsErrorActivity;
import com.braritor.map.activity.TicketOrderActivity;
import com.braritor.map.activity.WebActivity;
import com.braritor.map.adapter.BaiduMapHeadAdapter;
import com.braritor.map.adapter.ConsumptionAdapter;
import com.braritor.map.adapter.ConsumptionDetailAdapter;
import com.braritor.map.adapter.DeviceListAdapter;
import com.braritor.map.adapter.MapLineListAdapter;
import com.braritor.map.adapter.SpotListAdapter;
import com.braritor.map.bean.AttractionSummary;
import com.braritor.map.bean.BannerInfo;
import com.braritor.map.bean.GlobalCity;
import com.braritor.map.bean.LocationInfo;
import com.braritor.map.bean.LocationViewStyle;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.model.MapPoi2;
import com.braritor.map.bean.ProductSummary;
import com.braritor.map.bean.ScenicCategory;
import com.braritor.map.bean.TourInfo2;
import com.braritor.map.bean.ValidateResult;
import com.braritor.map.b.AdapterSelectListener;
import com.braritor.map.controller.BaiduLocator;
import com.braritor.map.controller.CityManager;
import com.braritor.map.controller.KeyManager;
import com.braritor.map.controller.OverlayManager;
import com.braritor.map.controller.RouteOverlay;
import com.braritor.map.controller.RouteOverlayManager;
import com.braritor.map.dialog.LocControlDialog;
import com.braritor.map.enu.ConsumptionType;
import com.braritor.map.enu.HeadType;
import com.braritor.map.enu.MarkerType;
import com.braritor.map.event.ActivateSpotEvent;
import com.braritor.map.event.LoginSuccessEvent;
import com.braritor.map.listener.HideViewListener;
import com.braritor.map.listener.ShowViewListener;
import com.braritor.map.provider.DataTileProvider;
import com.braritor.map.provider.MapOverlayProvider;
import com.braritor.map.view.AdvPopwindow;
import com.braritor.map.view.CommonAlertDialog;
import com.braritor.map.view.CustomViewPager;
import com.braritor.map.view.DeviceAirMgr;
import com.braritor.map.view.DeviceBottomMgr;
import com.braritor.map.view.DeviceListMgr;
import com.braritor.map.view.LocationOverlayManager;
import com.braritor.map.view.MenuSelectPopwindow;
import com.braritor.map.view.PlaySpotBottomMgr;
import com.braritor.map.view.ScenicGuideDialog;
import com.braritor.map.view.ScenicSpotAirMgr;
import com.braritor.map.view.ScenicSpotsMapHead;
import com.braritor.map.view.SpotAirMgr;
import com.braritor.map.view.SpotListMgr;
import com.braritor.map.view.TourCoinPopWindow;
import com.braritor.map.view.TourMoneyPopWindow;
import com.braritor.map.view.UseGuidePopwindow;
import com.braritor.map.view.VerticalListView;
import com.braritor.my.activity.UserActivity;
import com.braritor.my.event.AccountEvents;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared state: `currentSpot`, `headData`, `headType` and `lastLocation` are read by almost every
 * handler. Most panels are views bound by ButterKnife; their visibility is the fragment's UI
 * state, and `hideAllInfoAir` and `showBottomWindow` reset and rebuild that state.
 */
public class BaiduMapFragment extends BaseEventFragment {

    /**
     * Created on the first `startLocation` call and reused afterwards; `onDestroyView` releases
     * it.
     */
    private BaiduLocator locationHelper;

    @BindView(R.id.map_frame)
    FrameLayout mapFrame;

    /**
     * Child map fragment built in `onCreateView`; `initBaiduMap` later takes its `BaiduMap`, and
     * `initMapController` takes its map view.
     */
    private SupportMapFragment mapFragment;
    /**
     * Owns markers, selection highlights and per-mode drawing. It is created once in
     * `initMapController`, so most handlers assume `setUpMap` has already run.
     */
    private MapOverlayProvider mapDataProvider;

    /**
     * The tile layer currently on the map; `updateTileLayer` removes it before adding a new one,
     * so at most one custom tile layer is attached at a time.
     */
    private TileOverlay tileOverlay;
    private TileProvider tileProvider;

    @BindView(R.id.head_frame)
    ScenicSpotsMapHead mapHead;
    @BindView(R.id.consumption_list)
    GridView consumptionList;
    @BindView(R.id.map_line_list)
    VerticalListView mapLineList;

    @BindView(R.id.location_btn)
    ImageView locationBtn;
    @BindView(R.id.gps_signal_alert)
    TextView gpsSignalAlert;
    @BindView(R.id.return_scenic)
    ImageView returnScenic;
    @BindView(R.id.device_bottom_mgr_frame)
    DeviceBottomMgr deviceBottomMgr;
    @BindView(R.id.spot_list_mgr_frame)
    SpotListMgr spotListMgr;

    @BindView(R.id.play_spot_bottom_mgr_frame)
    PlaySpotBottomMgr playSpotBottomMgr;
    @BindView(R.id.device_list_mgr_frame)
    DeviceListMgr deviceListMgr;
    @BindView(R.id.consumption_pager)
    CustomViewPager consumptionPager;
    @BindView(R.id.device_air_mgr_frame)
    DeviceAirMgr deviceAirMgr;
    @BindView(R.id.scenic_spot_air_mgr_frame)
    ScenicSpotAirMgr scenicSpotAirMgr;
    @BindView(R.id.spot_air_mgr_frame)
    SpotAirMgr spotAirMgr;
    @BindView(R.id.map_gps)
    ImageView mapGps;

    @BindView(R.id.spot_feedback)
    TextView spotFeedback;
    @BindView(R.id.must_play_list)
    ImageView mustPlayList;

    @BindView(R.id.quit_navi_btn)
    ImageView quitNaviBtn;

    /**
     * The scenic area this map shows, set by `setUpMap`; `isTicketRequired` dereferences it, so it
     * must be set before any ticket check.
     */
    private MapInfo currentSpot;
    List<MapInfo> allSpotList;
    /**
     * Recomputed on every location fix by `updateNearbyPlay`; `refreshSpotList` shows it while
     * `showAllSpots` is false.
     */
    private List<MapInfo> nearbySpots;
    private LocationOverlayManager locationView;

    /**
     * Read from the application for the current spot id in `setUpMap` and passed to the device and
     * spot panels.
     */
    private boolean canNavi;

    private BaiduMapDetailActivity mapActivity;
    private BaiduMap baiduMap;

    /**
     * Ticket and price data for the spot; null means no purchase flow, so `showPayWindow` does
     * nothing and `isTicketRequired` is false.
     */
    private ValidateResult ticketInfo;
    /**
     * Starts as the opposite of `isTicketRequired`, so a locked spot starts with auto-play off;
     * the location dialog and the spot-list tour toggle can flip it later.
     */
    private boolean autoPlayEnabled;
    private TourMoneyPopWindow tourMoneyPopWindow;
    private TourCoinPopWindow tourCoinPopWindow;

    private UseGuidePopwindow useGuidePopwindow;
    private MenuSelectPopwindow menuSelectPopwindow;
    private ConsumptionDetailAdapter consumptionDetailAdapter;

    /**
     * Extras handed to `AudioController.play` together with the host activity's class name.
     */
    private Bundle extraBundle;
    private LocControlDialog locControlDialog;
    private AdvPopwindow advPopwindow;

    /**
     * Whether the line list drop-down may open at all; computed in `initHead` and checked by
     * `showMapLineList`.
     */
    private boolean showMapLineList;

    private TourInfo2 headData;
    private List<String> headItemNames;
    /**
     * Display names of every `ConsumptionType`, filled in `initAnimations`; head and menu clicks
     * match item names against it to detect consumption tabs.
     */
    private List<String> consumptionTypeNames;

    private MapLineListAdapter mapLineAdapter;
    private ConsumptionAdapter consumptionTypeListAdapter;
    private ScenicGuideDialog scenicGuideDialog;
    private RoutePlanSearch routePlanSearch;
    /**
     * The drawn walking or driving route, kept so `quitNaviClick` can remove it; null while no
     * route is shown.
     */
    private OverlayManager currentRouteOverlay;
    private CommonAlertDialog gpsAlertDialog;
    private ShowViewListener enterAnimListener;
    private HideViewListener exitAnimListener;
    private Animation enterAnimation;
    private Animation exitAnimation;

    private static final String MAP_GUIDE_KEY = "map_guide";
    /**
     * Tile cache limit passed to `setMaxTileTmp`: 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private static final int MAX_TILE_CACHE_SIZE = 20 * 1024 * 1024;//最大缓存20M

    /**
     * Ensures the indoor-area prompt in `setBlueTooth` appears at most once per fragment instance.
     */
    boolean hasShownIndoorAlert = false;

    /**
     * Current head mode; `MODE_PLAY_SPOT` until the user picks another tab. It drives
     * `refreshMapForHead`, `showBottomWindow`, `lineGuide` and the pay-popup rules.
     */
    private HeadType headType = HeadType.MODE_PLAY_SPOT;
    /**
     * Latest fix, with its coordinates replaced by the location overlay's position when that
     * overlay has one; null until the first callback.
     */
    private BDLocation lastLocation;
    private boolean showAllSpots = false;//是否显示所有点位数据

    /**
     * The bundle is stored in a field rather than in fragment arguments; only
     * `AudioController.play` reads it.
     */
    public static BaiduMapFragment newInstance(Bundle extra) {
        BaiduMapFragment fragment = new BaiduMapFragment();
        fragment.extraBundle = extra;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map starts centred on the default city at zoom 14; `initBounds` later animates it to
        // the scenic area once data arrives.
        View view = inflater.inflate(R.layout.fragment_baidu_map, container, false);
        GlobalCity defaultCity = CityManager.getInstance().getDefaultCity();
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(new LatLng(defaultCity.getLat(), defaultCity.getLng())).zoom(14f);
        MapStatus ms = builder.build();

        // Compass, zoom buttons, tilt gestures and the scale bar are switched off at creation;
        // `initBaiduMap` disables rotation and tilt again on the live map.
        BaiduMapOptions other = new BaiduMapOptions()
                .compassEnabled(false)
                .zoomControlsEnabled(false)
                .overlookingGesturesEnabled(false)
                .scaleControlEnabled(false)
                .mapStatus(ms);
        mapFragment = SupportMapFragment.newInstance(other);
        // The map fragment is placed into `map_frame` before ButterKnife binding, so `mapFrame`
        // and the other views are bound from the inflated layout; the `BaiduMap` itself is fetched
        // later in `initBaiduMap`.
        getFragmentManager().beginTransaction().replace(R.id.map_frame, mapFragment).commit();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // `mapActivity` stays null under any other host, while many handlers dereference it, so
        // this fragment only works inside `BaiduMapDetailActivity`.
        if (getActivity() instanceof BaiduMapDetailActivity) {
            mapActivity = (BaiduMapDetailActivity) getActivity();
        }
    }

    /**
     * Stores the head data, builds the list of head item names and wires the tab-selection and
     * head-button callbacks. The callbacks use `mapLineAdapter`, `consumptionTypeNames` and
     * `mapDataProvider`, which exist only after `setUpMap`.
     */
    public void initHead(TourInfo2 headData) {
        this.headData = headData;
        //线路拼接
        int mapLineCount = headData.getMapLine();
        int mustPlayCount = headData.getPlayRecommend();

        // Example: one line and 3 recommendations gives true; one line and no recommendations
        // gives false; 2 lines gives true. The list only opens when there is more than one entry
        // to choose from.
        showMapLineList = (mapLineCount > 0 && mustPlayCount > 0) || mapLineCount > 1;
        headItemNames = new ArrayList<>();

        // The must-play entry is added before the line titles, so it always comes first when
        // present.
        if (headData.getPlayRecommend() > 0) {
            headItemNames.add("必玩清单");
        }
        if (headData.getMapLineStr() != null && headData.getMapLineStr().size() > 0) {
            headItemNames.addAll(headData.getMapLineStr());
        }
        // Selecting a tab resets every panel and any drawn route, then shows the panels that
        // belong to the chosen mode. It sets `headType` and finally redraws the map and
        // re-evaluates the pay popup.
        mapHead.setScrollBarCallback(new AdapterSelectListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BaiduMapHeadAdapter headAdapter = (BaiduMapHeadAdapter) parent.getAdapter();
                String itemName = headAdapter.getItem(position);

                // Clearing panels and the route first means every mode starts from the same empty
                // layout, whatever was open before.
                hideAllInfoAir();
                quitNaviClick(null);
                String recommendId = null;
                if ("游玩点".equals(itemName)) {
                    spotFeedback.setVisibility(View.VISIBLE);
                    playSpotBottomMgr.setVisibility(View.VISIBLE);
                    headType = HeadType.MODE_PLAY_SPOT;//主动更改mode，然后进行切换
                } else if ("厕所".equals(itemName)) {
                    locationBtn.setVisibility(View.VISIBLE);
                    headType = HeadType.MODE_TOILET;
                } else if ("必玩清单".equals(itemName)) {
                    mustPlayList.setVisibility(View.VISIBLE);
                    locationBtn.setVisibility(View.VISIBLE);
                    headType = HeadType.MODE_RECOMMEND;
                    showMapLineList(true, null);
                } else if ("设施".equals(itemName)) {
                    headType = HeadType.MODE_AUXILIARY;
                    deviceBottomMgr.setVisibility(View.VISIBLE);
                } else if (headData.getMapLineStr() != null && headData.getMapLineStr().contains(itemName)) {
                    headType = HeadType.MODE_LINE;
                    playSpotBottomMgr.setVisibility(View.VISIBLE);
                    showMapLineList(true, null);
                    // For line tabs, the tab title is looked up in the line adapter to get the
                    // line id that `refreshMapForHead` draws.
                    recommendId = mapLineAdapter.getItemByTitle(itemName).getId();
                } else if (consumptionTypeNames.contains(itemName)) {

                    headType = HeadType.MODE_CONSUMPTION;
                    // Consumption data is loaded lazily on the first consumption tab;
                    // `initConsumptionData` itself also refuses to load twice.
                    if (mapDataProvider.getConsumptions() == null) {
                        initConsumptionData(mapActivity.consumptionList);
                    }
                    showConsumptionList(true, null);
                    mapDataProvider.setConsumptionType(itemName);
                    consumptionPager.setVisibility(View.VISIBLE);
                }
                // `recommendId` stays null for every mode except a line tab.
                refreshMapForHead(recommendId, mapActivity.getPlayReommend());
                setUnlockPopShowOrDismiss();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaiduMapHeadAdapter headAdapter = (BaiduMapHeadAdapter) parent.getAdapter();
                String itemName = headAdapter.getItem(position);
                // Tapping an already selected must-play or line tab toggles the line drop-down,
                // and tapping a consumption tab toggles the type grid; other tabs do nothing on a
                // repeat tap.
                if (itemName.equals("必玩清单") || itemName.contains("线路")) {
                    showMapLineList(mapLineList.getVisibility() == View.GONE, null);
                } else if (consumptionTypeNames.contains(itemName)) {
                    showConsumptionList(consumptionList.getVisibility() == View.GONE, null);
                }
            }
        });
        mapHead.setOnViewClickListener(new ScenicSpotsMapHead.MapHeadClickListener() {
            @Override
            public void menuClick() {
                if (menuSelectPopwindow != null) {
                    menuSelectPopwindow.showAtLocation(mapFrame, Gravity.CENTER, 0, 0);
                }
            }

            @Override
            public void scenicDetailClick() {
                // A second tap while the scenic panel is open closes it by restoring the bottom
                // panels; otherwise every other panel is cleared and the scenic panel slides in.
                if (scenicSpotAirMgr.getVisibility() == View.VISIBLE) {
                    showBottomWindow();
                } else {
                    hideAllInfoAir();
                    showAirEnter(scenicSpotAirMgr);
                }
            }
        });
        mapHead.setHeadData(headData);
    }

    /**
     * Only matters while a ticket is still needed: line, must-play and facility modes show the
     * purchase popup, and any other mode closes a popup that is showing. Once the spot is unlocked
     * this method changes nothing.
     */
    public void setUnlockPopShowOrDismiss() {
        if (isTicketRequired()) {//未买票
            // `false` is passed as `showIfNotLogin`, so a tab switch does not push the popup on
            // the same terms as a tap on locked content.
            if (headType == HeadType.MODE_LINE || headType == HeadType.MODE_RECOMMEND || headType == HeadType.MODE_AUXILIARY) {
                showPayWindow(false);
            } else {
                if (isPopupShowing()) {
                    dismissPopups();
                }
            }
        }
    }

    /**
     * Map head点击选项改变，调用该方法更新地图
     *
     * @param recommendId
     */
    private void refreshMapForHead(String recommendId, List<AttractionSummary> recommends) {
        // Line audio is switched on only in line mode and off in every other mode, on each head
        // change.
        AudioController.getInstance().setPlayLineAudio(headType == HeadType.MODE_LINE);
        if (mapDataProvider != null) {
            mapDataProvider.refreshMapForHeadChange(headType, recommendId, recommends);
        }
    }

    /**
     * The drop-down opens only when both the request and the `showMapLineList` flag allow it; a
     * non-empty title also becomes the head's selected text.
     */
    private void showMapLineList(boolean visible, String mapLineStr) {
        mapLineList.setVisibility((visible && showMapLineList) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mapLineStr)) {
            mapHead.updateHeadSelectedStr(mapLineStr);
        }
    }

    /**
     * Same as `showMapLineList` but without the flag check, so the consumption grid opens whenever
     * asked.
     */
    private void showConsumptionList(boolean visible, String mapLineStr) {
        consumptionList.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mapLineStr)) {
            mapHead.updateHeadSelectedStr(mapLineStr);
        }
    }

    /**
     * `distance` is the fix's accuracy radius. Example: radius 22 with GPS on and auto-play on
     * shows the alert in the orange colour and the middle-strength `ydy` icon; radius 40 turns the
     * alert red and uses the weakest icon.
     */
    private void updateGpsSignal(float distance) {//1-15强 16 - 30中 >30 弱
        // The warning text appears only when GPS is on and the radius is 16 or more.
        if (distance >= 16f && GpsUtil.isOPen()) {
            gpsSignalAlert.setVisibility(View.VISIBLE);
        } else {
            gpsSignalAlert.setVisibility(View.GONE);
        }
        gpsSignalAlert.setTextColor(distance > 30f ? Color.parseColor("#FF636E") : Color.parseColor("#FFAF22"));

        // Two icon sets: the `ydy` family while auto-play is on, the `ndy` family while it is off;
        // each has a no-GPS variant.
        if (autoPlayEnabled) {
            if ((GpsUtil.isOPen())) {
                if (distance <= 15f && distance >= 1f) {
                    mapGps.setImageResource(R.drawable.ic_gps3_ydy);
                } else if (distance >= 16f && distance <= 30f) {
                    mapGps.setImageResource(R.drawable.ic_gps2_ydy);
                } else if (distance > 30f) {
                    mapGps.setImageResource(R.drawable.ic_gps1_ydy);
                }
            } else {
                mapGps.setImageResource(R.drawable.ic_ngps_ydy);
            }
        } else {
            if ((GpsUtil.isOPen())) {
                if (distance <= 15f && distance >= 1f) {
                    mapGps.setImageResource(R.drawable.ic_gps3_ndy);
                } else if (distance >= 16f && distance <= 30f) {
                    mapGps.setImageResource(R.drawable.ic_gps2_ndy);
                } else if (distance > 30f) {
                    mapGps.setImageResource(R.drawable.ic_gps1_ndy);
                }
            } else {
                mapGps.setImageResource(R.drawable.ic_ngps_ndy);
            }
        }
    }

    /**
     * Called on every fix. Outside line mode the location marker is reset to its default style. In
     * line mode it points toward the next unplayed spot on the line, or falls back to default when
     * none is left.
     */
    public void lineGuide(BDLocation location) {
        if (headType != HeadType.MODE_LINE) {
            locationView.setLocationViewStyle(LocationViewStyle.DEFAULT);
            return;
        }
        MapInfo mapInfo = mapDataProvider.getNextLineNotPlayedSpotInfo();
        if (mapInfo != null) {
            LatLng target = mapInfo.getPosition();
            locationView.setLocationViewStyle(LocationViewStyle.LINE_MODE);
            locationView.setTarget(target, location);
        } else {
            locationView.setLocationViewStyle(LocationViewStyle.DEFAULT);
        }
    }

    /**
     * 根据当前位置更新附近点位并自动播放
     */
    private void updateNearbyPlay() {
        // Runs after `lastLocation` has been set by the location listener, which is the only
        // caller; does nothing for a spot without child spots.
        if (currentSpot == null || currentSpot.getChilds() == null || currentSpot.getChilds().isEmpty()) {
            return;
        }
        // The first element of the list the activity returns drives the bottom bar's current spot.
        nearbySpots = mapActivity.getSortAttrList(currentSpot.getChilds(), new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        if (playSpotBottomMgr != null) {
            playSpotBottomMgr.updataData(nearbySpots.get(0), lastLocation, false);
        }
        LatLng currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        //计算符合播放条件点位
        MapInfo[] playSpotArr = mapActivity.getNeedPlayData(currentLatLng, nearbySpots);
        // Auto-play needs all three: the user's auto-play switch on, at least a non-null set of
        // spots that qualify at this position, and an unlocked spot. Played spots are marked in
        // the provider before playback starts.
        if (autoPlayEnabled && playSpotArr != null && !isTicketRequired()) {
            if (mapDataProvider != null) {
                mapDataProvider.updatePlayedSpot(currentSpot.getSpotId(), playSpotArr);
            }
            AudioController.getInstance().playAuto(currentSpot.getId(), playSpotArr);
        }
    }

    /**
     * 地图显示初始化
     *
     * @param spot
     */
    public void setUpMap(MapInfo spot, ValidateResult ticketInfo, boolean isOffMap) {
        // The fields are assigned before `initMapComponents`, because `isTicketRequired` reads
        // `currentSpot` and `ticketInfo`, and `updateTileLayer` reads `isOfflineMap`.
        this.currentSpot = spot;
        this.ticketInfo = ticketInfo;
        this.isOfflineMap = isOffMap;
        this.canNavi = MapApplication.getInstance().isSpotCanNavi(spot.getId());
        this.autoPlayEnabled = !isTicketRequired();
        initMapComponents();
    }

    /**
     * True only when the spot has valid ticket data and `KeyManager` holds no key under the spot
     * id as a string. No ticket data, or invalid ticket data, means the spot is treated as free.
     */
    private boolean isTicketRequired() {
        return ticketInfo != null && ticketInfo.isValid() &&//需要解锁的景点
                KeyManager.getInstance().getkey(String.valueOf(currentSpot.getId())) == null;//还没有被授权则为未购票
    }

    /**
     * Order matters: the `BaiduMap` must exist before rotation and the overlay provider. The
     * provider and `locationView` must exist before location updates, the device list and the tile
     * layer use them. The animations also fill `consumptionTypeNames`, which later click handlers
     * read, and the purchase popups must exist before the guide logic can show panels. `headData`
     * must already be set by `initHead`.
     */
    private void initMapComponents() {
        initBaiduMap();
        rotateMap();
        initMapController();
        startLocation();
        initAnimations();
        updateTileLayer();
        initConsumptionList();
        initMapLineList();
        initPlaySpotBottom();
        initSpotAir();
        initScenicSpotAir();
        initDeviceAir();
        initDeviceBottom();
        initDeviceList();
        initSpotList();
        initLocControlAndPopups();
        initConsumptionPager();
        initRoutePlan();
        initBounds();
        showGuideOrPlay();
        initMenu();
        showProgress(false);
    }

    /**
     * Menu item names are routed like head tabs: consumption types, line or must-play names, and
     * anything else.
     */
    private void initMenu() {
        menuSelectPopwindow = new MenuSelectPopwindow(getActivity());
        menuSelectPopwindow.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuSelectPopwindow.dismiss();
                TextView itemView = (TextView) v;
                String clickName = itemView.getText().toString();
                if (consumptionTypeNames.contains(clickName)) {
                    if (mapDataProvider.getConsumptions() == null) {
                        initConsumptionData(mapActivity.consumptionList);
                    }
                    int position = consumptionTypeListAdapter.getPositionForItem(clickName);
                    mapHead.updateHeadStrByItemName(clickName);
                    // If the head cannot select the item, the grid's own click listener is invoked
                    // directly so that item runs through the same selection path as a finger tap.
                    // If it can, the adapter selection and pager data are synced by hand.
                    if (!mapHead.setSelectionPositionByItemName(clickName)) {
                        consumptionList.getOnItemClickListener().onItemClick(consumptionList, consumptionTypeListAdapter.getView(position, null, consumptionList), position, consumptionTypeListAdapter.getItemId(position));
                    } else {
                        consumptionTypeListAdapter.setSelectedPosition(position);
                        consumptionDetailAdapter.updateData(clickName, lastLocation);
                        // Page 1 rather than 0 is chosen whenever there is more than one page,
                        // matching the pager's wrap-around handling in `initConsumptionPager`.
                        if (consumptionDetailAdapter.getCount() > 1) {
                            consumptionPager.setCurrentItem(1);
                        }
                    }

                } else if (headItemNames.size() > 0 && headItemNames.contains(clickName)) {
                    int position = mapLineAdapter.getPositionForName(clickName);
                    mapHead.updateHeadStrByItemName(clickName);
                    if (!mapHead.setSelectionPositionByItemName(clickName)) {
                        mapLineList.getOnItemClickListener().onItemClick(mapLineList, mapLineAdapter.getView(position, null, mapLineList), position, mapLineAdapter.getItemId(position));
                    } else {
                        mapLineAdapter.setSelectedPosition(position);
                    }
                } else {
                    mapHead.setSelectionPositionByItemName(clickName);
                }

            }
        });
        menuSelectPopwindow.initData(headData);
    }

    /**
     * The scenic panel receives the spot, head data, the activity's local-cache flag and the
     * current lock state.
     */
    private void initScenicSpotAir() {
        scenicSpotAirMgr.initData(currentSpot, headData, mapActivity.hasLocalCache, isTicketRequired());
        scenicSpotAirMgr.setListener(new ScenicSpotAirMgr.ScenicSpotListener() {
            @Override
            public void airSpotDetail(View spotView) {
                hideAllInfoAir();
                MapInfo childInfo = (MapInfo) spotView.getTag();
                showSpotAir(childInfo, -1);
            }

            @Override
            public void airSpotOpentimeClick(View view) {
                // The dialog is built once with the spot's opening time, price, tour types and
                // season, then reused on later taps.
                if (scenicGuideDialog == null) {
                    scenicGuideDialog = new ScenicGuideDialog(getActivity());
                    scenicGuideDialog.setData(currentSpot.getOpenTime(), currentSpot.getTicketsPrice(),
                            currentSpot.getTourTypeNames(), currentSpot.getHotSeason());
                }
                scenicGuideDialog.show();
            }

            @Override
            public void airSpotAddressClick(View view) {
                MapInfo childMapInfo = (MapInfo) view.getTag();
                LatLng toPoint = new LatLng(childMapInfo.getLat(), childMapInfo.getLng());
                navigateTo(toPoint);
            }

            @Override
            public void airSpotActiveClick() {
                // While locked, the tap opens the purchase popup and resets the panels; an
                // unlocked spot ignores it.
                if (isTicketRequired()) {//锁定状态
                    showPayWindow(true);
                    showBottomWindow();
                }
            }

            @Override
            public void airOfflineDownCompleted() {
                // Posted to the UI thread so the flags and tile layer change there. Clearing
                // `isOfflineMap` makes `updateTileLayer` switch to the local tile provider for the
                // downloaded data.
                mapActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isOfflineMap = false;
                        mapActivity.hasLocalCache = true;
                        updateTileOverlay(true);
                    }
                });
            }
        });
    }

    /**
     * One search object serves both walking and driving requests from `navigateTo`; only those two
     * result callbacks are handled.
     */
    private void initRoutePlan() {
        routePlanSearch = RoutePlanSearch.newInstance();

        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // A null result or any error code shows the "no route" toast and stops here; only
                // `NO_ERROR` results go further.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), "抱歉，未找到线路规划结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getRouteLines().size() > 0) {
                        // The first route line is drawn and the map zoomed to fit it. It is stored
                        // in `currentRouteOverlay` so the quit button and the next `navigateTo`
                        // can remove it.
                        WalkingRouteLine line = result.getRouteLines().get(0);
                        RouteOverlay rOverlay = new RouteOverlay(baiduMap);
                        currentRouteOverlay = rOverlay;
                        rOverlay.setData(line);
                        rOverlay.addToMap();
                        rOverlay.zoomToSpan();
                        quitNaviBtn.setVisibility(View.VISIBLE);
                        showBottomWindow();
                    } else {
                        Toast.makeText(getActivity(), "抱歉，未找到线路规划结果", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult == null || drivingRouteResult.error
                        != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), "抱歉，未找到线路规划结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    return;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (drivingRouteResult.getRouteLines().size() > 0) {
                        DrivingRouteLine line = drivingRouteResult.getRouteLines().get(0);
                        // Driving uses `RouteOverlayManager` instead of `RouteOverlay`; both are
                        // stored in the same `OverlayManager` field, so removal works the same
                        // way.
                        RouteOverlayManager rOverlay = new RouteOverlayManager(baiduMap);
                        currentRouteOverlay = rOverlay;
                        rOverlay.setData(line);
                        rOverlay.addToMap();
                        rOverlay.zoomToSpan();
                        quitNaviBtn.setVisibility(View.VISIBLE);
                        showBottomWindow();
                    } else {
                        Toast.makeText(getActivity(), "抱歉，未找到线路规划结果", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        };
        routePlanSearch.setOnGetRoutePlanResultListener(listener);
    }

    /**
     * Guarded so repeated setups reuse the existing adapter and listeners instead of stacking new
     * ones.
     */
    private void initConsumptionPager() {
        if (consumptionDetailAdapter != null) {
            return;
        }
        consumptionDetailAdapter = new ConsumptionDetailAdapter(getActivity());
        consumptionPager.setPageMargin(20);
        consumptionDetailAdapter.setOnNaviClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductSummary productSummary = (ProductSummary) v.getTag();
                ProductSummary.GeoPoint gp = productSummary.getPoint();
                navigateTo(new LatLng(gp.getLat(), gp.getLng()));
            }
        });
        consumptionPager.setAdapter(consumptionDetailAdapter);
        consumptionPager.setOnItemClickListener(new CustomViewPager.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                ProductSummary item = consumptionDetailAdapter.getItem(position);
                handleConsumptionClick(item);
            }
        });
        consumptionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swiping to a product highlights its marker, and pans the map only when the product
            // lies outside the visible bounds.
            @Override
            public void onPageSelected(int position) {//对选中点位对应的点需要更新
                ProductSummary item = consumptionDetailAdapter.getItem(position);
                mapDataProvider.setSelectedConsumptionId(item.getId());
                LatLng latLng = new LatLng(item.getPoint().getLat(), item.getPoint().getLng());
                if (!baiduMap.getMapStatus().bound.contains(latLng)) {
                    moveToLocation(latLng);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling stops on an edge page the pager jumps without animation. Example
                // with 5 pages (0–4): landing on 4 jumps to 1, landing on 0 jumps to 3; a single
                // page never jumps.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int count = consumptionDetailAdapter.getCount();
                    if (count != 1) {
                        int currentItem = consumptionPager.getCurrentItem();
                        if (currentItem >= count - 1) {
                            consumptionPager.setCurrentItem(1, false);
                        } else if (currentItem == 0) {
                            consumptionPager.setCurrentItem(count - 2, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Besides loading animations, this builds `consumptionTypeNames` in enum order; head and menu
     * handlers need it before any consumption tap.
     */
    private void initAnimations() {
        consumptionTypeNames = new ArrayList<>();
        for (ConsumptionType t : ConsumptionType.values()) {
            consumptionTypeNames.add(t.getName());
        }

        // One shared enter and one shared exit animation; `showAirEnter` and `hideAirExit`
        // re-target them at a view through the listeners before each run.
        enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scenic_spot_air_enter);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scenic_spot_air_exit);
        enterAnimListener = new ShowViewListener();
        exitAnimListener = new HideViewListener();
    }

    /**
     * The first run shows the usage guide and opens the scenic panel once the guide closes. Later
     * runs open the scenic panel after a 500 ms delay on the main looper.
     */
    private void showGuideOrPlay() {
        boolean hasShownGuide = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(MAP_GUIDE_KEY, false);
        if (!hasShownGuide) {
            useGuidePopwindow = new UseGuidePopwindow(getActivity());
            useGuidePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    useGuidePopwindow = null;
                    hideAllInfoAir();
                    showAirEnter(scenicSpotAirMgr);
                }
            });
            useGuidePopwindow.showAtLocation(mapFrame, Gravity.CENTER, 0, 0);
            // The flag is written as soon as the guide is shown, so closing the app mid-guide
            // still counts as seen.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                    .putBoolean(MAP_GUIDE_KEY, true).apply();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAllInfoAir();
                    showAirEnter(scenicSpotAirMgr);
                }
            }, 500);
        }
        // The auto-play hint is shown only when auto-play starts enabled, that is when no ticket
        // is needed.
        if (autoPlayEnabled) {
            showToast("到达景点附近，讲解会自动为您播放");
        }
    }

    /**
     * The location-control dialog writes `autoPlayEnabled` directly, keeps the spot list's tour
     * switch in step, and turns "needs key" into the purchase popup.
     */
    private void initLocControlAndPopups() {
        locControlDialog = new LocControlDialog(getActivity());
        locControlDialog.setOnSwitchedListener(new LocControlDialog.LocControlListener() {
            @Override
            public void onSwitched(boolean isOpen) {
                autoPlayEnabled = isOpen;
                spotListMgr.setTourOpenStatus(isOpen);
                ToastUtils.getInstance().show(autoPlayEnabled ? "到达景点附近，讲解会自动为您播放" : "自动播放已关闭", 3000);
            }

            @Override
            public void needKeyCheck() {
                showPayWindow(true);
            }
        });
        //判断使用何种弹窗
        if (ticketInfo != null && ticketInfo.isValid()) {
            double orderPrice = 0;
            int coinPrice = 0;

            // Each price entry is matched on its code: code "1" sets `hasCoinTicket` and the coin
            // price, code "2" sets the order price. If a code repeats, the last entry wins.
            for (int i = 0; i < ticketInfo.getPriceInfo().getValidates().size(); i++) {
                if (ticketInfo.getPriceInfo().getValidates().get(i).getCode().equals("1")) {
                    hasCoinTicket = true;
                    coinPrice = (int) ticketInfo.getPriceInfo().getValidates().get(i).getPrice();
                }
                if (ticketInfo.getPriceInfo().getValidates().get(i).getCode().equals("2")) {
                    orderPrice = ticketInfo.getPriceInfo().getValidates().get(i).getPrice();
                }
            }
            // The coin price is truncated to int and the order price stays double, so 12.8 coins
            // becomes "12" while an order price of 30 becomes "30.0" in the popup strings.
            if (hasCoinTicket) {
                tourCoinPopWindow = new TourCoinPopWindow(getActivity());
                tourCoinPopWindow.init(currentSpot.getId(), coinPrice + "", orderPrice + "", ticketInfo.getPriceInfo().getProductId(), ticketInfo.getCustomTel());
            } else {
                tourMoneyPopWindow = new TourMoneyPopWindow(getActivity());
                tourMoneyPopWindow.init(currentSpot.getId(), orderPrice + "", ticketInfo.getPriceInfo().getProductId(), ticketInfo.getCustomTel());
            }
        }
    }

    /**
     * The spot list opens in its "nearby" form (`false`) with the current lock state and the
     * activity's consumption list.
     */
    private void initSpotList() {
        spotListMgr.initData(currentSpot, isTicketRequired(), mapActivity.consumptionList, false);
        spotListMgr.setOnViewClickListener(new SpotListMgr.SpotClickListener() {
            @Override
            public boolean onTourClick(View view) {
                // Returns true after showing the purchase popup while locked. Otherwise auto-play
                // is set from the negated selected state of the tour button, a toast is shown and
                // false is returned.
                if (isTicketRequired()) {//未购票
                    showPayWindow(true);
                    return true;
                } else {
                    autoPlayEnabled = !view.isSelected();
                    ToastUtils.getInstance().show(autoPlayEnabled ? "到达景点附近，讲解会自动为您播放" : "自动播放已关闭", 3000);
                    return false;
                }
            }

            @Override
            public void onDrawClick(View drawBtn, boolean isOpen) {
                updateTileOverlay(isOpen);
            }

            @Override
            public void onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                hideAllInfoAir();
                SpotListAdapter listAdapter = spotListMgr.getSpotListAdapter();
                MapInfo spotInfo = listAdapter.getGroup(groupPosition);
                MapInfo childInfo = listAdapter.getChild(groupPosition, childPosition);
                // A group with an indoor part opens the detail screen for the tapped child;
                // otherwise the group's panel opens with that child preselected by index.
                if (spotInfo.hasInDoor()) {
                    openSpotDetail(spotInfo, childInfo);
                } else {
                    showSpotAir(spotInfo, childPosition);
                }
            }

            @Override
            public void onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                hideAllInfoAir();
                MapInfo group = spotListMgr.getSpotListAdapter().getGroup(groupPosition);
                showSpotAir(group, -1);
            }

            @Override
            public void onScenicNameClick(View view) {
                hideAllInfoAir();
                MapInfo spotInfo = (MapInfo) view.getTag();
                showSpotAir(spotInfo, -1);
            }

            @Override
            public void onScenicCloseClick(View view) {
                showBottomWindow();
            }
        });
    }

    /**
     * Devices come from the overlay provider, which `initMapController` has already created.
     */
    private void initDeviceList() {
        List<MapPoi2> deviceList = mapDataProvider.getAllDevices();
        deviceListMgr.initData(deviceList, mapActivity.consumptionList);
        deviceListMgr.setOnViewClickListener(new DeviceListMgr.DeviceListListener() {
            @Override
            public void onViewCheckedChanged(View v, boolean trafficChecked, boolean doorChecked) {
                // A filter change updates the provider, the list and the bottom bar with the same
                // two flags, then redraws the map without a line id or recommendations.
                mapDataProvider.updateShowDeviceType(doorChecked, trafficChecked);
                deviceListMgr.setData(lastLocation, trafficChecked, doorChecked);
                deviceBottomMgr.setData(trafficChecked, doorChecked);
                refreshMapForHead(null, null);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideAllInfoAir();
                DeviceListAdapter deviceListAdapter = (DeviceListAdapter) parent.getAdapter();
                MapPoi2 mapPoi = (MapPoi2) deviceListAdapter.getItem(position);
                moveToLocation(mapPoi.getPosition());
                showDeviceAir(mapPoi);
            }
        });
    }

    /**
     * The traffic and door toggles redraw the map immediately. The frame tap opens the full device
     * list filtered by the same flags and sorted against `lastLocation`.
     */
    private void initDeviceBottom() {
        deviceBottomMgr.setOnViewClickListener(new DeviceBottomMgr.DeviceBottomListener() {
            @Override
            public void deviceLocClick(View view) {
                checkGpsAndLocate();
            }

            @Override
            public void deviceTrafficClick(View view, boolean trafficChecked, boolean doorChecked) {
                mapDataProvider.updateShowDeviceType(doorChecked, trafficChecked);
                refreshMapForHead(null, null);
            }

            @Override
            public void deviceDoorClick(View view, boolean trafficChecked, boolean doorChecked) {
                mapDataProvider.updateShowDeviceType(doorChecked, trafficChecked);
                refreshMapForHead(null, null);
            }

            @Override
            public void deviceFrameClick(View view, boolean trafficChecked, boolean doorChecked) {
                hideAllInfoAir();
                deviceListMgr.setData(lastLocation, trafficChecked, doorChecked);
                deviceListMgr.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Listeners are attached before `initData`, so the panel has its callbacks from the first data
     * load.
     */
    private void initDeviceAir() {
        deviceAirMgr.setOnViewClickListener(new DeviceAirMgr.DeviceAirListener() {
            @Override
            public void airDeviceGoodsClick(View view) {
                ProductSummary ps = (ProductSummary) view.getTag();
                handleConsumptionClick(ps);
            }

            @Override
            public void airDeviceNavi(View view) {
                MapPoi2 poi2 = (MapPoi2) view.getTag();
                navigateTo(new LatLng(poi2.getLat(), poi2.getLng()));
            }
        });
        // The device panel gets the spot id, rotation, navigation permission and the activity's
        // consumption list.
        deviceAirMgr.initData(currentSpot.getId(), currentSpot.getRotation(), canNavi, mapActivity.consumptionList);
    }

    /**
     * The spot panel gets the spot id, navigation flag, rotation, the activity's recommendations
     * and consumption list, and is then filled with the whole scenic area as its first spot.
     */
    private void initSpotAir() {
        spotAirMgr.initData(currentSpot.getId(), canNavi, currentSpot.getRotation(), mapActivity.playRecommends, mapActivity.consumptionList);
        spotAirMgr.setOnViewClickListener(new SpotAirMgr.SpotAirClickListener() {
            @Override
            public void airSpotIndoorClick(View view, MapInfo info) {
                MapInfo indoorInfo = (MapInfo) view.getTag();
                openSpotDetail(indoorInfo, info);
            }

            @Override
            public void airSpotPlayer(View view) {
                MapInfo mapInfo = (MapInfo) view.getTag();
                boolean motivation = isTicketRequired();
                if (motivation) {//需解锁？进行解锁操作
                    showPayWindow(true);
                } else {
                    AudioController.getInstance().play(mapInfo, extraBundle, getActivity().getClass().getName());
                    showBottomWindow();
                }
            }

            @Override
            public void airChildSpotLocClick(View view) {
                MapInfo childSpot = (MapInfo) view.getTag();
                showSpotAir(childSpot, -1);
            }

            @Override
            public void airSpotConsumptionClick(View view) {
                ProductSummary ps = (ProductSummary) view.getTag();
                handleConsumptionClick(ps);
            }

            @Override
            public void airSpotNavi(View view) {
                MapInfo mapInfo = (MapInfo) view.getTag();
                navigateTo(new LatLng(mapInfo.getLat(), mapInfo.getLng()));
            }

            // The list needs a position to sort against, so it stays closed until the first fix
            // arrives.
            @Override
            public void airSpotListClick() {
                if (lastLocation != null) {
                    hideAllInfoAir();
                    refreshSpotList();
                    spotListMgr.setVisibility(View.VISIBLE);
                }
            }
        });
        spotAirMgr.setData(currentSpot, lastLocation);
    }

    /**
     * The bottom bar's player tap, like the spot panel's, opens the purchase popup while locked
     * instead of playing.
     */
    private void initPlaySpotBottom() {
        playSpotBottomMgr.setOnViewClickListener(new PlaySpotBottomMgr.PlaySpotClickListener() {
            @Override
            public void playSpotLocClick(View view) {
                checkGpsAndLocate();
            }

            @Override
            public void playSpotPlayerClick(View view) {
                if (isTicketRequired()) {
                    showPayWindow(true);
                } else {
                    MapInfo mapInfo = (MapInfo) view.getTag();
                    AudioController.getInstance().play(mapInfo, extraBundle, getActivity().getClass().getName());
                }
            }

            @Override
            public void playSpotMgrClick(View view) {
                if (lastLocation != null) {
                    hideAllInfoAir();
                    refreshSpotList();
                    spotListMgr.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 检测Gps状态与定位
     */
    private void checkGpsAndLocate() {
        // With GPS on, the map pans to the last fix. With GPS off, the settings prompt is prepared
        // with its "settings" action leading to the device GPS settings.
        if (!GpsUtil.isOPen()) {
            if (gpsAlertDialog == null) {
                gpsAlertDialog = new CommonAlertDialog(getActivity());
            }
            gpsAlertDialog.init("打开GPS将提升智能导游准确度，是否开启？", "设置", "取消");
            gpsAlertDialog.setOnOptionClickListener(new CommonAlertDialog.AlertOptionListener() {
                @Override
                public void OK() {
                    DeviceUtils.gotoSettingGps(getActivity());
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            moveToCurrentLocation();
        }
    }

    /**
     * Pans without changing zoom; does nothing before the first fix or before the map exists.
     */
    private void moveToCurrentLocation() {
        //移动到当前最新报数的地址，不做范围限制
        if (baiduMap != null && lastLocation != null) {
            MapStatusUpdate lloc = MapStatusUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
            baiduMap.animateMapStatus(lloc);
        }
    }

    /**
     * Keeps the current zoom level; quietly does nothing while `baiduMap` is null.
     */
    public void moveToLocation(LatLng latLng) {
        if (baiduMap != null) {
            MapStatusUpdate lf = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(lf);
        }
    }

    /**
     * The type grid is filled from `headData`, so `initHead` must have run first.
     */
    private void initConsumptionList() {
        consumptionTypeListAdapter = new ConsumptionAdapter(getActivity());
        consumptionList.setAdapter(consumptionTypeListAdapter);
        consumptionTypeListAdapter.setData(headData);
        consumptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsumptionAdapter consumptionAdapter = (ConsumptionAdapter) parent.getAdapter();
                // Tapping the selected type again just closes the grid. A new type hides all
                // panels, updates the head text, filters the markers, reloads the pager for that
                // type sorted against `lastLocation` and shows the pager.
                if (position == consumptionAdapter.getSelectedPosition()) {
                    consumptionList.setVisibility(View.GONE);
                } else {
                    hideAllInfoAir();
                    consumptionAdapter.setSelectedPosition(position);
                    String typeName = consumptionAdapter.getItem(position);
                    showConsumptionList(false, typeName);
                    mapDataProvider.setConsumptionType(typeName);
                    refreshMapForHead(null, null);
                    consumptionDetailAdapter.updateData(typeName, lastLocation);
                    if (consumptionDetailAdapter.getCount() > 1) {
                        consumptionPager.setCurrentItem(1);
                    }
                    consumptionPager.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The adapter and its listener exist only when lines or must-play entries can be shown. Head
     * callbacks that reach `mapLineAdapter` are reachable only through tabs built from the same
     * data.
     */
    private void initMapLineList() {
        if (showMapLineList || headData.getMapLine() > 0) {
            mapLineAdapter = new MapLineListAdapter(getActivity());
            mapLineList.setAdapter(mapLineAdapter);
            mapLineAdapter.setData(currentSpot.getMaplines(), headData.getPlayRecommend() > 0);
            mapLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MapLineListAdapter lineAdapter = (MapLineListAdapter) parent.getAdapter();
                    // A second tap on the selected row closes the list without changing the mode.
                    if (position == lineAdapter.getSelectedPosition()) {
                        //再次点击反选效果
                        mapLineList.setVisibility(View.GONE);
                    } else {
                        hideAllInfoAir();
                        lineAdapter.setSelectedPosition(position);
                        ScenicCategory line = lineAdapter.getItem(position);
                        String mapLineStr = line.getTitle();
                        showMapLineList(false, mapLineStr);
                        // Must-play draws the activity's recommendation list; a line title draws
                        // that line by its id. Rows matching neither leave the mode unchanged.
                        if ("必玩清单".equals(mapLineStr)) {//特殊类型，必玩点
                            locationBtn.setVisibility(View.VISIBLE);
                            mustPlayList.setVisibility(View.VISIBLE);
                            headType = HeadType.MODE_RECOMMEND;
                            refreshMapForHead(null, mapActivity.playRecommends);
                        } else if (headData.getMapLineStr() != null && headData.getMapLineStr().contains(mapLineStr)) {//游览线路
                            playSpotBottomMgr.setVisibility(View.VISIBLE);
                            headType = HeadType.MODE_LINE;
                            refreshMapForHead(line.getId(), null);
                        }
                    }
                }
            });
        }
    }


    /**
     * Does nothing for spots without custom tiles. Otherwise it replaces any existing layer and
     * frees the previous local provider before building a new one, so repeated toggles do not pile
     * up layers.
     */
    private void updateTileLayer() {
        if (currentSpot.hasTiles()) {
            if (tileOverlay != null && baiduMap != null) {
                tileOverlay.removeTileOverlay();
            }
            if (tileProvider != null && tileProvider instanceof DataTileProvider) {
                ((DataTileProvider) tileProvider).destroy();//为释放内存主动释放资源
            }

            // When `isOfflineMap` is true, tiles come from the drawing URL in the head data and
            // are used between zoom levels 3 and 21. When it is false, they are read by
            // `DataTileProvider` from the attraction's root directory.
            if (isOfflineMap) {
                tileProvider = new UrlTileProvider() {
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
                        return headData.getTourDataInfoAmapGuideMap().getDrawingPicUrl();
                    }
                };
            } else {
                String rootDir = AppConfig.getAttractionRootDirectory(currentSpot.getId()) + "/";
                tileProvider = new DataTileProvider(currentSpot.getTilesInfo(), rootDir);
            }

            // The overlay's bounds span latitude −80 to 80 and longitude −180 to 180, so the
            // bounds never clip the provider's tiles in practice.
            TileOverlayOptions opt = new TileOverlayOptions();
            LatLng dNelatlng = new LatLng(80, 180);
            LatLng dSwlatlng = new LatLng(-80, -180);
            opt.tileProvider(tileProvider);
            opt.setMaxTileTmp(MAX_TILE_CACHE_SIZE);
            opt.setPositionFromBounds(new LatLngBounds.Builder().include(dNelatlng).include(dSwlatlng).build());
            tileOverlay = baiduMap.addTileLayer(opt);
        }
    }

    /**
     * Reuses the existing helper and its listener if one is already there, and starts it again.
     */
    private void startLocation() {
        if (locationHelper == null) {
            locationHelper = new BaiduLocator(locationListener);
        }
        locationHelper.start();
    }


    /**
     * Each non-null fix updates the location overlay and then overwrites the fix's own coordinates
     * with the overlay's position. It is then stored and pushed to the provider, the line guide,
     * the signal icon and nearby auto-play, in that order.
     */
    BaiduLocator.OnLocationChangedListener locationListener = new BaiduLocator.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(BDLocation location) {
            if (location != null) {
                // The overlay is updated first so that `toMapLatLng` can read the position it has
                // just computed for this fix.
                locationView.onLocationChanged(location);
                LatLng converedLatLng = toMapLatLng(location);
                location.setLatitude(converedLatLng.latitude);//将原始矫正数据进行位置更新
                location.setLongitude(converedLatLng.longitude);
                lastLocation = location;
                if(mapDataProvider != null){
                 mapDataProvider.updateLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
                }
                //线路导览：路线与距离
                lineGuide(lastLocation);
                //gps信号度：更改Gps 头标图标与告示信息
                updateGpsSignal(lastLocation.getRadius());
                updateNearbyPlay();
            }
        }
    };

    /**
     * The provider and its map listeners are installed once per fragment. `locationView` is
     * rebuilt on every call and needs the map fragment's view.
     */
    private void initMapController() {
        if (mapDataProvider == null) {
            mapDataProvider = new MapOverlayProvider(this, currentSpot.hasTiles());
            mapDataProvider.setUp(baiduMap, currentSpot);
            baiduMap.setOnMapStatusChangeListener(mapDataProvider.mapStatusListener);
            baiduMap.setOnMarkerClickListener(markerClickListener);
            baiduMap.setOnMapClickListener(mapClickListener);
        }
        locationView = new LocationOverlayManager(getActivity(), baiduMap, mapFragment.getMapView());
    }

    /**
     * Set in `initLocControlAndPopups` when any price entry has code "1"; it picks the coin popup
     * over the money popup in `showPayWindow`.
     */
    private boolean hasCoinTicket = false;

    /**
     * Markers carry their id under "id" and a `MarkerType` under "type". Taps on markers without
     * both fall through and return false, so the map handles them itself.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle exraInfo = marker.getExtraInfo();
            if (exraInfo != null) {
                String poiId = exraInfo.getString("id");
                MarkerType markerTypeType = (MarkerType) exraInfo.getSerializable("type");
                if (!TextUtils.isEmpty(poiId) && markerTypeType != null) {
                    // Known markers are raised above overlapping ones before the type-specific
                    // panel opens.
                    if (mapDataProvider.getMarkerById(poiId) != null) {
                        marker.setToTop();
                    }
                    switch (markerTypeType) {
                        case TYPE_PLAY_SPOT:
                            hideAllInfoAir();
                            MapInfo spotInfo = mapDataProvider.getInfoById(poiId);
                            showSpotAir(spotInfo, -1);
                            break;
                        case TYPE_AUXILIARY:
                            hideAllInfoAir();
                            MapPoi2 device = mapDataProvider.getDeviceById(poiId);
                            if (device != null) {
                                showDeviceAir(device);
                            }
                            break;
                        case TYPE_TOILET:
                            hideAllInfoAir();
                            MapPoi2 toilet = mapDataProvider.getToiletById(poiId);
                            if (toilet != null) {
                                showDeviceAir(toilet);
                            }
                            break;
                        // Recommendation markers open their detail screen directly and leave the
                        // current panels as they are.
                        case TYPE_RECOMMEND:
                            Intent intent = new Intent(getActivity(), PlayRecommendDetailActivity.class);
                            intent.putExtra("extra_id", poiId);
                            getActivity().startActivity(intent);
                            break;
                        // A product marker selects that product and moves the pager to its page,
                        // so marker and card stay in step.
                        case TYPE_CONSUMPTION:
                            hideAllInfoAir();
                            ProductSummary productInfo = mapDataProvider.getConsumptionById(poiId);
                            if (productInfo != null) {
                                mapDataProvider.setSelectedConsumptionId(poiId);
                                int position = consumptionDetailAdapter.getPositionForItem(productInfo);
                                consumptionPager.setCurrentItem(position);
                                consumptionPager.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    // True is returned for every marker carrying both keys, even when the lookup
                    // finds nothing to show.
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Tapping the map or a built-in POI closes info panels and restores the mode's bottom panels;
     * the POI callback returns false.
     */
    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            showBottomWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            showBottomWindow();
            return false;
        }
    };

    /**
     * Runs once; later calls keep the existing map. Zoom is limited from 3 up to the spot's
     * maximum, and rotation and tilt gestures are disabled so the user cannot undo the rotation
     * set by `rotateMap`.
     */
    private void initBaiduMap() {
        if (baiduMap == null) {
            baiduMap = mapFragment.getBaiduMap();
            baiduMap.clear();
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            baiduMap.setMaxAndMinZoomLevel(currentSpot.getMax(), 3);
            mapFragment.getMapView().showScaleControl(false);
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            baiduMap.getUiSettings().setCompassEnabled(false);
        }
    }

    /**
     * Releases the scenic panel, overlay provider, location helper, tile layer, location overlay,
     * head view and route search; each is null-checked because setup may never have run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scenicSpotAirMgr != null) {
            scenicSpotAirMgr.onDestroy();
        }
        if (mapDataProvider != null) {
            mapDataProvider.onDestroy();
        }
        if (locationHelper != null) {
            locationHelper.onDestroy();
        }
        if (tileOverlay != null) {
            tileOverlay.removeTileOverlay();
        }
        if (locationView != null) {
            locationView.onDestroy();
        }
        if (mapHead != null) {
            mapHead.onDestroy();
        }
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }

    /**
     * 地图角度旋转
     * currentSpot的rotation为当前旋转角度，与北方方向为顺时针方向
     * baiduMap放旋转角度为北方方向为顺时针方向
     */
    private void rotateMap() {
        // Example: a spot rotation of 30 sets a map rotation of −30; a rotation of 0 leaves the
        // map as it is.
        if (currentSpot.getRotation() != 0) {
            MapStatus m = new MapStatus.Builder().rotate(-currentSpot.getRotation()).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(m));
        }
    }

    /**
     * Parallel lists: index i of each holds one point's latitude and longitude; both are filled
     * together by `addBoundPoints`.
     */
    private List<Double> boundLats = new ArrayList<>();
    private List<Double> boundLngs = new ArrayList<>();

    /**
     * Points are collected only on the first call, and later calls, such as after quitting a
     * route, reuse them. With points, the map fits their bounds after 100 ms in a 500 ms
     * animation; without any, it zooms to the spot centre at the spot's initial zoom.
     */
    public void initBounds() {
        if (boundLats == null || boundLats.size() == 0) {
            addBoundPoints(currentSpot);
        }
        //根据景点范围缩放至合适比例
        if (boundLats != null && boundLats.size() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LatLngBounds latLngBounds = DeviceUtils.getLatLngBounds(boundLats, boundLngs);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds), 500);
                }
            }, 100);
        } else {
            // Fallback used when the spot has no devices, toilets or child spots with positive
            // coordinates.
            MapStatusUpdate futureZoomStatus = MapStatusUpdateFactory.newLatLngZoom(new LatLng(currentSpot.getLat(), currentSpot.getLng()), currentSpot.getInitZoom());
            baiduMap.animateMapStatus(futureZoomStatus, 500);
        }
    }

    /**
     * Devices are added first, then toilets, then child spots; only entries with positive latitude
     * and positive longitude count, so a 0/0 placeholder is never included.
     */
    private void addBoundPoints(MapInfo spot) {
        if ((spot.getChilds() == null || spot.getChilds().size() == 0) &&
                (spot.getDevices() == null || spot.getDevices().size() == 0) &&
                (spot.getToilet() == null || spot.getToilet().size() == 0)) {
            return;
        }
        if (spot.getDevices() != null && spot.getDevices().size() > 0) {
            for (MapPoi2 poi2 : spot.getDevices()) {
                if (poi2.getLat() > 0 && poi2.getLng() > 0) {
                    boundLats.add(poi2.getLat());
                    boundLngs.add(poi2.getLng());
                }
            }
        }
        if (spot.getToilet() != null && spot.getToilet().size() > 0) {
            for (MapPoi2 toilet : spot.getToilet()) {
                if (toilet.getLat() > 0 && toilet.getLng() > 0) {
                    boundLats.add(toilet.getLat());
                    boundLngs.add(toilet.getLng());
                }
            }
        }
        if (spot.getChilds() != null && spot.getChilds().size() > 0) {
            for (MapInfo child : spot.getChilds()) {
                if (child.getLat() > 0 && child.getLng() > 0) {
                    boundLats.add(child.getLat());
                    boundLngs.add(child.getLng());
                }
            }
        }
    }

    /**
     * Hides every info panel, list and pager that is visible, with side effects: closing the spot
     * panel removes its play-range circle, and closing the device panel clears the device
     * highlight. The spot list drops the soft keyboard, and the scenic panel leaves through its
     * exit animation.
     */
    public void hideAllInfoAir() {
        if (spotFeedback.getVisibility() == View.VISIBLE) {
            spotFeedback.setVisibility(View.GONE);
        }
        if (locationBtn.getVisibility() == View.VISIBLE) {
            locationBtn.setVisibility(View.GONE);
        }
        if (playSpotBottomMgr.getVisibility() == View.VISIBLE) {
            playSpotBottomMgr.setVisibility(View.GONE);
        }
        if (deviceBottomMgr.getVisibility() == View.VISIBLE) {
            deviceBottomMgr.setVisibility(View.GONE);
        }
        if (spotAirMgr.getVisibility() == View.VISIBLE) {
            spotAirMgr.setVisibility(View.GONE);
            mapDataProvider.removePlayRange();
        }
        if (mapLineList.getVisibility() == View.VISIBLE) {
            mapLineList.setVisibility(View.GONE);
        }
        if (deviceAirMgr.getVisibility() == View.VISIBLE) {
            deviceAirMgr.setVisibility(View.GONE);
            mapDataProvider.setSelectedDeviceId(null);
        }
        if (mustPlayList.getVisibility() == View.VISIBLE) {
            mustPlayList.setVisibility(View.GONE);
        }
        if (deviceListMgr.getVisibility() == View.VISIBLE) {
            deviceListMgr.setVisibility(View.GONE);
        }
        if (spotListMgr.getVisibility() == View.VISIBLE) {
            spotListMgr.hideSoftInput();
            spotListMgr.setVisibility(View.GONE);
        }
        if (consumptionList.getVisibility() == View.VISIBLE) {
            consumptionList.setVisibility(View.GONE);
        }
        if (consumptionPager.getVisibility() == View.VISIBLE) {
            consumptionPager.setVisibility(View.GONE);
        }
        if (scenicSpotAirMgr.getVisibility() == View.VISIBLE) {
            hideAirExit(scenicSpotAirMgr);
        }
    }

    /**
     * After clearing everything, shows the default panels of the current mode: play-spot gets
     * feedback and the bottom bar, and line gets the bottom bar. Toilet gets the location button,
     * must-play gets that button and the list button, facilities get the device bar, and
     * consumption gets the pager.
     */
    public void showBottomWindow() {
        //恢复底部相关信息
        hideAllInfoAir();
        // The extra visibility checks in these conditions hold right after `hideAllInfoAir`, which
        // has just hidden those panels.
        if (headType == HeadType.MODE_PLAY_SPOT && spotFeedback.getVisibility() == View.GONE) {
            spotFeedback.setVisibility(View.VISIBLE);
        }
        if (playSpotBottomMgr.getVisibility() != View.VISIBLE
                && (headType == HeadType.MODE_PLAY_SPOT || headType == HeadType.MODE_LINE)
                && spotListMgr.getVisibility() == View.GONE
                && spotAirMgr.getVisibility() == View.GONE) {
            playSpotBottomMgr.setVisibility(View.VISIBLE);
        }
        if (locationBtn.getVisibility() != View.VISIBLE &&
                (headType == HeadType.MODE_TOILET || headType == HeadType.MODE_RECOMMEND) &&
                deviceAirMgr.getVisibility() == View.GONE) {
            locationBtn.setVisibility(View.VISIBLE);
        }
        if (mustPlayList.getVisibility() != View.VISIBLE && headType == HeadType.MODE_RECOMMEND) {
            mustPlayList.setVisibility(View.VISIBLE);
        }
        if (deviceBottomMgr.getVisibility() != View.VISIBLE
                && headType == HeadType.MODE_AUXILIARY
                && deviceListMgr.getVisibility() == View.GONE
                && deviceAirMgr.getVisibility() == View.GONE) {
            deviceBottomMgr.setVisibility(View.VISIBLE);
        }
        if (headType == HeadType.MODE_CONSUMPTION && consumptionPager.getVisibility() == View.GONE) {
            consumptionPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the device panel with distance from `lastLocation` and highlights the device's marker;
     * `hideAllInfoAir` clears the highlight again.
     */
    private void showDeviceAir(MapPoi2 device) {
        deviceAirMgr.setData(device, lastLocation);
        deviceAirMgr.setVisibility(View.VISIBLE);
        mapDataProvider.setSelectedDeviceId(device.getId());
    }

    /**
     * True selects the remote drawing-URL tile provider in `updateTileLayer`; the offline-download
     * callback sets it back to false.
     */
    private boolean isOfflineMap;

    /**
     * Opens the error-report screen with the spot's id, name, centre and rotation; does nothing
     * before `setUpMap`.
     */
    @OnClick(R.id.spot_feedback)
    public void feedbackClick(final View view) {
        if (currentSpot != null) {
            ScenicSpotsErrorActivity.startActivity(getActivity(), currentSpot.getId(), currentSpot.getName(),
                    currentSpot.getLat(), currentSpot.getLng(), currentSpot.getRotation());
        }
    }

    @OnClick(R.id.location_btn)
    public void locationClick(View view) {
        checkGpsAndLocate();
    }

    /**
     * Removes the drawn route, hides the quit button and refits the map to the scenic area; with
     * no route it does nothing, so callers may invoke it freely.
     */
    @OnClick(R.id.quit_navi_btn)
    public void quitNaviClick(View view) {
        if (currentRouteOverlay != null) {
            currentRouteOverlay.removeFromMap();
            currentRouteOverlay = null;
            quitNaviBtn.setVisibility(View.GONE);
            initBounds();
        }
    }

    /**
     * Opens the must-play list with the spot's name, id and centre as extras.
     */
    @OnClick(R.id.must_play_list)
    public void mustPlayListClick(View view) {
        Intent intent = new Intent(getActivity(), PlayRecommendActivity.class);
        intent.putExtra("extra_name", currentSpot.getName());
        intent.putExtra("extra_id", currentSpot.getId());
        intent.putExtra("scenic_lat", currentSpot.getLat());
        intent.putExtra("scenic_lng", currentSpot.getLng());
        getActivity().startActivity(intent);
    }

    /**
     * Syncs the dialog with the current auto-play and lock state, and with the accuracy radius
     * when a fix exists, before showing it.
     */
    @OnClick(R.id.map_gps)
    public void mapGpsClick(View view) {
        if (locControlDialog != null) {
            locControlDialog.updateSwitch(autoPlayEnabled, isTicketRequired());
            if (lastLocation != null) {
                locControlDialog.updateGpsView(lastLocation.getRadius());
            }
            locControlDialog.show();
        }
    }

    /**
     * Pans back to the spot centre over 500 ms at the current zoom.
     */
    @OnClick(R.id.return_scenic)
    public void returnScenicClick(View view) {
        MapStatusUpdate futureZoomStatus = MapStatusUpdateFactory.newLatLng(new LatLng(currentSpot.getLat(), currentSpot.getLng()));
        baiduMap.animateMapStatus(futureZoomStatus, 500);
    }

    /**
     * Opening rebuilds the layer from scratch through `updateTileLayer`; closing only removes the
     * overlay and keeps the provider.
     */
    private void updateTileOverlay(boolean isOpen) {
        if (isOpen) {
            updateTileLayer();
        } else {
            if (tileOverlay != null && baiduMap != null) {
                tileOverlay.removeTileOverlay();
            }
        }
    }

    /**
     * Resume passes the now-playing URL so the provider can mark that spot; stop and pause pass
     * null to clear the mark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.ResumeEvent event) {
        onPlayUrlChanged(event.audioUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PlayStartEvent event) {
        refreshPlayerStatus();
    }

    /**
     * Start and complete only refresh the player buttons; they do not change the playing URL or
     * the spot list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.StopEvent event) {
        onPlayUrlChanged(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PauseEvent event) {
        onPlayUrlChanged(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.CompleteEvent event) {
        refreshPlayerStatus();
    }

    /**
     * Refreshes both player buttons and the spot list, then hands the URL (or null) to the
     * provider.
     */
    private void onPlayUrlChanged(String audioUrl) {
        refreshPlayerStatus();
        refreshSpotList();
        if (mapDataProvider != null) {
            mapDataProvider.setPlayingUrl(audioUrl);
        }
    }

    /**
     * Shows `allSpotList` when `showAllSpots` is set and `nearbySpots` otherwise; `showAllSpots`
     * is false here.
     */
    private void refreshSpotList() {
        spotListMgr.setData(showAllSpots ? allSpotList : nearbySpots, lastLocation);//刷新点位列表
    }


    /**
     * Only a panel whose tagged spot owns the currently playing URL has its play/pause state
     * updated, so other spots' buttons keep their state.
     */
    private void refreshPlayerStatus() {
        String globalPlayUrl = AudioController.getInstance().getPlayUrl();
        // The spot panel is checked only while visible; the bottom bar is checked whatever its
        // visibility.
        if (spotAirMgr.getVisibility() == View.VISIBLE) {
            MapInfo spotPalyer = spotAirMgr.getPlayerTagObj();
            if (spotPalyer != null && spotPalyer.isContainAudioUrl(globalPlayUrl)) {
                spotAirMgr.setPlayerStatus(AudioController.getInstance().isPlaying());
            }
        }
        MapInfo playSpotPlayer = playSpotBottomMgr.getPlayerTagObj();
        if (playSpotPlayer != null && playSpotPlayer.isContainAudioUrl(globalPlayUrl)) {
            playSpotBottomMgr.setPlayerStatus(AudioController.getInstance().isPlaying());
        }
    }

    /**
     * The detail screen receives the activity's scenic JSON, the spot id, the indoor child's spot
     * id or null, and the offline flag.
     */
    private void openSpotDetail(MapInfo spotInfo, MapInfo indoorInfo) {
        showBottomWindow();
        BaiduAttractionDetailActivity.newInstance(getActivity(), mapActivity.scenicJsonText, spotInfo.getId(), indoorInfo == null ? null : indoorInfo.getSpotId(), isOfflineMap);
    }

    /**
     * Redraws the recommendation markers from the activity's current list, but only while that tab
     * is active.
     */
    public void updateMustPlayMarker() {
        if(headType == HeadType.MODE_RECOMMEND){
            refreshMapForHead(null, mapActivity.playRecommends);
        }
    }

    /**
     * Activation always closes any purchase popup; it does not re-check `isTicketRequired`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivateSpotEvent event) {
        Toast.makeText(getActivity(), "恭喜你已激活该景点", Toast.LENGTH_SHORT).show();
        dismissPopups();
    }

    /**
     * After login the popup closes only if the user is logged in and now holds the key for this
     * spot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        if (UserSession.isLogin() && !isTicketRequired()) {
            dismissPopups();
        }
    }

    /**
     * An account change re-runs the popup rules for the current mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountChangedEvent event) {
        setUnlockPopShowOrDismiss();
    }

    /**
     * At most one of the two popups is created by `initLocControlAndPopups`, so the result is that
     * popup's state, or false when neither exists.
     */
    private boolean isPopupShowing() {
        boolean isShowing = false;
        if (tourMoneyPopWindow != null) {
            isShowing = tourMoneyPopWindow.isShow();
        }
        if (tourCoinPopWindow != null) {
            isShowing = tourCoinPopWindow.isShow();
        }
        return isShowing;
    }

    /**
     * Each popup is dismissed only if it exists and is showing.
     */
    private void dismissPopups() {
        if (tourMoneyPopWindow != null && tourMoneyPopWindow.isShow()) {
            tourMoneyPopWindow.dismiss();
        }
        if (tourCoinPopWindow != null && tourCoinPopWindow.isShow()) {
            tourCoinPopWindow.dismiss();
        }
    }

    /**
     * Does nothing without ticket data or when the matching popup was never built;
     * `showIfNotLogin` is passed through to the popup unchanged.
     */
    private void showPayWindow(boolean showIfNotLogin) {
        if (ticketInfo != null) {
            if (hasCoinTicket) {
                if (tourCoinPopWindow != null) {
                    tourCoinPopWindow.showAtLocation(mapHead, showIfNotLogin);
                }
            } else {
                if (tourMoneyPopWindow != null) {
                    tourMoneyPopWindow.showAtLocation(mapHead, showIfNotLogin);
                }
            }
        }
    }

    /**
     * `selectedChildIndex` −1 opens the panel without a preselected child. The play-range circle
     * is drawn only when the provider accepts the new selection.
     */
    private void showSpotAir(MapInfo spotInfo, int selectedChildIndex) {
        spotAirMgr.setData(spotInfo, lastLocation, selectedChildIndex);
        moveToLocation(spotInfo.getPosition());
        if (mapDataProvider.setSelectedSpotId(spotInfo.getSpotId())) {
            mapDataProvider.showPlayRange(spotInfo.getPosition(), spotInfo.getScope());
        }
        spotAirMgr.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the consumption data once: after the first call the provider's list is non-null and
     * later calls do nothing. `consumptionDetailAdapter` must already exist from
     * `initConsumptionPager`.
     */
    public void initConsumptionData(List<ProductSummary> consumptions) {
        if (mapDataProvider != null && mapDataProvider.getConsumptions() == null) {
            mapDataProvider.initConsumptionData(consumptions);
            consumptionDetailAdapter.initData(consumptions, lastLocation);
            if (consumptionDetailAdapter.getCount() > 1) {
                consumptionPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Opens the screen matching the product type. Commodities need a login and send users to the
     * user screen otherwise; official guides open only when logged in and are ignored otherwise.
     * Unmatched types do nothing.
     */
    private void handleConsumptionClick(ProductSummary ps) {
        if (ps == null) {
            return;
        }
        String psType = ps.getType();

        if (psType.equals(ConsumptionType.Commodity.getType())) {//商品
            Logger.i("点击了没有:" + ps.getType());
            if (UserSession.isLogin()) {
                Intent itf = new Intent(getActivity(), TicketOrderActivity.class);
                itf.putExtra("extra_id", ps.getId());
                startActivity(itf);
            } else {
                startActivity(new Intent(context, UserActivity.class));
            }

        } else if (psType.equals(ConsumptionType.Lodging.getType())) {//酒店
            Intent ic = new Intent(getActivity(), HotelDetailActivity.class);
            ic.putExtra("extra_id", ps.getId());
            startActivity(ic);

        } else if (psType.equals(ConsumptionType.Delicacy.getType())) {//餐饮
            Intent iv = new Intent(getActivity(), RestaurantDetailActivity.class);
            iv.putExtra("extra_id", ps.getId());
            startActivity(iv);
        } else if (psType.equals(ConsumptionType.OfficialGuide.getType())) {//官方导游
            if (UserSession.isLogin()) {
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("extra_url", ps.getLinkUrl()));
            }
        } else if (psType.equals(ConsumptionType.AboriginalHelpLine.getType())) {//新人玩乐
            startActivity(new Intent(getActivity(), NewnessPlayDetailsActivity.class).putExtra("extra_id", ps.getId()));
        }
    }

    /**
     * Each new request first removes any drawn route. The start point is the last fix, or the
     * cached location when no fix has arrived yet.
     */
    private void navigateTo(LatLng endLatLng) {
        // Rapid repeated taps are ignored, so a double tap does not fire two searches.
        if (!ClickUtil.isFastDoubleClick()) {
            quitNaviClick(null);
            LatLng fromLatLng = null;
            if (lastLocation == null) {
                LocationCache cache = LocationCache.getInstance();
                fromLatLng = new LatLng(cache.getLat(), cache.getLng());
            } else {
                fromLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
            PlanNode stNode = PlanNode.withLocation(fromLatLng);
            PlanNode enNode = PlanNode.withLocation(endLatLng);
            double distance = DistanceUtils.getDistance(fromLatLng, endLatLng);
            // The distance decides the travel mode: 12,000 gives a driving search and 800 gives a
            // walking search; a result arrives later in the listener set up in `initRoutePlan`.
            if (distance > 10000) {//10km
                routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
            } else {
                routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
            }
        }
    }

    /**
     * Shows the return-to-scenic button when `attachedOut` is true and hides it otherwise.
     */
    public void setReturnScenicBtnStatus(boolean attachedOut) {
        returnScenic.setVisibility(attachedOut ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the scenic panel's lock state before animating. The animation runs only when the
     * view's Boolean tag is null or false; a true tag skips it, and visibility is then left to
     * whatever the listener would have set.
     */
    private void showAirEnter(View air) {
        scenicSpotAirMgr.updateLockStatus(isTicketRequired());
        enterAnimListener.setAnimView(air);
        enterAnimation.setAnimationListener(enterAnimListener);
        Boolean isLoadPraised = (Boolean) air.getTag();
        if (isLoadPraised == null || isLoadPraised == false) {
            air.startAnimation(enterAnimation);
        }
    }

    /**
     * Mirror of `showAirEnter` using the exit animation, with the same tag condition.
     */
    private void hideAirExit(View air) {
        exitAnimListener.setAnimView(air);
        exitAnimation.setAnimationListener(exitAnimListener);
        Boolean isLoadPraised = (Boolean) air.getTag();
        if (isLoadPraised == null || isLoadPraised == false) {
            air.startAnimation(exitAnimation);
        }
    }

    /**
     * Builds a new banner popup on each call and shows it centred over the map.
     */
    public void setAdvs(List<BannerInfo> bs) {
        advPopwindow = new AdvPopwindow(getActivity());
        advPopwindow.init(bs);
        advPopwindow.showAtLocation(mapFrame, Gravity.CENTER, 0, 0);
    }

    /**
     * Returns false after restoring the bottom panels when any overlay panel is open, and true
     * when none is.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = true;
        if (hasOpenWindow()) {
            showBottomWindow();
            result = false;
        }
        return result;
    }

    /**
     * Only overlay panels count; the bottom bars, the buttons and the consumption pager are not
     * checked.
     */
    private boolean hasOpenWindow() {
        return spotAirMgr.getVisibility() == View.VISIBLE
                || mapLineList.getVisibility() == View.VISIBLE
                || deviceAirMgr.getVisibility() == View.VISIBLE
                || deviceListMgr.getVisibility() == View.VISIBLE
                || spotListMgr.getVisibility() == View.VISIBLE
                || consumptionList.getVisibility() == View.VISIBLE
                || scenicSpotAirMgr.getVisibility() == View.VISIBLE;
    }

    /**
     * Feeds beacon readings to the location overlay; nothing happens before a spot with child
     * spots and the overlay exist. A missing beacon, location or provider clears the beacon
     * position with distance 0.
     */
    public void setBlueTooth(LocationInfo.BeaconLocation location, Beacon beacon) {
        if (currentSpot == null || currentSpot.getChilds() == null || currentSpot.getChilds().size() == 0
                || locationView == null) {
            return;
        }
        if (beacon == null || location == null || mapDataProvider == null) {//没有信号
            locationView.setBlueToothInfo(null, 0);
        } else {
            MapInfo info = mapDataProvider.getInfoById(String.valueOf(location.getLocationId()));
            if (info != null) {
                // Tour scale id 1 places the beacon at the spot itself; 7 places it at the parent
                // spot looked up through the provider's map handler. Other ids, or an unknown
                // location id, leave the overlay unchanged.
                if (info.getTourScaleId() == 1) {//蓝牙定位器挂在点位
                    locationView.setBlueToothInfo(new LatLng(info.getLat(), info.getLng()), beacon.getDistance());
                } else if (info.getTourScaleId() == 7) {
                    final MapInfo parentInfo = mapDataProvider.getMapHandler().getParentInfoByChildId(info.getSpotId());//蓝牙定位器挂在子点
                    locationView.setBlueToothInfo(new LatLng(parentInfo.getLat(), parentInfo.getLng()), beacon.getDistance());
                    // The indoor prompt is offered once, and only when the parent has an indoor
                    // part; accepting opens the parent's detail screen at the beacon's child spot.
                    if (!hasShownIndoorAlert && parentInfo.hasInDoor()) {
                        hasShownIndoorAlert = true;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //是否导航至室内点
                                CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
                                dialog.init("您不在该区域，是否查看您所在的位置地图？", "好的", "取消");
                                dialog.setOnOptionClickListener(new CommonAlertDialog.AlertOptionListener() {
                                    @Override
                                    public void OK() {
                                        openSpotDetail(parentInfo, info);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Prefers the overlay's position for the fix over the raw SDK coordinates, and falls back to
     * the raw values while the overlay has no position.
     */
    private LatLng toMapLatLng(BDLocation location) {
        if (locationView != null && locationView.getLocationLatlng() != null) {
            return locationView.getLocationLatlng();
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Null ids return false; otherwise the provider's spot for that id reports whether it has been
     * played.
     */
    public boolean isPlayedById(Object id) {
        if (id != null) {
            MapInfo info = mapDataProvider.getInfoById(id);
            return info.isPlayed();
        }
        return false;
    }
}
