/*
 * Builds and refreshes the marker layer of a Baidu map: for the current HeadType mode it shows
 * spots, regions, toilets, auxiliary devices, recommended spots, a line route or consumption
 * points, and it keeps the id-to-Marker map it owns. A refresh empties the per-pass sets, reads
 * MapContract cursors for the mode, queues each item on MapDataHandler and ends with dataChanged.
 * Ready markers come back through the MapLoadListener registered in setUp. onCompleteOptions
 * places one marker, with a screen-rectangle collision test for rule spots, and onDataChangeFinish
 * removes markers the pass did not re-add. The camera listener starts a refresh only while
 * regionPending is set, and each finished pass sets it again. setUp must run before any refresh,
 * because it sets baiduMap, projection and the listener.
 */
package com.braritor.map.provider;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.braritor.communal.player.AudioController;
import com.braritor.communal.player.event.PlayerEvents;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.map.bean.AttractionSummary;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.model.MapPoi2;
import com.braritor.map.bean.ProductSummary;
import com.braritor.map.bean.model.MarkerInfo;
import com.braritor.map.enu.ConsumptionType;
import com.braritor.map.enu.HeadType;
import com.braritor.map.enu.MarkerType;
import com.braritor.map.fragment.BaiduMapFragment;
import com.braritor.map.listener.MapLoadListener;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description : 地图显示提供者
 */
public class MapOverlayProvider {
    /**
     * Highest zoom value this class checks for. In loadLineSpots a zoom of exactly 21 lifts the
     * cap on rule spots, so every remaining rule spot is queued.
     */
    private static final int MAX_ZOOM_LEVEL = 21;

    /**
     * Static, so the guide spot set by the last setPlayingUrl on any instance is what getGuideSpot
     * returns.
     */
    private static MapInfo guideSpot;
    /**
     * Key for the single animated guide marker in markers and addedIds. It is kept apart from the
     * spot's own id so the spot marker and the guide animation can both be on the map at the same
     * position.
     */
    private final String guideKey = "guide";
    private final BaiduMapFragment fragment;
    private BaiduMap baiduMap;
    private MapInfo scenicInfo;

    //区域定位是否有下达
    //这样做的目的是只有在缩放的时候才去刷新地图. 在地图加载好的一刹那,可能有些marker并没显示上
    //所以从某个动作切换过来的时候,是需要刷出所有的marker,这些marker有些在区域外面
    // 直到地图加载完成了,使放放生了改变才刷新.(最后结果是超出区域的点不要保留,通过refreshMap的处理过滤掉了)
    // 然后地图的第一次加载也会有update的动作.就从界面出来是自动加载marker
    boolean regionPending = true;
    /**
     * The fragment's activity; isViewInBounds and the camera listener cast it to Activity to read
     * display metrics.
     */
    private android.content.Context context;
    /**
     * Ids placed during the current refresh pass; refreshMap clears it before queuing and
     * onDataChangeFinish compares it with staleIds.
     */
    private HashSet<String> addedIds = new HashSet<>();
    /**
     * Ids that were shown after the previous pass; after the next pass, any of them missing from
     * addedIds get their markers removed.
     */
    private HashSet<String> staleIds = new HashSet<>();
    /**
     * Markers this class created, keyed by item id, plus the guide marker under guideKey;
     * showMarker reuses entries instead of adding duplicates.
     */
    private HashMap<String, Marker> markers = new HashMap<>();
    /**
     * Re-read on every camera-move finish; computeScreenRect and isViewInBounds convert between
     * screen pixels and LatLng with it.
     */
    private Projection projection;
    private MapLoadListener dataListener;
    private HeadType headType = HeadType.MODE_PLAY_SPOT;
    private String guideSpotId;
    /**
     * Counts rule-spot candidates that passed the collision test in the current pass; it is reset
     * to 0 right before rule spots are queued.
     */
    private int ruleSpotCount = 0;
    /**
     * Per-pass cap on rule spots: 8 in spot mode, and in line mode 8 minus the rule spots already
     * on the line, or no cap at zoom 21.
     */
    private int maxRuleSpotCount;
    /**
     * Screen rectangles of markers placed with a collision check in this pass, keyed by id; a new
     * rule spot must not overlap any of them.
     */
    private HashMap<String, RectF> occupiedRects = new HashMap<>();
    /**
     * Zoom from the last camera finish that started a refresh; MapContract.getMode, the base-map
     * POI switch and the line cap read it.
     */
    private float zoomLevel;
    /**
     * The first camera finish with a projection saves visibleBounds once; later moves only compare
     * against it.
     */
    private boolean boundsPending = true;
    private String playingSpotId;
    /**
     * Type filter for showAuxiliaries. It stays null when there are no devices, and then no
     * auxiliary passes the filter.
     */
    private HashSet<String> visibleDeviceTypes;
    /**
     * Circle from showPlayRange; a new call removes the old circle before adding the next.
     */
    private Overlay playRangeOverlay;
    private MapDataHandler mapHandler;
    private String selectedDeviceId;
    private String selectedConsumptionId;
    private String selectedSpotId;
    /**
     * At most one route is drawn. drawRoute replaces it and clearMarker removes it.
     */
    private Polyline routePolyline;
    private String lineId;
    private List<AttractionSummary> mustPlaySpots;
    /**
     * Lists keyed by ConsumptionType name, not by type code. The Consumption name maps to the full
     * list and empty groups are absent.
     */
    private HashMap<String, List<ProductSummary>> consumptionsByType;
    private List<ProductSummary> consumptionList;
    private HashMap<String, ProductSummary> consumptionById;
    /**
     * A ConsumptionType name that picks which list in consumptionsByType showConsumptions draws.
     */
    private String consumptionType;
    private List<MapPoi2> devices;
    private HashSet<String> allDeviceTypes;
    /**
     * Guide id from the last updateGuideSpot switch; a repeat call with the same id does not
     * refresh again.
     */
    private String lastGuideSpotId;
    // 视野内的范围LatlngBounds
    private LatLngBounds visibleBounds;
    // 是否在视野范围之内
    private boolean inVisibleBounds;
    /**
     * Reused on each getNextLineNotPlayedSpotInfo call and refilled from the full spot table.
     */
    HashMap<String, MarkerInfo> unplayedSpots;
    /**
     * Passed to MapDataHandler. When false, a pass that ends after the handler reports loaded
     * icons starts one more refresh.
     */
    private boolean keepStateOnChange;

    // 记录当前位置，只有初始化地图时赋值，当视野范围内无景点是显示"回到景点"按钮
    public BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        // Only the finish callback does work, so a drag or pinch refreshes once when it settles,
        // not on every frame.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // The projection depends on the camera, so the one cached from the previous move would
            // map pixels to the wrong coordinates.
            projection = baiduMap.getProjection();
            // Runs once: the first view with a projection becomes the reference box that the
            // "return to scenic" button compares against.
            if (boundsPending && projection != null) {
                boundsPending = false;
                // 保存视野范围
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The four screen corners are mapped separately. For example, on a 1080×1920
                // display they are (1080,0), (0,1920), (0,0) and (1080,1920).
                LatLng ne = projection.fromScreenLocation(new android.graphics.Point(displayMetrics.widthPixels, 0));
                LatLng sw = projection.fromScreenLocation(new android.graphics.Point(0, displayMetrics.heightPixels));
                LatLng nw = projection.fromScreenLocation(new android.graphics.Point(0, 0));
                LatLng se = projection.fromScreenLocation(new android.graphics.Point(displayMetrics.widthPixels, displayMetrics.heightPixels));
                // Including all four corners makes the box cover the whole screen even when the
                // mapped corners are not axis-aligned, as with a rotated map.
                visibleBounds = new LatLngBounds.Builder().include(sw).include(ne).include(nw).include(se).build();
            }
            // Clearing the flag before refreshMap blocks further refreshes until
            // onDataChangeFinish sets it again, so moves during a pass do not stack up passes.
            if (regionPending) {
                regionPending = false;
                // MapContract gets the new visible region before the queries in refreshMap run.
                MapContract.setWindowRegion(mapStatus.bound);
                // 获取地图当前level
                zoomLevel = mapStatus.zoom;
                // zoomLevel is assigned first because showSpotsByMode and the line cap read it
                // during this refresh.
                refreshMap();
            }
        }
    };

    /**
     * Only stores the fragment and activity and creates the handler; the map itself is attached
     * later in setUp.
     */
    public MapOverlayProvider(BaiduMapFragment f, boolean keepState) {
        context = f.getActivity();
        fragment = f;
        keepStateOnChange = keepState;
        mapHandler = new MapDataHandler(context, keepStateOnChange);
    }

    /**
     * Returns the static value set in setGuideSpot, or null before any playing spot had a
     * recommended guide.
     */
    public static MapInfo getGuideSpot() {
        return guideSpot;
    }

    /**
     * Runs isViewInBounds on an io thread and applies the result on the main thread; it does
     * nothing until a projection exists.
     */
    private void updateReturnScenicButton() {
        if (projection != null) {
            Observable.just(projection)
                    .map(new Function<Projection, Boolean>() {
                        @Override
                        public Boolean apply(@NonNull Projection projection) throws Exception {
                            return isViewInBounds();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean inVisibleBounds) throws Exception {
                            // In recommend, line and consumption modes the button appears as soon
                            // as the view has left the initial box. In other modes it also
                            // requires that no marker is shown, e.g. an empty markers map and an
                            // off-box view shows it, while one marker hides it.
                            if (headType == HeadType.MODE_RECOMMEND || headType == HeadType.MODE_LINE || headType == HeadType.MODE_CONSUMPTION) {
                                fragment.setReturnScenicBtnStatus(!inVisibleBounds);
                            } else {
                                fragment.setReturnScenicBtnStatus(markers.size() == 0 && !inVisibleBounds);
                            }
                        }
                    });
        }
    }

    /**
     * Call order matters: the handler is initialised before the listener is registered, and
     * devices are filtered before their type sets are built.
     */
    public void setUp(BaiduMap map, MapInfo scenicInfo) {
        baiduMap = map;
        this.scenicInfo = scenicInfo;
        projection = baiduMap.getProjection();
        mapHandler.init(scenicInfo);

        // 数据改变完成的监听
        mapHandler.setOnMapDataCompleteListener(dataListener = new MapLoadListener() {

            // The listener is also kept in dataListener. Each call delivers one ready marker, and
            // checkCollision is true for rule spots.
            @Override
            public void onCompleteOptions(boolean checkCollision, String id, MarkerOptions markerOptions, MarkerType type) {

                // During line guiding, the guided spot also gets the animated guide marker at its
                // position. Adding guideKey to addedIds keeps that marker from being swept as
                // stale at the end of the pass.
                if (AudioController.getInstance().lineGuide && !TextUtils.isEmpty(guideSpotId) && id.equals(guideSpotId)) {
                    MarkerOptions guideOptions = buildGuideOptions(markerOptions);
                    addGuideMarker(id, guideOptions, type);
                    addedIds.add(guideKey);

                    // Only a spot marker that already exists in markers can be raised here; a new
                    // one is created further down by showMarker.
                    if (markers.containsKey(id)) {
                        markers.get(id).setToTop();
                    }
                }

                if (checkCollision) {
                    // Needs projection and the icon bitmap from the options to measure where the
                    // icon will sit on screen.
                    RectF screenRect = computeScreenRect(markerOptions);

                    // Selected, playing and guide spots are always shown. Their rectangles are
                    // still recorded so later rule spots avoid overlapping them.
                    if (id.equals(selectedSpotId) || id.equals(playingSpotId) || id.equals(guideSpotId)) {// 选中点、播放点、引导点不受限制
                        recordRect(id, screenRect);
                        showMarker(id, markerOptions, type);

                        addedIds.add(id);

                    } else {
                        if (isRectFree(screenRect)) {// 无碰撞
                            // Post-increment: with a cap of 8, free candidates counted 0 to 7 are
                            // shown and the ninth is dropped. The counter only grows when the
                            // rectangle is free.
                            if (ruleSpotCount++ < maxRuleSpotCount) {// 未达到上限
                                recordRect(id, screenRect);
                                showMarker(id, markerOptions, type);

                                addedIds.add(id);
                            }
                        }
                    }
                } else {
                    // Items without a collision check, such as regions or devices, are always
                    // placed.
                    showMarker(id, markerOptions, type);

                    addedIds.add(id);
                }
            }

            @Override
            public void onInitCompleted() {
            }

            // Called once per pass after the queued items are delivered; the removal, re-arm and
            // button update all happen here.
            @Override
            public void onDataChangeFinish() {

                // 移除被删除的marker
                // 因为在更新完成之前是不removeAll,所以记录了addIds,在更新完后把addIds和staleIds比较
                // 不一样的removeMarker.由于一次并不能载入所有的marker,可能超出了某个范围,所以范围外的是不加的,因为没必要,只是经过.
                // 若是removeAll,那个时候可能点都不在视线内,还要经历一次添加标点的计算.不值
                staleIds.removeAll(addedIds);
                // Example: shown before {a,b,c} and re-added {b,c,d}, so staleIds becomes {a} and
                // only a's marker is removed. Markers that stay are never taken down and put back.
                for (String uuid : staleIds) {
                    removeMarker(uuid);
                }

                // 更新新显示的marker
                staleIds.clear();
                // The next pass compares against what this pass added.
                staleIds.addAll(addedIds);

                // 重置区域加载的提醒
                regionPending = true;

                // 是否显示地图白点
                baiduMap.showMapPoi(zoomLevel <=14 || markers == null ||markers.size() <= 2);
                // The base-map POIs switch on at zoom 14 or below, or with at most two of our
                // markers; zoom 16 with five markers hides them. The selected marker is then
                // raised above overlapping ones.
                raiseSelectedMarker();

                // 是否显示"回到景点"的按钮
                updateReturnScenicButton();
                // The flag is cleared before refreshing, so one icon load causes one extra pass
                // rather than a loop.
                if (!keepStateOnChange) {
                    if (mapHandler.iconLoaded) {
                        mapHandler.iconLoaded = false;//其他量度不能等，图片加载太慢会刷多次
                        refreshMap();
                    }
                }
            }
        });
        // Gives MapContract a region before the first camera event, so an early refresh has bounds
        // to query with.
        MapContract.setWindowRegion(baiduMap.getMapStatus().bound);
        setDevices(scenicInfo.getDevices());
        buildDeviceTypes();
    }

    /**
     * Always stores the list, even an empty one. With data, the first product becomes the selected
     * consumption, products are grouped by type code, and every product goes into the id map,
     * where a duplicate id keeps the later product.
     */
    public void initConsumptionData(List<ProductSummary> list) {
        this.consumptionList = list;
        if (list == null || list.isEmpty()) {
            return;
        }
        selectedConsumptionId = list.get(0).getId();

        consumptionsByType = new HashMap<>();
        consumptionById = new HashMap<>();

        List<ProductSummary> commodityList = new ArrayList<>();
        List<ProductSummary> delicacyList = new ArrayList<>();
        List<ProductSummary> lodgingList = new ArrayList<>();
        List<ProductSummary> aboriginalHelpLineList = new ArrayList<>();
        List<ProductSummary> officialGuideList = new ArrayList<>();
        for (ProductSummary product : list) {
            // 商品
            if (product.getType().equals(ConsumptionType.Commodity.getType())) {
                commodityList.add(product);
            } else if (product.getType().equals(ConsumptionType.Delicacy.getType())) {
                delicacyList.add(product);
            } else if (product.getType().equals(ConsumptionType.Lodging.getType())) {
                lodgingList.add(product);
            } else if (product.getType().equals(ConsumptionType.AboriginalHelpLine.getType())) {
                aboriginalHelpLineList.add(product);
            } else if (product.getType().equals(ConsumptionType.OfficialGuide.getType())) {
                officialGuideList.add(product);
            }
            // Products whose type matches none of the five groups still get here and into the full
            // list, so they stay reachable by id.
            consumptionById.put(product.getId(), product);
        }

        // Only non-empty groups are added below, so looking up an empty group returns null and
        // showConsumptions then clears the selection.
        consumptionsByType.put(ConsumptionType.Consumption.getName(), list);
        if (commodityList.size() > 0) {
            consumptionsByType.put(ConsumptionType.Commodity.getName(), commodityList);
        }
        if (delicacyList.size() > 0) {
            consumptionsByType.put(ConsumptionType.Delicacy.getName(), delicacyList);
        }
        if (lodgingList.size() > 0) {
            consumptionsByType.put(ConsumptionType.Lodging.getName(), lodgingList);
        }
        if (aboriginalHelpLineList.size() > 0) {
            consumptionsByType.put(ConsumptionType.AboriginalHelpLine.getName(), aboriginalHelpLineList);
        }
        if (officialGuideList.size() > 0) {
            consumptionsByType.put(ConsumptionType.OfficialGuide.getName(), officialGuideList);
        }
    }

    public List<ProductSummary> getConsumptions() {
        return consumptionList;
    }

    /**
     * A null or empty argument leaves devices as it was, which is null before the first call.
     */
    private void setDevices(List<MapPoi2> dl) {
        if (dl == null || dl.isEmpty()) {
            return;
        }

        // 过滤掉类型为厕所的数据
        devices = new ArrayList<>();
        // Devices whose type equals the escaped literal are left out of devices and, through it,
        // out of the type sets.
        for (MapPoi2 device : dl) {
            if (!device.getType().equals("\u5395\u6240")) {
                devices.add(device);
            }
        }

    }

    /**
     * All types start visible; with no devices both type sets stay null, and updateShowDeviceType
     * then changes nothing.
     */
    private void buildDeviceTypes() {
        // All types start visible. With no devices both type sets stay null, and
        // updateShowDeviceType then changes nothing.
        if (devices == null || devices.isEmpty()) {
            return;
        }

        allDeviceTypes = new HashSet<>();
        for (MapPoi2 device : devices) {
            allDeviceTypes.add(device.getType());
        }
        // 默认显示所有设备
        visibleDeviceTypes = new HashSet<>();
        visibleDeviceTypes.addAll(allDeviceTypes);
    }

    /**
     * Both switches off restores every known type. Otherwise only the fixed names are allowed:
     * five for entrances and four for transport. The map is not refreshed here; the new filter
     * applies on the next showAuxiliaries.
     */
    public void updateShowDeviceType(boolean showEntrance, boolean showTransport) {
        if (visibleDeviceTypes == null) {
            return;
        }
        visibleDeviceTypes.clear();
        if (!showEntrance && !showTransport) {
            visibleDeviceTypes.addAll(allDeviceTypes);
        } else {
            if (showEntrance) {
                visibleDeviceTypes.add("\u5927\u95e8");
                visibleDeviceTypes.add("\u51fa\u5165\u53e3");
                visibleDeviceTypes.add("\u51fa\u53e3");
                visibleDeviceTypes.add("\u5165\u53e3");
                visibleDeviceTypes.add("\u505c\u8f66\u573a");
            }
            if (showTransport) {
                visibleDeviceTypes.add("\u7f06\u8f66");
                visibleDeviceTypes.add("\u6362\u4e58");
                visibleDeviceTypes.add("\u7801\u5934");
                visibleDeviceTypes.add("\u79df\u8f66");
            }
        }
    }

    /**
     * A mode change first removes every marker, the route and the play range. The guide is dropped
     * when entering play-spot mode from another mode or entering line mode from another mode.
     * Switching from line to line with a new lineId keeps the guide, and drawRoute then replaces
     * the route.
     */
    public void refreshMapForHeadChange(@android.support.annotation.NonNull HeadType headType, String lineId,
                                        List<AttractionSummary> mustPlaySpots) {
        if (this.headType != headType) {
            clearMarker();
        }
        if ((headType == HeadType.MODE_PLAY_SPOT && headType != this.headType)
                || (headType == HeadType.MODE_LINE && this.headType != HeadType.MODE_LINE)) {
            guideSpotId = null;
        }

        this.headType = headType;
        this.lineId = lineId;
        this.mustPlaySpots = mustPlaySpots;
        refreshMap();
    }

    public void refreshMap() {
        // 仅移除marker
        mapHandler.removeAll();

        // 清空"已添加对象队列"
        addedIds.clear();
        // Markers in the markers map are left on screen here; the ones this pass does not re-add
        // are removed in onDataChangeFinish.
        occupiedRects.clear();

        // 根据[模式]加载其他marker
        switch (headType) {
            // Only play-spot and line modes set the handler's line id (null and lineId). Other
            // modes leave the previous value in the handler.
            case MODE_PLAY_SPOT:// 操作头为播放点时，底图图层不变
                mapHandler.setLineId(null);
                showSpotsByMode();
                break;
            case MODE_TOILET:// 操作头为厕所时，移除播放点的显示
                showToilets();
                showRegions();
                break;
            case MODE_AUXILIARY:// 操作头为设备时，移除播放点的显示
                showAuxiliaries();
                showRegions();
                break;
            case MODE_RECOMMEND:
                showMustPlaySpots();
                showRegions();
                break;
            case MODE_LINE:
                mapHandler.setLineId(lineId);
                List<LatLng> lines = loadLineSpots();
                drawRoute(lines);
                showRegions();
                break;
            case MODE_CONSUMPTION:
                showConsumptions();
                break;
        }

        // 刷新完毕，执行recycle方法将之前的数据移除并将添加的数据重组以备使用
        mapHandler.dataChanged();
    }

    /**
     * 显示消费点
     * 将所有的消费点及设施显示在百度地图上
     */
    private void showConsumptions() {
        // Needs both data and a chosen type. A chosen type with no list clears the selection, so
        // no stale id is marked.
        if (consumptionsByType == null || consumptionsByType.isEmpty() || TextUtils.isEmpty(consumptionType)) {
            return;
        }
        List<ProductSummary> list = consumptionsByType.get(consumptionType);
        if (list == null || list.isEmpty()) {
            selectedConsumptionId = null;
            return;
        }
        for (ProductSummary product : list) {
            ProductSummary.GeoPoint gp = product.getPoint();
            // 设施与商品的ui不同，需要根据类型type传入不同ui的资源。一定要保证设施与商品在一个列表内
            String type = "";
            // In the combined view each product's type code is turned into its enum name to pick
            // the icon style. For example, a product whose code matches Lodging.getType() is drawn
            // as Lodging, and a code matching no constant passes an empty string.
            if (consumptionType.equals(ConsumptionType.Consumption.getName())) {
                for (ConsumptionType consumptionType1 : ConsumptionType.values()) {
                    if (product.getType().equals(consumptionType1.getType())) {
                        type = consumptionType1.getName();
                        break;
                    }
                }
            } else {
                type = consumptionType;
            }
            // The last argument marks the one product whose id equals selectedConsumptionId.
            mapHandler.showConsumption(
                    product.getId(),
                    product.getName(),
                    type,
                    gp.getLat(),
                    gp.getLng(),
                    product.getId().equals(selectedConsumptionId)
            );
        }
    }


    /**
     * A null or empty point list keeps the route already on the map; otherwise the old polyline is
     * removed before the new one is added.
     */
    private void drawRoute(List<LatLng> lines) {
        if (lines == null || lines.isEmpty()) {
            return;
        }

        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }

        // Width 10, opaque orange in ARGB. Vertices follow the list order from loadLineSpots.
        PolylineOptions overlayOptions = new PolylineOptions()
                .width(10)
                .color(0xffe96f04)
                .points(lines);
        routePolyline = (Polyline) baiduMap.addOverlay(overlayOptions);
    }

    /**
     * Returns null without a lineId or without line rows. Otherwise it returns the line's points
     * in cursor order and queues the line spots, the must-show spots and the capped rule spots.
     */
    private List<LatLng> loadLineSpots() {
        if (TextUtils.isEmpty(lineId)) {
            return null;
        }

        List<LatLng> points = null;

        List<MarkerInfo> rules = new ArrayList<>();
        List<MarkerInfo> musts = new ArrayList<>();

        // First pass over hot and description spots: playing, selected and guide spots go to
        // musts, and other level-2 spots become rule candidates.
        Cursor c1 = MapContract.getHotDescSpots(context, mapHandler.getScenicId());
        if (c1 != null && c1.moveToFirst()) {
            int idxId = c1.getColumnIndex("spot_id");
            int idxData = c1.getColumnIndex("data");
            int idxLatitude = c1.getColumnIndex("latitude");
            int idxLongitude = c1.getColumnIndex("longitude");
            int idxName = c1.getColumnIndex("name");
            int idxHot = c1.getColumnIndex("hot");
            int idxLevel = c1.getColumnIndex("level");
            int idxHotValue = c1.getColumnIndex("hot_value");
            int idxPlayed = c1.getColumnIndex("played");
            int idxPicUrl = c1.getColumnIndex("pic_url");

            do {
                String id = c1.getString(idxId);
                String data = c1.getString(idxData);
                double latitude = c1.getDouble(idxLatitude);
                double longitude = c1.getDouble(idxLongitude);
                String name = c1.getString(idxName);
                String picUrl = c1.getString(idxPicUrl);
                boolean isHot = c1.getInt(idxHot) != 0;
                int hotValue = c1.getInt(idxHotValue);
                int level = c1.getInt(idxLevel);
                boolean isPlayed = c1.getInt(idxPlayed) != 0;

                if (id.equals(playingSpotId)) {
                    MarkerInfo spot = mapHandler.getSpot(id, name, latitude,
                            longitude, isHot, true, isPlayed,
                            true, picUrl, level, false);
                    musts.add(spot);
                } else {
                    MarkerInfo spot = mapHandler.getSpot(id, name, latitude,
                            longitude, isHot, false, isPlayed,
                            true, picUrl, level, false);

                    // 选中点、引导点优先显示
                    if (id.equals(selectedSpotId) || id.equals(guideSpotId)) {
                        musts.add(spot);
                    } else {
                        // 描述点
                        if (level == 2) {
                            rules.add(spot);
                        }
                    }
                }
            } while (c1.moveToNext());
        }
        if (c1 != null) {
            c1.close();
        }

        // Local cap. Every line spot that is also a rule candidate lowers it, because it is
        // already shown as a line spot. For example, three such spots leave 8 − 3 = 5 for the
        // rest.
        int maxRuleSpotCount = 8;
        // Second pass over the line's spots, in route order.
        Cursor c2 = MapContract.getLinesByLineId(context, mapHandler.getScenicId(), lineId);
        if (c2 != null && c2.moveToFirst()) {
            int idxId = c2.getColumnIndex("spot_id");
            int idxData = c2.getColumnIndex("data");
            int idxLatitude = c2.getColumnIndex("latitude");
            int idxLongitude = c2.getColumnIndex("longitude");
            int idxName = c2.getColumnIndex("name");
            int idxHot = c2.getColumnIndex("hot");
            int idxLevel = c2.getColumnIndex("level");
            int idxHotValue = c2.getColumnIndex("hot_value");
            int idxPlayed = c2.getColumnIndex("played");
            int idxPicUrl = c2.getColumnIndex("pic_url");

            points = new ArrayList<>();
            do {
                String id = c2.getString(idxId);
                String data = c2.getString(idxData);
                double latitude = c2.getDouble(idxLatitude);
                double longitude = c2.getDouble(idxLongitude);
                String name = c2.getString(idxName);
                String picUrl = c2.getString(idxPicUrl);
                boolean isHot = c2.getInt(idxHot) != 0;
                int hotValue = c2.getInt(idxHotValue);
                int level = c2.getInt(idxLevel);
                boolean isPlayed = c2.getInt(idxPlayed) != 0;

                // A matched rule spot is dropped from rules so it is not queued twice. The break
                // right after remove ends the for-each before its iterator is used again.
                if (!rules.isEmpty()) {
                    for (MarkerInfo spot : rules) {
                        if (id.equals(spot.getId())) {
                            maxRuleSpotCount--;
                            rules.remove(spot);
                            break;
                        }
                    }
                }

                LatLng point = new LatLng(latitude, longitude);
                points.add(point);

                // Line spots go through showSpot with playing set to false, so the playing flag
                // only comes from the musts list.
                mapHandler.showSpot(id, name, latitude,
                        longitude, isHot, false,
                        isPlayed, true, picUrl, level, false);
            } while (c2.moveToNext());
        }
        if (c2 != null) {
            c2.close();
        }

        // Must-show spots are queued after the line spots.
        if (!musts.isEmpty()) {
            for (MarkerInfo spot : musts) {
                mapHandler.showSpot(spot);
            }
        }

        // 显示描述点
        if (!rules.isEmpty()) {
            // The counter resets only when rule spots remain; at zoom 21 the cap equals the number
            // left, so all of them pass the count test.
            ruleSpotCount = 0;
            this.maxRuleSpotCount = zoomLevel == MAX_ZOOM_LEVEL ? rules.size() : maxRuleSpotCount;

            for (int i = 0; i < rules.size(); i++) {
                MarkerInfo spot = rules.get(i);
                mapHandler.showRuleSpot(spot);
            }
        }

        return points;
    }


    /**
     * Recommended spots bypass the handler and the collision test. Their ids never enter addedIds,
     * so the stale sweep in onDataChangeFinish does not remove them; clearMarker on a mode change
     * does.
     */
    private void showMustPlaySpots() {
        if (mustPlaySpots == null) {
            return;
        }
        for (AttractionSummary spot : mustPlaySpots) {
            showMarker(spot.getId(), createMustPlayOptions(spot), MarkerType.TYPE_RECOMMEND);
        }
    }

    /**
     * Position comes from the summary's point; the icon is a rendered layout.
     */
    private MarkerOptions createMustPlayOptions(AttractionSummary spot) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(spot.getPoint().getLat(), spot.getPoint().getLng()));
        options.title(spot.getTitle());
        BitmapDescriptor icon = createMustPlayIcon(spot);
        options.icon(icon);
        return options;
    }

    /**
     * Inflates the layout with no parent and renders it to a bitmap. The order index is shown as
     * text, and isExper switches the played badge on and sets the selected state of both texts.
     */
    private BitmapDescriptor createMustPlayIcon(AttractionSummary spot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View logo = inflater.inflate(R.layout.marker_infowindow_must_play, null);
        TextView index = ((TextView) logo.findViewById(R.id.must_play_index));
        TextView title = ((TextView) logo.findViewById(R.id.must_play_title));
        ImageView played = ((ImageView) logo.findViewById(R.id.must_played));

        index.setText(String.valueOf(spot.getOrderIndex()));
        title.setText(spot.getTitle());
        played.setVisibility(spot.isExper() ? View.VISIBLE : View.GONE);
        title.setSelected(spot.isExper());
        index.setSelected(spot.isExper());

        return BitmapDescriptorFactory.fromView(logo);
    }

    // 按模式显示Marker
    private void showSpotsByMode() {
        // getMode returns four flags from the scenic max level and the zoom. Several can be true
        // at once, and each one adds one layer below.
        boolean[] mode = MapContract.getMode(scenicInfo.getMax(), zoomLevel);
        if (mode[0]) {// 显示最大图层（操作头为播放点并且只显示最大图层时，操作头+选中点显示，其他模式下，最大图层只有播放点才显示）
            // Scenic-level spots are queued with playing and played both false.
            Cursor c = MapContract.getScenic(context, mapHandler.getScenicId());

            if (c != null) {
                if (c.moveToFirst()) {
                    int idxId = c.getColumnIndex("spot_id");
                    int idxData = c.getColumnIndex("data");
                    int idxLatitude = c.getColumnIndex("latitude");
                    int idxLongitude = c.getColumnIndex("longitude");
                    int idxName = c.getColumnIndex("name");
                    int idxHot = c.getColumnIndex("hot");
                    int idxPicUrl = c.getColumnIndex("pic_url");
                    int idxLevel = c.getColumnIndex("level");

                    do {
                        String id = c.getString(idxId);
                        String data = c.getString(idxData);
                        double latitude = c.getDouble(idxLatitude);
                        double longitude = c.getDouble(idxLongitude);
                        String name = c.getString(idxName);
                        String picUrl = c.getString(idxPicUrl);
                        boolean isHot = c.getInt(idxHot) != 0;
                        int level = c.getInt(idxLevel);
                        mapHandler.showSpot(id, name, latitude, longitude, isHot, false,
                                false, true, picUrl, level, false);
                    } while (c.moveToNext());
                }

                c.close();
            }
        }

        // 显示区域
        if (mode[1]) {
            // Region labels are only added when the mode includes them.
            showRegions();
        }

        // 显示热门和描述点
        if (mode[2]) {
            // Same split as in loadLineSpots: playing, selected and guide spots are queued
            // unconditionally, and level-2 spots compete under the rule cap.
            Cursor c3 = MapContract.getHotDescSpots(context, mapHandler.getScenicId());
            if (c3 != null) {
                if (c3.moveToFirst()) {
                    int idxId = c3.getColumnIndex("spot_id");
                    int idxData = c3.getColumnIndex("data");
                    int idxLatitude = c3.getColumnIndex("latitude");
                    int idxLongitude = c3.getColumnIndex("longitude");
                    int idxName = c3.getColumnIndex("name");
                    int idxHot = c3.getColumnIndex("hot");
                    int idxLevel = c3.getColumnIndex("level");
                    int idxHotValue = c3.getColumnIndex("hot_value");
                    int idxPlayed = c3.getColumnIndex("played");
                    int idxPicUrl = c3.getColumnIndex("pic_url");

                    List<MarkerInfo> musts = new ArrayList<>();
                    List<MarkerInfo> rules = new ArrayList<>();
                    do {
                        String id = c3.getString(idxId);
                        String data = c3.getString(idxData);
                        double latitude = c3.getDouble(idxLatitude);
                        double longitude = c3.getDouble(idxLongitude);
                        String name = c3.getString(idxName);
                        String picUrl = c3.getString(idxPicUrl);
                        boolean isHot = c3.getInt(idxHot) != 0;
                        int hotValue = c3.getInt(idxHotValue);
                        int level = c3.getInt(idxLevel);
                        boolean isPlayed = c3.getInt(idxPlayed) != 0;

                        if (id.equals(playingSpotId)) {
                            MarkerInfo spot = mapHandler.getSpot(id, name, latitude,
                                    longitude, isHot, true, isPlayed,
                                    true, picUrl, level, false);
                            musts.add(spot);
                        } else {
                            MarkerInfo spot = mapHandler.getSpot(id, name, latitude,
                                    longitude, isHot, false, isPlayed,
                                    true, picUrl, level, false);

                            // 选中点、引导点优先显示
                            if (id.equals(selectedSpotId) || id.equals(guideSpotId)) {
                                musts.add(spot);
                            } else {
                                // 描述点
                                if (level == 2) {
                                    rules.add(spot);
                                }
                            }
                        }
                    } while (c3.moveToNext());

                    // 优先显示播放点、选中点
                    ruleSpotCount = 0;
                    // The counter and cap are set before any rule spot is queued; musts go first
                    // so their rectangles are recorded ahead of the rule candidates.
                    maxRuleSpotCount = 8;
                    for (MarkerInfo spot : musts) {
                        mapHandler.showSpot(spot);
                    }

                    // 显示描述点
                    for (MarkerInfo spot : rules) {
                        mapHandler.showRuleSpot(spot);
                    }
                }

                c3.close();
            }
        }

        // 显示全部
        if (mode[3]) {
            // Full spot table. Only the playing spot and level-2 spots are kept, and they go
            // through showSpot rather than showRuleSpot.
            Cursor c3 = MapContract.getSpots(context, mapHandler.getScenicId());
            if (c3 != null) {
                if (c3.moveToFirst()) {
                    int idxId = c3.getColumnIndex("spot_id");
                    int idxData = c3.getColumnIndex("data");
                    int idxLatitude = c3.getColumnIndex("latitude");
                    int idxLongitude = c3.getColumnIndex("longitude");
                    int idxName = c3.getColumnIndex("name");
                    int idxHot = c3.getColumnIndex("hot");
                    int idxLevel = c3.getColumnIndex("level");
                    int idxHotValue = c3.getColumnIndex("hot_value");
                    int idxPlayed = c3.getColumnIndex("played");
                    int idxPicUrl = c3.getColumnIndex("pic_url");

                    List<MarkerInfo> spots = new ArrayList<>();
                    do {
                        String id = c3.getString(idxId);
                        String data = c3.getString(idxData);
                        double latitude = c3.getDouble(idxLatitude);
                        double longitude = c3.getDouble(idxLongitude);
                        String name = c3.getString(idxName);
                        String picUrl = c3.getString(idxPicUrl);
                        boolean isHot = c3.getInt(idxHot) != 0;
                        int hotValue = c3.getInt(idxHotValue);
                        int level = c3.getInt(idxLevel);
                        boolean isPlayed = c3.getInt(idxPlayed) != 0;
                        MarkerInfo spot = mapHandler.getSpot(id, name, latitude,
                                longitude, isHot, id.equals(playingSpotId), isPlayed,
                                true, picUrl, level, false);

                        // 优先显示播放点、热门点
                        if (id.equals(playingSpotId)) {
                            spots.add(spot);
                        } else {
                            if (level == 2) {
                                spots.add(spot);
                            }
                        }
                    } while (c3.moveToNext());

                    for (MarkerInfo spot : spots) {
                        mapHandler.showSpot(spot);
                    }
                }

                c3.close();
            }
        }
    }

    // region
    private void showRegions() {
        // Region rows give only an id, a name and a position for each label.
        Cursor c = MapContract.getRegion(context, mapHandler.getScenicId());

        if (c != null) {
            if (c.moveToFirst()) {
                int idxRegionId = c.getColumnIndex("region_id");
                int idxLatitude = c.getColumnIndex("latitude");
                int idxLongitude = c.getColumnIndex("longitude");
                int idxName = c.getColumnIndex("name");

                do {
                    String id = c.getString(idxRegionId);
                    double latitude = c.getDouble(idxLatitude);
                    double longitude = c.getDouble(idxLongitude);
                    String name = c.getString(idxName);
                    mapHandler.showRegion(id, name, latitude, longitude);
                } while (c.moveToNext());
            }

            c.close();
        }
    }

    /**
     * Auxiliary rows whose type is not in visibleDeviceTypes are skipped; with a null set all of
     * them are skipped.
     */
    private void showAuxiliaries() {
        // 显示设备并记录
        Cursor c = MapContract.getAuxiliary(context, mapHandler.getScenicId());
        if (c != null) {
            if (c.moveToFirst()) {
                int idxAuxId = c.getColumnIndex("auxiliary_id");
                int idxData = c.getColumnIndex("data");
                int idxLatitude = c.getColumnIndex("latitude");
                int idxLongitude = c.getColumnIndex("longitude");
                int idxName = c.getColumnIndex("name");
                int idxPicUrl = c.getColumnIndex("pic_url");
                int idxType = c.getColumnIndex("type");

                do {
                    String id = c.getString(idxAuxId);
                    String data = c.getString(idxData);
                    double latitude = c.getDouble(idxLatitude);
                    double longitude = c.getDouble(idxLongitude);
                    String name = c.getString(idxName);
                    String picUrl = c.getString(idxPicUrl);
                    String type = c.getString(idxType);

                    // Each row is marked selected when its id equals selectedDeviceId.
                    if (visibleDeviceTypes != null && visibleDeviceTypes.contains(type)) {
                        mapHandler.showAuxiliary(id, name, type, picUrl, latitude,
                                longitude, id.equals(selectedDeviceId));
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
    }

    /**
     * Toilets have no type filter. They share selectedDeviceId with auxiliaries, so one selection
     * id serves both modes.
     */
    private void showToilets() {
        Cursor c = MapContract.getToilet(context, mapHandler.getScenicId());
        if (c != null) {
            if (c.moveToFirst()) {
                int idxToiletId = c.getColumnIndex("toilet_id");
                int idxData = c.getColumnIndex("data");
                int idxLatitude = c.getColumnIndex("latitude");
                int idxLongitude = c.getColumnIndex("longitude");
                int idxName = c.getColumnIndex("name");
                int idxType = c.getColumnIndex("type");
                int idxPicUrl = c.getColumnIndex("pic_url");

                do {
                    String id = c.getString(idxToiletId);
                    String data = c.getString(idxData);
                    double latitude = c.getDouble(idxLatitude);
                    double longitude = c.getDouble(idxLongitude);
                    String name = c.getString(idxName);
                    String type = c.getString(idxType);
                    String picUrl = c.getString(idxPicUrl);

                    mapHandler.showToilet(id, name, type, picUrl, latitude,
                            longitude, id.equals(selectedDeviceId));
                } while (c.moveToNext());
            }

            c.close();
        }
    }

    /**
     * Replaces any previous circle; the fill is a translucent red in ARGB with a stronger 2-pixel
     * stroke, drawn at zIndex 1.
     */
    public void showPlayRange(LatLng point, int radio) {
        if (playRangeOverlay != null) {
            playRangeOverlay.remove();
        }
        CircleOptions ooCircle = new CircleOptions().fillColor(0x33aa0000)
                .center(point).stroke(new Stroke(2, 0x55aa0000))
                .radius(radio).zIndex(1);
        playRangeOverlay = baiduMap.addOverlay(ooCircle);
    }

    /**
     * Removes the circle but keeps the reference, so a later showPlayRange calls remove on it
     * again before drawing.
     */
    public void removePlayRange() {
        if (playRangeOverlay != null) {
            playRangeOverlay.remove();
        }
    }

    /**
     * One guide marker exists at a time. A later guided spot moves it to the new position, and the
     * extra info is rewritten every time so it names the spot currently guided.
     */
    private Marker addGuideMarker(String id, MarkerOptions o, MarkerType type) {
        Marker marker;
        if (markers.containsKey(guideKey)) {
            marker = markers.get(guideKey);
            marker.setPosition(o.getPosition());
        } else {
            marker = (Marker) baiduMap.addOverlay(o);
            markers.put(guideKey, marker);
        }

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putSerializable("type", type);
        marker.setExtraInfo(bundle);

        return marker;
    }

    /**
     * Copies only the position from the spot's options. The guide is an animated marker cycling
     * through the frames with period 6, centred on the point.
     */
    private MarkerOptions buildGuideOptions(MarkerOptions o) {
        MarkerOptions options = new MarkerOptions();
        options.icons(createGuideIcons());
        options.period(6);
        options.anchor(0.5f, 0.5f);
        options.position(o.getPosition());
        return options;
    }

    /**
     * Nine frames in the listed order; new descriptors are created on each call.
     */
    private ArrayList<BitmapDescriptor> createGuideIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.guide_10014));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.guide_10013));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.guide_10012));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.guide_10011));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.guide_10010));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.guide_10009));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.guide_10008));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.guide_10006));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.guide_10003));
        return icons;
    }

    /**
     * Clears in layers: the handler's data, then markers in the current bounds that carry extra
     * info, then every marker in markers, the route and the play range.
     */
    public void clearMarker() {
        mapHandler.removeAll();
        List<Marker> markerList = baiduMap.getMarkersInBounds(baiduMap.getMapStatus().bound);
        if (markerList != null && markerList.size() > 0) {
            // Walks from the end, so remove(i) never shifts an index that is still to be visited.
            for (int i = markerList.size() - 1; i >= 0; i--) {
                if (markerList.get(i).getExtraInfo() != null) {
                    Marker marker = markerList.remove(i);
                    marker.remove();
                }
            }
        }
        // Markers outside the visible bounds are not in markerList, so this loop removes the
        // remaining owned ones.
        if (markers != null && markers.size() > 0) {
            for (Map.Entry<String, Marker> entry : markers.entrySet()) {
                Marker v = entry.getValue();
                if (v != null) {
                    v.remove();
                }
            }
            markers.clear();
        }

        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }

        removePlayRange();
    }

    /**
     * An unknown id leaves the map and markers untouched.
     */
    private void removeMarker(String uuid) {
        Marker marker = markers.remove(uuid);
        if (marker != null) {
            marker.remove();
        }
    }
    // endregion

    private Marker showMarker(String id, MarkerOptions o, MarkerType type) {
        // Reuses the marker for a known id, updating only its icon and anchor; position and extra
        // info stay as first set.
        Marker marker;
        if (markers.containsKey(id)) {
            marker = markers.get(id);
            marker.setIcon(o.getIcon());
            marker.setAnchor(o.getAnchorX(),o.getAnchorY());
        } else {
            // A new marker gets a Bundle with its id and MarkerType so it can be identified later;
            // clearMarker also uses the presence of extra info to pick markers.
            marker = (Marker) baiduMap.addOverlay(o);
            markers.put(id, marker);

            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putSerializable("type", type);
            marker.setExtraInfo(bundle);
        }

        return marker;
    }

    // 根据guid改变图层显示
    public void setPlayingUrl(String guid) {

        // The guide is cleared on every call, including the early return below.
        guideSpotId = null;
        String id = mapHandler.getPlayingSpotId(guid);
        // Refreshes when the playing spot changes, including to or from none. No spot before and
        // none now returns without a refresh.
        if (id == null || !id.equals(playingSpotId)) {
            if (playingSpotId == null && id == null) {
                return;
            }

            // The new guide is the handler's recommendation for the playing spot. setGuideSpot
            // posts a menu event before the map is redrawn.
            playingSpotId = id;
            guideSpotId = mapHandler.getRecommendId(playingSpotId);
            MapInfo spot = mapHandler.getInfoById(guideSpotId);
            setGuideSpot(spot);
            refreshMap();
        }
    }

    /**
     * Loads every spot into a map keyed by id, where a duplicate id keeps the last row, and lets
     * the handler choose the next one. Returns null when the handler finds none.
     */
    public MapInfo getNextLineNotPlayedSpotInfo() {
        if (unplayedSpots == null) {
            unplayedSpots = new HashMap<>();
        } else {
            unplayedSpots.clear();
        }

        Cursor c3 = MapContract.getAllSpots(context, mapHandler.getScenicId());
        if (c3 != null) {
            if (c3.moveToFirst()) {
                int idxId = c3.getColumnIndex("spot_id");
                int idxData = c3.getColumnIndex("data");
                int idxLatitude = c3.getColumnIndex("latitude");
                int idxLongitude = c3.getColumnIndex("longitude");
                int idxName = c3.getColumnIndex("name");
                int idxHot = c3.getColumnIndex("hot");
                int idxPlayed = c3.getColumnIndex("played");
                int idxPicUrl = c3.getColumnIndex("pic_url");
                int idxLevel = c3.getColumnIndex("level");

                do {
                    String id = c3.getString(idxId);
                    String data = c3.getString(idxData);
                    double latitude = c3.getDouble(idxLatitude);
                    double longitude = c3.getDouble(idxLongitude);
                    String name = c3.getString(idxName);
                    boolean isHot = c3.getInt(idxHot) != 0;
                    boolean isPlayed = c3.getInt(idxPlayed) != 0;
                    String picUrl = c3.getString(idxPicUrl);
                    int level = c3.getInt(idxLevel);
                    MarkerInfo spot = mapHandler.getSpot(id, name, latitude,
                            longitude, isHot, id.equals(playingSpotId),
                            isPlayed, true, picUrl,
                            level, false
                    );
                    // playingSpotId is consulted while building, so the current playing spot is
                    // flagged in what the handler receives.
                    unplayedSpots.put(id, spot);
                } while (c3.moveToNext());
            }

            c3.close();
        }

        String id = mapHandler.getNextLineNotPlayedSpotId(unplayedSpots);
        return id == null ? null : mapHandler.getInfoById(id);
    }

    /**
     * An empty id clears the guide and refreshes only if one was set. A non-empty id refreshes
     * when there was no guide or the id differs from the last one.
     */
    private void updateGuideSpot(String spotId) {
        if (TextUtils.isEmpty(spotId)) {
            if (!TextUtils.isEmpty(lastGuideSpotId) || !TextUtils.isEmpty(guideSpotId)) {
                guideSpotId = null;
                lastGuideSpotId = null;
                refreshMap();
            }
        } else {
            if (TextUtils.isEmpty(guideSpotId) || !spotId.equals(lastGuideSpotId)) {// 产生了切换
                guideSpotId = spotId;
                MapInfo spot = mapHandler.getInfoById(guideSpotId);
                lastGuideSpotId = spotId;
                refreshMap();
            }
        }
    }

    public MapDataHandler getMapHandler() {
        return mapHandler;
    }

    /**
     * A null id returns null without asking the handler; the same holds for the device and toilet
     * lookups.
     */
    public MapInfo getInfoById(Object id) {
        return id == null ? null : mapHandler.getInfoById(id);
    }

    public MapPoi2 getDeviceById(Object id) {
        return id == null ? null : mapHandler.getDeviceById(id);
    }

    public MapPoi2 getToiletById(Object id) {
        return id == null ? null : mapHandler.getToiletById(id);
    }

    /**
     * Null until initConsumptionData gets a non-empty list.
     */
    public ProductSummary getConsumptionById(Object id) {
        return id == null || consumptionById == null ? null : consumptionById.get(id);
    }

    public Marker getMarkerById(Object uuid) {
        return uuid == null ? null : markers.get(uuid);
    }

    public List<MapPoi2> getAllDevices() {
        return devices;
    }

    /**
     * The handler is null after onDestroy, hence the check.
     */
    public void updateLocation(double latitude, double longitude) {
        if (mapHandler != null) {
            mapHandler.updateLocation(latitude, longitude);
        }
    }

    /**
     * Returns false when clearing with nothing selected or when the id is unknown to the handler.
     * The same id again returns true with no change. The map is not refreshed here.
     */
    public boolean setSelectedSpotId(String id) {
        boolean succeed = true;
        if (id == null) {
            if (selectedSpotId != null) {
                selectedSpotId = null;
            } else {
                succeed = false;
            }
        } else {
            if (!id.equals(selectedSpotId)) {
                MapInfo info = mapHandler.getInfoById(id);
                if (info == null) {
                    succeed = false;
                } else {
                    selectedSpotId = id;
                }
            }
        }

        return succeed;
    }

    /**
     * Null and empty count as the same. The map is refreshed only when the selection really
     * changes.
     */
    public void setSelectedDeviceId(String id) {
        if ((TextUtils.isEmpty(id) && TextUtils.isEmpty(selectedDeviceId))
                || (!TextUtils.isEmpty(id) && id.equals(selectedDeviceId))) {
            return;
        }

        selectedDeviceId = id;

        refreshMap();
    }

    /**
     * Same rule as setSelectedDeviceId: a refresh only on an actual change.
     */
    public void setSelectedConsumptionId(String id) {
        if ((TextUtils.isEmpty(id) && TextUtils.isEmpty(selectedConsumptionId))
                || (!TextUtils.isEmpty(id) && id.equals(selectedConsumptionId))) {
            return;
        }
        selectedConsumptionId = id;
        refreshMap();
    }

    /**
     * Marks each spot as played in the handler's cached info, then saves all ids in one
     * MapContract call.
     */
    public void updatePlayedSpot(String scenicId, MapInfo[] spots) {
        String[] guids = new String[spots.length];
        for (int i = 0; i < guids.length; i++) {
            guids[i] = spots[i].getSpotId();
            MapInfo spot = mapHandler.getInfoById(guids[i]);
            spot.setPlayed(true);
        }
        MapContract.playedSpot(context, scenicId, guids);
    }

    /**
     * Example: a 40×60 icon with anchor (0.5, 1.0) at screen point (200, 300) gives left 180, top
     * 240, right 220 and bottom 300.
     */
    private RectF computeScreenRect(MarkerOptions o) {
        float anchorX = o.getAnchorX();
        float anchorY = o.getAnchorY();

        Bitmap bitmap = o.getIcon().getBitmap();
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();

        // Uses the projection from the last camera finish, so rectangles match the view of that
        // moment.
        Point screenPosition = projection.toScreenLocation(o.getPosition());

        RectF screenRect = new RectF();
        screenRect.left = screenPosition.x - anchorX * bitmapW;
        screenRect.top = screenPosition.y - anchorY * bitmapH;
        screenRect.right = screenRect.left + bitmapW;
        screenRect.bottom = screenRect.top + bitmapH;

        return screenRect;
    }

    /**
     * A repeated id replaces its earlier rectangle.
     */
    private void recordRect(String id, RectF rect) {
        occupiedRects.put(id, rect);
    }

    /**
     * A rectangle that sticks out past any screen edge counts as not free, so partly off-screen
     * rule spots are never shown. Otherwise every recorded rectangle is checked in turn.
     */
    private boolean isRectFree(RectF rect) {
        if (rect.left < 0 || rect.top < 0
                || rect.right > DeviceUtils.getScreenWidth(context)
                || rect.bottom > DeviceUtils.getScreenHeight(context)) {
            return false;
        }

        Iterator<Map.Entry<String, RectF>> iterator = occupiedRects.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RectF> e = iterator.next();
            if (rectsOverlap(rect, e.getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Comparisons are strict, so rectangles that only touch still overlap: with a.right 100 and
     * b.left 100 none of the four conditions holds.
     */
    private boolean rectsOverlap(RectF a, RectF b) {
        return !(a.left > b.right || a.right < b.left || a.top > b.bottom || a.bottom < b.top);
    }

    /**
     * The handler is set to null so later calls such as updateLocation skip it; baiduMap.clear
     * removes all overlays.
     */
    public void onDestroy() {
        if (mapHandler != null) {
            mapHandler.onDestroy();
            mapHandler = null;
        }

        if (baiduMap != null) {
            baiduMap.clear();
        }
    }

    /**
     * Stores the guide statically and posts MenuToggleEvent on the default EventBus, even when
     * info is null.
     */
    private void setGuideSpot(MapInfo info) {
        guideSpot = info;
        EventBus.getDefault().post(new PlayerEvents.MenuToggleEvent());
    }

    /**
     * 设置消费类型
     */
    public void setConsumptionType(String type) {
        // The type is stored even before data exists. With data, the first product of the new list
        // becomes selected; a type with no list keeps the old selection. No refresh happens here.
        this.consumptionType = type;
        if (consumptionsByType == null || consumptionsByType.isEmpty()) {
            return;
        }
        // 切换之后，设备点id变为显示list中第一个设备点id
        List<ProductSummary> list = consumptionsByType.get(consumptionType);
        if (list != null && list.size() > 0) {
            selectedConsumptionId = list.get(0).getId();
        }
    }

    /**
     * Raises the first added id that matches any selection and then stops; HashSet order decides
     * which wins when several match.
     */
    private void raiseSelectedMarker() {
        if (addedIds != null) {
            for (String id : addedIds) {
                if ((id.equals(selectedConsumptionId)
                        || id.equals(selectedSpotId)
                        || id.equals(selectedDeviceId))
                        && markers != null && markers.containsKey(id)) {
                    markers.get(id).setToTop();
                    return;
                }
            }
        }

    }

    /**
     * 判断当前视野是否与初始视野范围相交
     */
    private boolean isViewInBounds() {
        // Without saved bounds the result is false, which also sets the cached field.
        if (visibleBounds == null) {
            return inVisibleBounds = false;
        }
        // Maps the four current screen corners to LatLng and returns true as soon as one lies
        // inside the initial box; the result is also stored in inVisibleBounds.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LatLng ne = projection.fromScreenLocation(new android.graphics.Point(displayMetrics.widthPixels, 0));
        LatLng sw = projection.fromScreenLocation(new android.graphics.Point(0, displayMetrics.heightPixels));
        LatLng nw = projection.fromScreenLocation(new android.graphics.Point(0, 0));
        LatLng se = projection.fromScreenLocation(new android.graphics.Point(displayMetrics.widthPixels, displayMetrics.heightPixels));
        if (visibleBounds.contains(ne)) {
            return inVisibleBounds = true;
        }
        if (visibleBounds.contains(sw)) {
            return inVisibleBounds = true;
        }
        if (visibleBounds.contains(nw)) {
            return inVisibleBounds = true;
        }
        if (visibleBounds.contains(se)) {
            return inVisibleBounds = true;
        }
        return inVisibleBounds = false;
    }

}
