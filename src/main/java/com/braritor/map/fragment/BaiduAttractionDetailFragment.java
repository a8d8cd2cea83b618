/*
 * Shows the indoor map of one child area of a scenic spot, with floor tabs, clickable area
 * polygons, facility markers, spot markers and audio-guide controls. onActivityCreated reads the
 * arguments and the host activity's scenic data, then starts the tour validation request, indexes
 * facilities, creates the play-record handler and calls updateAllData. updateAllData picks the
 * child and floor, and loadSubMap builds the map layers and asks for the play record. The
 * handler's result reaches refreshSpotItems, which places the spot markers with their played
 * state. Player, account and activation events from EventBus refresh the controls, and bluetooth
 * spot ids pushed by the activity can prompt a floor switch and start automatic playback.
 */
package com.braritor.map.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braritor.base.BaseEventFragment;
import com.braritor.base.AppConfig;
import com.braritor.communal.player.AudioController;
import com.braritor.communal.player.event.PlayerEvents;
import com.braritor.communal.util.UserSession;
import com.braritor.http.LoadingStyle;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.RxTransformers;
import com.braritor.map.event.ActivateSpotEvent;
import com.braritor.map.activity.BaiduAttractionDetailActivity;
import com.braritor.map.bean.MapElement;
import com.braritor.map.bean.MapMarker;
import com.braritor.map.bean.MapLocation;
import com.braritor.map.bean.FloorInfo;
import com.braritor.map.bean.ValidateResult;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.MapMarker2;
import com.braritor.map.bean.model.MapPoi2;
import com.braritor.map.listener.MapClickListener;
import com.braritor.map.controller.KeyManager;
import com.braritor.map.provider.IndoorSpotHandler;
import com.braritor.map.view.CommonAlertDialog;
import com.braritor.map.view.DeviceAirMgr;
import com.braritor.map.view.PlaySpotBottomMgr;
import com.braritor.map.view.SpotAirMgr;
import com.braritor.map.view.SpotListMgr;
import com.braritor.map.view.TourCoinPopWindow;
import com.braritor.map.view.TourMoneyPopWindow;
import com.braritor.map.view.IndoorMapView;
import com.braritor.map.b.MapItemListener;
import com.braritor.my.event.AccountEvents;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most panel changes call hideAllInfoAir before one panel (bottom player bar, spot popup, device
 * popup or spot list) is made visible.
 */
public class BaiduAttractionDetailFragment extends BaseEventFragment {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.indoorMap)
    IndoorMapView indoorMapView;

    @BindView(R.id.spot_list_mgr_frame)
    SpotListMgr spotListMgr;

    @BindView(R.id.spot_air_mgr_frame)
    SpotAirMgr spotAirMgr;

    @BindView(R.id.device_air_mgr_frame)
    DeviceAirMgr deviceAirMgr;

    @BindView(R.id.play_spot_bottom_mgr_frame)
    PlaySpotBottomMgr playSpotBottomMgr;

    @BindView(R.id.floor)
    LinearLayout floor;

    /**
     * Set in onActivityCreated only when the host is a BaiduAttractionDetailActivity; it supplies
     * the scenic root, the play list for automatic playback and the UI thread for bluetooth
     * updates.
     */
    private BaiduAttractionDetailActivity activity;
    private boolean isOnline;
    private MapInfo rootInfo;

    /**
     * Children of currentChild that have a located spot on the shown floor. It is rebuilt on every
     * loadSubMap and feeds the spot list and the bottom player bar.
     */
    List<MapInfo> childSpots = new ArrayList<>();
    private MapInfo currentChild;
    /**
     * Floor now shown. setBlueTooths compares it by reference, not by id.
     */
    private FloorInfo currentSubMap;
    private ItemShowCallback itemShowCallback = new ItemShowCallback();
    /**
     * Index of the shown floor in currentChild.getSubsubmaps(); the floor tab listener ignores
     * clicks on this index.
     */
    private int currentFloorIndex = 0;
    /**
     * Null until the validation request succeeds, and isTourLocked returns false while it is null.
     */
    private ValidateResult tourInfo;
    private TourCoinPopWindow coinPopWindow;
    private TourMoneyPopWindow moneyPopWindow;
    /**
     * Only ever set to true, in setupPopWindows; it picks which pay window is built and shown.
     */
    private boolean hasCoinPrice = false;
    /**
     * Facility POIs keyed by id, from both the devices and toilet lists; with a shared id the
     * toilet entry overwrites the device entry.
     */
    private HashMap<String, MapPoi2> deviceMap = new HashMap<>();
    /**
     * Locations on the shown floor that are neither sub-areas nor facilities, keyed by smapId and
     * matched against each child's spot id.
     */
    private HashMap<String, MapLocation> spotLocationMap = new HashMap<>();


    private Bundle arguments;
    private IndoorSpotHandler asyncHandler;

    /**
     * Set to the opposite of isTourLocked once validation arrives, and toggled by the tour button
     * in the spot list.
     */
    private boolean autoPlay;//自动播放
    /**
     * Cleared when the user switches floor or clicks an area, so later loads fall back to the
     * first floor and select nothing.
     */
    private String grandsonId;//顺着特定孙子图标定位
    /**
     * Makes the "not in this area" prompt in setBlueTooths appear at most once per fragment
     * instance.
     */
    private boolean alertShown = false;
    /**
     * Spot ids with a play record: replaced by each handler result, then appended to after
     * automatic playback, which can add the same id again.
     */
    public List<String> playedSpotIds;


    /**
     * onActivityCreated reads "grandson_id", "child_id" and "is_online" from these arguments.
     */
    public static BaiduAttractionDetailFragment newInstance(Bundle arguments) {
        BaiduAttractionDetailFragment fragment = new BaiduAttractionDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baidu_attraction_detail, container, false);
        // Binds the @BindView fields and the home button click to this inflated view; every view
        // field is null before this.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 初始化播放记录异步处理器。
     */
    public void initAsyncHandler() {
        asyncHandler = new IndoorSpotHandler(getActivity());
        // Each result from the handler is cast to a list of played spot ids.
        asyncHandler.setListener(new IndoorSpotHandler.CompletionListener() {
            @Override
            public void onCompleted(Object result) {
                // The list is only used to mark markers on the current floor, so it must arrive
                // after loadSubMap has filled spotLocationMap.
                refreshSpotItems((List<String>) result);
            }
        });


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentViewStyle(1);

        FragmentActivity hostActivity = getActivity();
        if (hostActivity instanceof BaiduAttractionDetailActivity) {
            activity = (BaiduAttractionDetailActivity) hostActivity;
        }
        // The arguments are kept because every play request later passes them to AudioController.
        arguments = getArguments();
        grandsonId = arguments.getString("grandson_id");//孙子图 ID
        int childId = arguments.getInt("child_id", -1);//childId 在获得childInfo的时候会被使用到。
        isOnline = arguments.getBoolean("is_online");
        rootInfo = activity.scenic;//获取大景区的RootInfo

        // Listeners are attached before any data load, so the first area, device or item click
        // already reaches this fragment.
        indoorMapView.setOnAreaClickListener(areaListener);
        indoorMapView.setItemShowAble(itemShowCallback);


        //加载Tour验证
        loadTourValidate();

        //索引（基本上就是关联）所有map_devices 设备。
        indexDevices();

        //初始化异步访问对象
        initAsyncHandler();
        // Must follow initAsyncHandler, because loadSubMap calls asyncHandler.doWork.
        updateAllData(childId);
        // Runs after updateAllData so the bottom bar setup already sees currentChild and
        // childSpots. The validation request is asynchronous, so here tourInfo is usually still
        // null and isTourLocked returns false.
        setupViews();
    }

    /**
     * 显示一个child或者子景图的数据
     *
     * @param childId : ChildId , 显示特定Child    ，
     */
    public void updateAllData(int childId) {
        // Without children there is nothing to show, and the title, floors and map are left
        // untouched.
        if (rootInfo.getChilds() == null || rootInfo.getChilds().size() == 0)
            return;

        //根据 Child Id 设置 CurrentChild
        for (MapInfo child : rootInfo.getChilds()) {
            // If no child matches childId, currentChild keeps its previous value.
            if (child.getId() == childId) {
                currentChild = child;
                break;
            }
        }

        //设置景区名字
        title.setText(currentChild.getName());
        //刷新所有的floor
        refreshFloorTabs();

        //根据保存的孙图信息进行跳转
        if (grandsonId == null || currentChild.getSubsubmaps().size() <= 1)
            currentSubMap = currentChild.getSubsubmaps().get(0);  //Subsubmap 是孙子图
        else
            currentSubMap = findSubMapBySmapId(grandsonId);
        // Reached when grandsonId is on no floor. For example, with three floors and grandsonId
        // found only on the second, the second floor loads; with an unknown id, the first floor
        // loads. With one floor the search is skipped.
        if (currentSubMap == null)
            currentSubMap = currentChild.getSubsubmaps().get(0);

        //选择了特定孙子图，就加载特定的SubMap; 没有特定就加载默认的SubMap
        loadSubMap(currentSubMap);

        //更新 开始播放的 按钮图标
        if (playSpotBottomMgr != null)
            playSpotBottomMgr.updataData(childSpots.size() == 0 ? currentChild : childSpots.get(0), null, true);

    }

    /*索引（基本上就是关联）所有map_devices 设备。*/
    private void indexDevices() {
        // Facilities and toilets share one map, so a facility location on any floor can find its
        // POI by smapId.
        if (rootInfo.getDevices() != null && rootInfo.getDevices().size() > 0) {
            for (MapPoi2 devicePoi : rootInfo.getDevices()) {
                deviceMap.put(devicePoi.getId(), devicePoi);
            }
        }

        if (rootInfo.getToilet() != null && rootInfo.getToilet().size() > 0) {
            for (MapPoi2 devicePoi : rootInfo.getToilet()) {
                deviceMap.put(devicePoi.getId(), devicePoi);
            }
        }
    }

    /*加载Tour验证*/
    private void loadTourValidate() {
        // The request runs through the project's threading, loading and result transformers; on
        // failure ErrorConsumer gets the error and tourInfo stays null.
        getRestMethod().seachTourMapValidate(UserSession.getCurrentAccountId(), rootInfo.getId(), UserSession.getUUID())
                .compose(RxTransformers.<ValidateResult>io_main(LoadingStyle.FULL))
                .compose(RxTransformers.<ValidateResult>handleResult())
                .subscribe(new Consumer<ValidateResult>() {
                    @Override
                    public void accept(@NonNull ValidateResult validateResult) throws Exception {
                        tourInfo = validateResult;
                        // Locked tours start with automatic playback off, and the spot list's tour
                        // switch is set to match.
                        autoPlay = !isTourLocked();

                        if (spotListMgr != null) {
                            spotListMgr.setTourOpenStatus(autoPlay);
                        }
                        // bindKeyIfNeeded uses the same test as isTourLocked, so a key is bound
                        // exactly when the tour is locked. setupPopWindows must follow, because it
                        // reads tourInfo.
                        bindKeyIfNeeded();
                        setupPopWindows();
                    }
                }, new ErrorConsumer());
    }

    /*如果需要则进行绑定*/
    private void bindKeyIfNeeded() {
        if (tourInfo != null && tourInfo.isValid() && KeyManager.getInstance().getkey(String.valueOf(rootInfo.getId())) == null) {
            KeyManager.getInstance().BindKey();
        }
    }

    /*判断景区是否锁定*/
    private boolean isTourLocked() {
        // Locked means validation returned a valid result and KeyManager holds no key under the
        // root id as a string; a null tourInfo counts as unlocked.
        return tourInfo != null && tourInfo.isValid() && KeyManager.getInstance().getkey(String.valueOf(rootInfo.getId())) == null;
    }

    /**
     * Each manager below is a bound view, so this must run after onCreateView.
     */
    private void setupViews() {
        setupPlaySpotBottomMgr();
        setupSpotAirMgr();
        setupDeviceAirMgr();
        setupSpotListMgr();
    }

    /*初始化景点列表窗体*/
    private void setupSpotListMgr() {
        // Gets the lock state as it is now, usually false before validation returns;
        // loadTourValidate later corrects it through setTourOpenStatus.
        spotListMgr.initData(rootInfo, isTourLocked(), null, true);
        spotListMgr.setOnViewClickListener(new SpotListMgr.SpotClickListener() {
            @Override
            public void onGroupClick(ExpandableListView parent, View selfV, int groupPosition, long id) {
                hideAllInfoAir();
                // Group clicks show the whole group in the spot popup; -1 means no child row.
                MapInfo groupInfo = spotListMgr.getSpotListAdapter().getGroup(groupPosition);
                showSpotAir(groupInfo, -1);
            }

            @Override
            public boolean onTourClick(View tag) {
                //如果是不能操作的状态
                if (isTourLocked()) {
                    showPayWindow(true);
                    return true;
                }

                autoPlay = !tag.isSelected();
                showToast(autoPlay ? "到达景点附近，讲解会自动为您播放" : "自动播放已关闭");
                return false;
            }

            @Override
            public void onDrawClick(View v, boolean selected) {

            }

            @Override
            public void onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                hideAllInfoAir();
                MapInfo groupInfo = spotListMgr.getSpotListAdapter().getGroup(groupPosition);
                // A child row passes its childPosition, so the spot popup opens on that row of the
                // group.
                showSpotAir(groupInfo, childPosition);
            }

            @Override
            public void onScenicNameClick(View v) {
                hideAllInfoAir();
                // The scenic-name view carries its MapInfo as a tag.
                MapInfo info = (MapInfo) v.getTag();
                showSpotAir(info, -1);
            }

            @Override
            public void onScenicCloseClick(View v) {
                showBottomWindow();
            }
        });
    }

    private void setupDeviceAirMgr() {
        // The device popup gets the root id and rotation; its contents come later from
        // onDeviceClick.
        deviceAirMgr.initData(rootInfo.getId(), rootInfo.getRotation(), false, null);
    }

    private void setupPopWindows() {
        // No pay window is built unless validation returned a valid result, so showPayWindow may
        // find both windows null.
        if (tourInfo == null || !tourInfo.isValid())
            return;

        int coinCount = 0;
        double cash = 0;
        // Code "1" gives the coin price, cut to an int (12.9 becomes 12); code "2" gives the cash
        // price. When a code appears twice, the last entry wins.
        for (int i = 0; i < tourInfo.getPriceInfo().getValidates().size(); i++) {
            if (tourInfo.getPriceInfo().getValidates().get(i).getCode().equals("1")) {
                hasCoinPrice = true;
                coinCount = (int) tourInfo.getPriceInfo().getValidates().get(i).getPrice();
            }

            if (tourInfo.getPriceInfo().getValidates().get(i).getCode().equals("2")) {
                cash = tourInfo.getPriceInfo().getValidates().get(i).getPrice();
            }
        }
        // For example, entries {code "1", price 5} and {code "2", price 9.9} build the coin window
        // with "5" and "9.9"; with no code "2", cash shows as "0.0".
        if (hasCoinPrice) {
            coinPopWindow = new TourCoinPopWindow(getActivity());
            coinPopWindow.init(rootInfo.getId(), coinCount + "", cash + "", tourInfo.getPriceInfo().getProductId(), tourInfo.getCustomTel());
        } else {
            moneyPopWindow = new TourMoneyPopWindow(getActivity());
            moneyPopWindow.init(rootInfo.getId(), cash + "", tourInfo.getPriceInfo().getProductId(), tourInfo.getCustomTel());
        }
    }

    private void setupPlaySpotBottomMgr() {
        playSpotBottomMgr.setOnViewClickListener(new PlaySpotBottomMgr.PlaySpotClickListener() {

            @Override
            public void playSpotPlayerClick(View v) {
                if (isTourLocked()) {
                    showPayWindow(true);
                } else {
                    // The view's tag is the MapInfo to play; the host activity's class name is
                    // passed with the arguments.
                    AudioController.getInstance().play((MapInfo) v.getTag(), arguments, getActivity().getClass().getName());
                }
            }

            @Override
            public void playSpotMgrClick(View v) {
                hideAllInfoAir();
                // The list shows only spots located on the current floor.
                spotListMgr.setData(childSpots, null);
                spotListMgr.setVisibility(View.VISIBLE);
            }

            @Override
            public void playSpotLocClick(View v) {

            }

        });
        // Same choice as in updateAllData, done once the bar's listener is attached.
        playSpotBottomMgr.updataData(childSpots.size() == 0 ? currentChild : childSpots.get(0), null, true);
    }

    //点击地图图标弹出的图标。
    private void setupSpotAirMgr() {
        // The spot popup is configured once here; each showSpotAir or item tap then fills it with
        // a spot.
        spotAirMgr.initData(rootInfo.getId(), false, rootInfo.getRotation(), null, null);
        spotAirMgr.setOnViewClickListener(new SpotAirMgr.SpotAirClickListener() {
            @Override
            public void airSpotIndoorClick(View arr, MapInfo info) {
            }

            @Override
            public void airSpotNavi(View v) {

            }

            @Override
            public void airChildSpotLocClick(View v) {
                // Jumping to a child spot reuses the open popup without hiding the other panels.
                MapInfo mapInfo = (MapInfo) v.getTag();
                showSpotAir(mapInfo, -1);
            }

            @Override
            public void airSpotPlayer(View v) {
                MapInfo mapInfo = (MapInfo) v.getTag();
                if (isTourLocked()) {
                    showPayWindow(true);
                } else {
                    AudioController.getInstance().play(mapInfo, arguments, getActivity().getClass().getName());
                    // After playback starts, the popup closes and the bottom bar takes its place.
                    showBottomWindow();
                }
            }

            @Override
            public void airSpotConsumptionClick(View v) {

            }

            @Override
            public void airSpotListClick() {
                hideAllInfoAir();
                spotListMgr.setData(childSpots, null);
                spotListMgr.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 因为要显示新的信息窗体，隐藏所有的已经显示图标
     */
    public void hideAllInfoAir() {
        if (playSpotBottomMgr.getVisibility() == View.VISIBLE) {
            playSpotBottomMgr.setVisibility(View.GONE);
        }
        if (spotAirMgr.getVisibility() == View.VISIBLE) {
            spotAirMgr.setVisibility(View.GONE);
        }
        // Hiding the device popup also clears the device highlight on the map.
        if (deviceAirMgr.getVisibility() == View.VISIBLE) {
            deviceAirMgr.setVisibility(View.GONE);
            indoorMapView.setSelectedDeviceId(null);
        }

        if (spotListMgr.getVisibility() == View.VISIBLE) {
            // The soft keyboard is hidden before the list goes, since the list may have had focus.
            spotListMgr.hideSoftInput();
            spotListMgr.setVisibility(View.GONE);
        }
    }

    /*显示底部的弹出窗口*/
    public void showBottomWindow() {
        hideAllInfoAir();
        // Only the bottom bar is shown after hideAllInfoAir, which is the resting state used by
        // back and close actions.
        if (playSpotBottomMgr.getVisibility() != View.VISIBLE) {
            playSpotBottomMgr.setVisibility(View.VISIBLE);
        }
    }

    /*显示景点窗口信息*/
    private void showSpotAir(MapInfo poiInfo, int what) {
        // what is -1 for a whole group, or the child row position for a child click.
        spotAirMgr.setData(poiInfo, null, what);
        spotAirMgr.setVisibility(View.VISIBLE);
    }

    private void showPayWindow(boolean tour) {
        // Before validation returns there is no price data, so nothing is shown.
        if (tourInfo == null)
            return;

        // Uses the same coin-or-cash choice as setupPopWindows; the chosen window can be null when
        // validation was not valid.
        if (hasCoinPrice) {
            if (coinPopWindow != null) {
                coinPopWindow.showAtLocation(title, tour);
            }
        } else {
            if (moneyPopWindow != null) {
                moneyPopWindow.showAtLocation(title, tour);
            }
        }
    }

    //查找包含指定 smapId 的楼层
    private FloorInfo findSubMapBySmapId(String grandsonId) {
        // Returns the first floor of currentChild, in list order, that lists a location with this
        // smapId, or null. currentChild must already be set.
        FloorInfo subMap = null;
        for (FloorInfo tmpMap : currentChild.getSubsubmaps()) {
            if (tmpMap.getChilds() == null || tmpMap.getChilds().isEmpty()) {
                continue;
            }
            for (MapLocation loc : tmpMap.getChilds()) {
                if (grandsonId.equals(loc.getSmapId())) {
                    subMap = tmpMap;
                    break;
                }
            }
            if (subMap != null) {
                break;
            }
        }
        return subMap;
    }

    /*刷新所有的楼层选项卡*/
    private void refreshFloorTabs() {
        // Old tabs are removed first so a child switch does not stack tabs.
        floor.removeAllViews();
        // 大于一个楼层就要显示楼层切换
        if (currentChild.getSubsubmaps().size() > 1) {
            for (int i = 0; i < currentChild.getSubsubmaps().size(); i++) {
                FloorInfo floorInfo = currentChild.getSubsubmaps().get(i);
                View floorView = LayoutInflater.from(getActivity()).inflate(R.layout.item_map_indoor_floor, null);
                ((TextView) floorView.findViewById(R.id.floor_num)).setText(floorInfo.getFloor() + "F");
                floorView.setOnClickListener(floorClickListener);
                floorView.setTag(floorInfo);
                // Each tab is inserted at the top, so floors [1F, 2F, 3F] appear top to bottom as
                // 3F, 2F, 1F.
                floor.addView(floorView, 0);
            }
        }
    }

    /*加载室内地图*/
    private void loadSubMap(final FloorInfo subMap) {
        // Resets the map view before the new floor's layers are added.
        indoorMapView.initData();

        // 切换楼层选择状态
        currentFloorIndex = currentChild.getSubsubmaps().indexOf(subMap);
        //因为子地图是从下向上显示的。
        int viewFloorId = currentChild.getSubsubmaps().size() - 1 - currentFloorIndex;
        for (int i = 0; i < floor.getChildCount(); i++) {
            View floorView = floor.getChildAt(i);
            if (i == viewFloorId) {
                floorView.findViewById(R.id.floor_arrow).setVisibility(View.VISIBLE);
                TextView floorNum = (TextView) floorView.findViewById(R.id.floor_num);
                floorNum.setSelected(true);
                floorNum.setTextSize(18);
            } else {
                floorView.findViewById(R.id.floor_arrow).setVisibility(View.GONE);
                TextView floorNum = (TextView) floorView.findViewById(R.id.floor_num);
                floorNum.setSelected(false);
                floorNum.setTextSize(16);
            }
        }

        // 构建面数据
        List<MapLocation> areaData = subMap.getChilds();
        // Cleared on every floor load, so spots from the previous floor are never matched.
        spotLocationMap.clear();
        if (areaData != null && areaData.size() > 0) {
            List<MapElement> polygons = new ArrayList<>();
            List<MapMarker> markers = new ArrayList<>();
            for (MapLocation data : areaData) {
                // Sub-area locations become polygons whose id is the smapId; onAreaClick later
                // parses that id as a child id.
                if (data.getDataType().equals("子景点")) {
                    MapElement area = new MapElement();
                    area.setId(data.getSmapId());
                    area.setName(data.getLocationName());
                    area.setBaseX(data.getX());
                    area.setBaseY(data.getY());
                    polygons.add(area);
                } else if (data.getDataType().equals("辅助设施")) {
                    MapMarker marker = new MapMarker();
                    // Expects each facility location's smapId to be indexed in deviceMap, since
                    // its type is read right after.
                    MapPoi2 device = deviceMap.get(data.getSmapId());
                    marker.setDevice(device);
                    marker.setId(data.getSmapId());
                    marker.setName(data.getLocationName());
                    marker.setBaseX(data.getX());
                    marker.setBaseY(data.getY());
                    marker.setType(device.getType());
                    markers.add(marker);
                } else {
                    // All other types are treated as spot positions for the child spot matching
                    // below.
                    spotLocationMap.put(data.getSmapId(), data);
                }
            }
            // Layers are replaced only when the floor has locations.
            indoorMapView.setAreas(polygons);
            indoorMapView.setDevices(markers);
        }


        // Children missing a location, or with a null X or Y, are left out, so the list and the
        // map markers agree.
        childSpots.clear();
        List<MapInfo> childs = currentChild.getChilds();
        MapLocation loc;
        for (MapInfo info : childs) {
            loc = spotLocationMap.get(info.getSpotId());
            if (loc == null || loc.getX() == null || loc.getY() == null) {
                continue;
            }
            childSpots.add(info);
        }

        // 加载播放记录
        asyncHandler.doWork(rootInfo.getSpotId(), 3);

        // The floor picture is resolved for the root id, online or offline.
        String url = AppConfig.getGrandsonAttractionPicPath(rootInfo.getId(), subMap.getPic(), isOnline);
        // Only a successful load updates the map, and it is given the URL string, not the bitmap;
        // failures and cancels leave the old image.
        ImageLoader.getInstance()
                .loadImage(url, indoorMapView.getImageOptions(0),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                indoorMapView.setImageUri(s);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                            }
                        }
                );
        // 选中上次选中项目
        indoorMapView.setCurrentItemId(grandsonId);
    }

    /**
     * 刷新景点显示状态
     *
     * @param spotList 已播放的景点列表
     */
    private void refreshSpotItems(List<String> spotList) {
        // Stored so handleBlueToothSpots can append to the same list.
        this.playedSpotIds = spotList;
        List<MapMarker2> items = new ArrayList<>();
        // Uses the same located-on-this-floor filter as loadSubMap, and writes the position into
        // each MapInfo so the marker can be placed.
        for (MapInfo info : currentChild.getChilds()) {
            MapLocation loc = spotLocationMap.get(info.getSpotId());
            if (loc == null || loc.getX() == null || loc.getY() == null) {
                continue;
            }
            info.setTourmapX(loc.getX());
            info.setTourmapY(loc.getY());

            MapMarker2 marker = new MapMarker2();
            marker.setInfo(info);
            items.add(marker);

            // A null or empty list marks every spot as not played.
            if (spotList != null && spotList.size() > 0) {
                marker.setPlayed(spotList.contains(info.getSpotId()));
            } else {
                marker.setPlayed(false);
            }
        }
        indoorMapView.setItems(items);
    }

    /**
     * 若 child 为当前子景区，则在当前窗体中选中目标景点。
     *
     * @param child  子景区
     * @param target 目标景点
     * @return 是否在当前窗体中选中。
     */
    public boolean showAttractionInTheSameWindow(MapInfo child, final MapInfo target) {
        // Only children with the same id are handled here; a false result leaves the switch to the
        // caller.
        if (child.getId() == currentChild.getId()) {
            indoorMapView.clickItem(target.getSpotId());
            return true;
        }
        return false;
    }


    /**
     * 监听播放器恢复播放事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.ResumeEvent event) {
        // The playing URL is mapped back to a spot of the current child; with no match, null
        // clears the playing mark.
        if (indoorMapView != null) {
            String url = AudioController.getInstance().getPlayUrl();
            String spotId = findSpotIdByAudioUrl(url);
            indoorMapView.setPlayingId(spotId);
        }
        refreshPlayerStatus();
    }

    /**
     * 监听播放器开启播放事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PlayStartEvent event) {
        refreshPlayerStatus();
    }

    /**
     * 监听播放器停止播放事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.StopEvent event) {
        // Stop and pause both clear the playing mark on the map.
        if (indoorMapView != null) {
            indoorMapView.setPlayingId(null);
        }
        refreshPlayerStatus();
    }


    /**
     * 播放器暂停播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PauseEvent event) {
        if (indoorMapView != null) {
            indoorMapView.setPlayingId(null);
        }
        refreshPlayerStatus();
    }

    /**
     * 监听播放器完成播放事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.CompleteEvent event) {
        refreshPlayerStatus();
    }

    private void refreshPlayerStatus() {
        // A panel's play state changes only when its tagged MapInfo contains the current URL, so a
        // panel showing a different spot is left alone.
        String playTag = AudioController.getInstance().getPlayUrl();
        // The spot popup is checked only while visible; the bottom bar is checked whether or not
        // it is visible.
        if (spotAirMgr.getVisibility() == View.VISIBLE) {
            MapInfo player = spotAirMgr.getPlayerTagObj();
            if (player != null && player.isContainAudioUrl(playTag)) {
                spotAirMgr.setPlayerStatus(AudioController.getInstance().isPlaying());
            }
        }

        MapInfo player = playSpotBottomMgr.getPlayerTagObj();
        if (player != null && player.isContainAudioUrl(playTag)) {
            playSpotBottomMgr.setPlayerStatus(AudioController.getInstance().isPlaying());
        }
    }


    @OnClick(R.id.home_button)
    public void onClick() {
        onHomeAsUpClick();
    }

    @Override
    public void onDestroy() {
        // The map view is released before super.onDestroy, and the handler after it.
        indoorMapView.onDestroy();
        super.onDestroy();
        if (asyncHandler != null) {
            asyncHandler.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountRefreshEvent event) {
        // Windows close only when the user is logged in and isTourLocked still returns true.
        if (UserSession.isLogin() && isTourLocked()) {
            dismissPopWindows();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivateSpotEvent event) {
        Toast.makeText(getActivity(), "恭喜你已激活该景点", Toast.LENGTH_SHORT).show();
        dismissPopWindows();
    }

    private void dismissPopWindows() {
        // Only windows that exist and are showing are dismissed.
        if (moneyPopWindow != null && moneyPopWindow.isShow()) {
            moneyPopWindow.dismiss();
        }
        if (coinPopWindow != null && coinPopWindow.isShow()) {
            coinPopWindow.dismiss();
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open spot popup, device popup or spot list is collapsed back to the bottom bar and
        // false is returned; true is returned only when none of the three is open.
        if (hasOpenPanels()) {
            showBottomWindow();
            return false;//先关闭已打开的窗体
        }
        return true;
    }

    private boolean hasOpenPanels() {
        return spotAirMgr.getVisibility() == View.VISIBLE || deviceAirMgr.getVisibility() == View.VISIBLE || spotListMgr.getVisibility() == View.VISIBLE;
    }

    public MapInfo getCurrentChildInfo() {
        return currentChild;
    }

    /**
     * Runs on the activity's UI thread, so the caller may be on another thread.
     */
    public void setBlueTooths(final List<String> blueToothSpots) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (blueToothSpots != null && blueToothSpots.size() > 0) {
                    // Only the first id in the list is used to pick a floor.
                    String smapId = blueToothSpots.get(0);
                    final FloorInfo subMap = findSubMapBySmapId(smapId);
                    // Prompts only when the id is on a different floor of the current child and no
                    // prompt was made before; alertShown is set first, so a second call cannot
                    // queue another dialog.
                    if (subMap != null && subMap != currentSubMap && !alertShown) {
                        alertShown = true;
                        CommonAlertDialog alertDialog = new CommonAlertDialog(getActivity());
                        alertDialog.init("您不在该区域，是否查看您所在的位置地图？", "好的", "取消");
                        alertDialog.setOnOptionClickListener(new CommonAlertDialog.AlertOptionListener() {
                            @Override
                            public void OK() {
                                // Accepting switches to that floor through the same path as a tab
                                // click.
                                switchSubMap(subMap);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }
                // The first id, or null for an empty or null list, marks the current bluetooth
                // spot on the map.
                indoorMapView.setBlueToothSpot(blueToothSpots != null && blueToothSpots.size() != 0 ? blueToothSpots.get(0) : null);
                handleBlueToothSpots(blueToothSpots);
            }
        });

    }

    /**
     * 处理获取到的蓝牙景点列表。刷新底部数据，自动播放讲解
     */
    private void handleBlueToothSpots(List<String> blueToothSpotIds) {
        // 刷新底部数据
        if (blueToothSpotIds != null && !blueToothSpotIds.isEmpty()) {
            // If no child has this spot id, the bottom bar keeps its current spot.
            String spotId = blueToothSpotIds.get(0);
            for (MapInfo tmpSpotInfo : currentChild.getChilds()) {
                if (tmpSpotInfo.getSpotId().equals(spotId)) {
                    if (playSpotBottomMgr != null) {
                        playSpotBottomMgr.updataData(tmpSpotInfo, null, true);
                    }
                    break;
                }
            }
        }

        // 播放语音讲解
        MapInfo[] playlist = activity.getNeedPlayData();
        // The conditions short-circuit, so playAuto is called only when auto play is on, a play
        // list exists and the tour is unlocked, and its true result is what records the spots.
        if (autoPlay && playlist != null
                && !isTourLocked()
                && AudioController.getInstance().playAuto(rootInfo.getId(), playlist)) {

            //记录已播放的景点
            updatePlayedSpot(rootInfo.getSpotId(), playlist);
            // The list is created here when no handler result has arrived yet.
            for (int i = 0; i < playlist.length; i++) {

                if(playedSpotIds == null){
                    playedSpotIds = new ArrayList<String>();
                }
                playedSpotIds.add( playlist[i].getSpotId());
            }
        }
    }

    /**
     * 通过异步任务更新播放记录.
     *
     * @param spots 已播放的景点
     */
    public void updatePlayedSpot(String rootSpotId, MapInfo[] spots) {
        // For example, spots A and B give ids ["A", "B"], which are marked on the map right away
        // and sent to the handler to be saved.
        String[] spotIds = new String[spots.length];
        for (int i = 0; i < spotIds.length; i++) {
            spotIds[i] = spots[i].getSpotId();
        }
        indoorMapView.updateItem(spotIds);
        asyncHandler.doWork(rootSpotId, spotIds);
    }

    private String findSpotIdByAudioUrl(String audioUrl) {
        // Returns the first child whose audio includes the URL, or null when none does, such as a
        // URL from another child area.
        for (MapInfo tmpSpotInfo : currentChild.getChilds()) {
            if (tmpSpotInfo.isContainAudioUrl(audioUrl)) {
                return tmpSpotInfo.getSpotId();
            }
        }
        return null;
    }

    public FloorInfo getCurrentSubMaps() {
        return currentSubMap;
    }

    /**
     * Remembers the tapped marker and switches between the spot popup and the bottom bar.
     */
    private class ItemShowCallback implements MapItemListener {

        private MapMarker2 item;

        @Override
        public void showItem(MapMarker2 data) {
            // A null marker means the selection was cleared, so the highlight is removed and the
            // bottom bar comes back.
            if (data == null) {
                item = null;
                indoorMapView.setSelectedDeviceId(null);
                showBottomWindow();
            } else {
                hideAllInfoAir();
                item = data;
                // The map is clicked at the marker's coordinates before the popup opens on that
                // spot.
                indoorMapView.clickItem(item.getX(), item.getY());
                spotAirMgr.setData(data.getInfo(), null);
                spotAirMgr.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void changePosition() {
            if (item != null) {

            }
        }
    }

    private View.OnClickListener floorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FloorInfo map = (FloorInfo) v.getTag();
            // A tab for the floor already shown is ignored, so the map is not reloaded.
            if (currentChild.getSubsubmaps().indexOf(map) != currentFloorIndex) {
                switchSubMap(map);
            }
        }
    };

    private void switchSubMap(FloorInfo map) {
        // Clearing grandsonId means loadSubMap selects no item on the new floor.
        grandsonId = null;
        indoorMapView.setSelectedDeviceId(null);
        showBottomWindow();
        loadSubMap(map);
    }

    MapClickListener areaListener = new MapClickListener() {
        @Override
        public void onAreaClick(String areaId) {
            // Area ids are the smapIds set in loadSubMap, parsed as a child id, so "12" loads
            // child 12. With grandsonId cleared, that child opens on its first floor.
            grandsonId = null;
            updateAllData(Integer.parseInt(areaId));
        }

        @Override
        public void onDeviceClick(MapPoi2 device) {
            // A device tap replaces every other panel with the device popup.
            hideAllInfoAir();
            deviceAirMgr.setData(device, null);
            deviceAirMgr.setVisibility(View.VISIBLE);
        }
    };
}
