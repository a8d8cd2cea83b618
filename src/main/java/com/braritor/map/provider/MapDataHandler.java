/*
 * Builds Baidu map marker options on a background HandlerThread for a scenic area's play spots,
 * facilities, toilets, consumption points, regions and nearby spots, and answers spot lookups and
 * recommendations from an index built at init. Each public show, init and dataChanged call wraps
 * its data in a MarkerRequest and posts it to the worker MarkerHandler. The worker draws an
 * inflated layout into a BitmapDescriptor, wraps the MarkerOptions in a MarkerResult and posts it
 * back to this handler, which runs on the looper of the thread that constructed it and passes the
 * result to the MapLoadListener. The worker queue is first in, first out, so init should be queued
 * before spot requests so the id maps, line orders and pin width exist, and a dataChanged reply
 * arrives only after every request queued before it. The maps built by loadSpotTree are shared
 * between the worker and callers, and onDestroy clears them and quits the worker looper.
 */
package com.braritor.map.provider;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.model.MapPoi2;
import com.braritor.map.bean.OrderLocation;
import com.braritor.map.bean.ScenicCategory;
import com.braritor.map.bean.model.GuideSpot;
import com.braritor.map.bean.model.MarkerInfo;
import com.braritor.map.bean.model.NamedLocation;
import com.braritor.map.bean.model.PoiEntry;
import com.braritor.map.bean.model.PoiSummary;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.enu.MarkerType;
import com.braritor.map.listener.MapLoadListener;
import com.braritor.map.view.StrokeTextView;
import com.braritor.yj_ecopark.R;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 百度视图添加和管理类
 */
public class MapDataHandler extends Handler {
    /**
     * 标记类型
     */
    private static final int MSG_COMPLETE_OPTIONS = 16;
    /**
     * Request code for building the spot index on the worker; the same code comes back to this
     * handler once loadSpotTree has finished, and then the listener's onInitCompleted runs.
     */
    private static final int MSG_INIT = 145;
    /**
     * Request code with no payload: the worker sends it straight back through its default branch,
     * so its reply marks the point where every request queued before it has already been turned
     * into a result.
     */
    private static final int MSG_DATA_CHANGED = 146;
    //标准播放点
    private static final int MSG_PLAY_SPOT = 2;
    //附属设施
    private static final int MSG_AUXILIARY = 3;
    //路线
    private static final int MSG_LINE = 5;
    //景区附近的点
    private static final int MSG_NEAR = 6;
    //厕所
    private static final int MSG_TOILET = 7;
    //消费点
    private static final int MSG_CONSUMPTION = 8;

    /**
     * Set to true by the image loader callback in buildPlainIcon when a picture that was in
     * neither the memory nor the disk cache finishes downloading; nothing here resets it, so it
     * only tells that at least one such load has completed.
     */
    public boolean iconLoaded;

    /**
     * 标记子task任务执行优先的情况
     */
    private static final int ARG_NORMAL = 256;
    /**
     * Passed in arg1 of a request, copied unchanged onto the reply, and handed to the listener as
     * a boolean that is true only for this value; ARG_NORMAL requests give false.
     */
    private static final int ARG_RULE = 257;
    private final boolean markersEnabled = true;
    /**
     * Output array for Location.distanceBetween in getRecommendId: index 0 receives the distance
     * in metres and index 1 the initial bearing; the same array is reused for every spot and call.
     */
    private final float[] distanceResult = new float[2];
    /**
     * Vertical anchor of spot markers as a fraction of the icon height; 0.95 puts the map point
     * close to the bottom edge of the icon.
     */
    private float anchorY;
    /**
     * Width in pixels of the hot pin drawable plus dp_2, set in loadSpotTree; it stays 0 until
     * init has run on the worker, and until then pin-style icons get an X anchor of 0, their left
     * edge.
     */
    private float spotIconWidth;
    /**
     * Every spot from the last init keyed by spot id: the root scenic area, its direct children
     * and their children; a later entry with the same id replaces an earlier one.
     */
    private HashMap<String, MapInfo> spotsById;
    /**
     * Facilities keyed by id, with toilets added as well, so getDeviceById also finds toilet
     * entries.
     */
    private HashMap<String, MapPoi2> devicesById;
    private HashMap<String, MapPoi2> toiletsById;
    /**
     * Line id mapped to a map of location id to its order index on that line; getLineIndex and the
     * next-spot searches read only the inner map selected by lineId.
     */
    private HashMap<String, HashMap<String, Integer>> lineOrders;
    /**
     * Ids of the root's direct children only; grandchildren are in spotsById but not here, which
     * is why getParentInfoByChildId walks these ids and looks one level down.
     */
    private HashSet<String> childSpotIds;
    /**
     * 和景区地图有关主线程执行工作
     */
    private Context context;
    /**
     * Set from the root spot's id in loadSpotTree and used as the path segment of the guidance
     * query that restores played flags.
     */
    private String scenicId;
    private String lineId;
    /**
     * When false, spotMarkerOptions always uses the picture-style icon; when true, a spot uses it
     * only if its own showPic flag is set.
     */
    private boolean picsEnabled;
    private MapLoadListener listener;
    /**
     * Worker handler; every init, dataChanged and show request is posted here and processed one at
     * a time in arrival order.
     */
    private MarkerHandler markerHandler;
    private final int maxZoomLevel = 10;
    private final int nearZoomLevel = 9;
    private final int midZoomLevel = 8;
    private final int farZoomLevel = 7;
    private final int lowZoomLevel = 6;
    private final int minZoomLevel = 5;
    private Looper looper = null;

    /**
     * Through super(), binds this handler to the looper of the calling thread, so results and
     * listener callbacks run there; Android throws if that thread has no Looper. The worker thread
     * is started here and its looper handed to MarkerHandler.
     */
    public MapDataHandler(Context context, boolean picsEnabled) {
        super();
        this.anchorY = 0.95f;

        // The looper field belongs to the instance and is always null at this point, so each
        // instance starts its own HandlerThread; getLooper blocks until that thread has prepared
        // its looper.
        synchronized (MapDataHandler.class) {
            if (looper == null) {
                HandlerThread thread = new HandlerThread("BaiduMapDataHandler");
                thread.start();
                looper = thread.getLooper();
            }
        }
        this.context = context;
        this.picsEnabled = picsEnabled;
        markerHandler = new MarkerHandler(looper);
    }


    /**
     * Selects which entry of lineOrders the line index and next-spot searches use; null turns line
     * numbering off and switches getRecommendId to distance scoring. Markers already built keep
     * the index drawn into their bitmap.
     */
    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    /**
     * Without a listener, handleMessage shows a toast and drops every result, including init and
     * data-change replies.
     */
    public void setOnMapDataCompleteListener(MapLoadListener l) {
        listener = l;
    }

    public String getScenicId() {
        return scenicId;
    }

    private void setScenicId(String scenicId) {
        this.scenicId = scenicId;
    }

    /**
     * 初始化地图
     *
     * @param info 景区数据
     */
    public void init(MapInfo info) {
        // The MapInfo travels to the worker inside a MarkerRequest; loadSpotTree then runs there
        // rather than on the calling thread, and the reply triggers onInitCompleted.
        Message msg = markerHandler.obtainMessage();
        MarkerRequest request = new MarkerRequest();
        request.handler = this;
        request.spotInfo = info;
        msg.what = MSG_INIT;
        msg.obj = request;
        markerHandler.sendMessage(msg);
    }

    /**
     * 在子任务中执行：广播数据改变
     */
    public void dataChanged() {
        // Queued behind any marker requests already waiting, so onDataChangeFinish fires only
        // after their results have been posted back.
        Message msg = markerHandler.obtainMessage();
        MarkerRequest request = new MarkerRequest();
        request.handler = this;
        msg.what = MSG_DATA_CHANGED;
        msg.obj = request;
        markerHandler.sendMessage(msg);
    }

    /**
     * 在子任务中执行：初始化景区的操作
     *
     * @param info 地图数据
     */
    private void loadSpotTree(MapInfo info) {
        // Decodes the hot pin drawable only to read its width, then adds dp_2 in pixels;
        // buildSpotOptions divides half of this sum by the final icon width to put the X anchor on
        // the pin.
        spotIconWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pin_hot).getWidth() + context.getResources().
                getDimension(R.dimen.dp_2);
        setScenicId(info.getSpotId());
        spotsById = new HashMap<>();
        // The root spot is stored under its own id, so getInfoById works for the scenic area as
        // well as for its spots.
        spotsById.put(getScenicId(), info);
        List<MapInfo> childs = info.getChilds();
        childSpotIds = null;
        if (childs != null && childs.size() > 0) {
            // The set is created anew for each init, so ids from an earlier init are dropped.
            if (childSpotIds == null) {
                childSpotIds = new HashSet<>();
            }
            // Direct children go into both childSpotIds and spotsById; their children go only into
            // spotsById, and levels below that are not indexed.
            for (MapInfo spot : childs) {
                childSpotIds.add(spot.getSpotId());
                spotsById.put(spot.getSpotId(), spot);
                List<MapInfo> grandChild = spot.getChilds();
                if (grandChild != null && grandChild.size() > 0) {
                    for (MapInfo grand : grandChild) {
                        spotsById.put(grand.getSpotId(), grand);
                    }
                }
            }

        }
        // Line orders are built only when the root has children and at least one map line;
        // otherwise this block leaves lineOrders untouched.
        if (info.getChilds() != null && info.getChilds().size() > 0) {
            if (info.getMaplines() != null && info.getMaplines().size() > 0) {
                lineOrders = new HashMap<>();
                for (ScenicCategory line : info.getMaplines()) {
                    // A line without children still gets an empty order map, so getLineIndex
                    // returns null for every spot on it.
                    HashMap<String, Integer> orders = new HashMap<>();
                    if (line.getChilds() != null && line.getChilds().size() > 0) {
                        for (OrderLocation order : line.getChilds()) {
                            // When one line lists the same location id twice, the last order index
                            // seen is kept.
                            orders.put(order.getLocationId(), order.getOrderIndex());
                        }
                    }
                    lineOrders.put(line.getId(), orders);
                }
            }
        }
        if (info.getDevices() != null && info.getDevices().size() > 0) {
            devicesById = new HashMap<>();
            for (MapPoi2 auxiliary : info.getDevices()) {
                devicesById.put(auxiliary.getId(), auxiliary);
            }
        }
        // Each toilet is stored in both maps, so show(String) and getDeviceById work for toilets
        // too; devicesById is created here when the info had no devices.
        if (info.getToilet() != null && info.getToilet().size() > 0) {
            toiletsById = new HashMap<>();
            if (devicesById == null) {
                devicesById = new HashMap<>();
            }
            for (MapPoi2 toilet : info.getToilet()) {
                toiletsById.put(toilet.getId(), toilet);
                devicesById.put(toilet.getId(), toilet);
            }
        }
        //初始化景点是否播放过
        if (spotsById != null) {
            // Queries the guidance table for this scenic area to restore which spots have already
            // been played; a played value of 0 means not played and any other value means played.
            Uri uri = Uri.withAppendedPath(
                    MapContract.SpotTable.URI_GUIDANCE, scenicId);
            Cursor c = context.getContentResolver().query(uri,
                    new String[]{"spot_id",
                            "played"}, null, null, null
            );
            // A null cursor or an empty result leaves every played flag as it came in the MapInfo,
            // and rows whose id is not in spotsById are ignored.
            if (c != null) {
                if (c.moveToFirst()) {
                    int idIndex = c
                            .getColumnIndex("spot_id");
                    int playedIndex = c
                            .getColumnIndex("played");
                    do {
                        String id = c.getString(idIndex);
                        boolean played = c.getInt(playedIndex) != 0;
                        if (spotsById.containsKey(id)) {
                            spotsById.get(id).setPlayed(played);
                        }
                    } while (c.moveToNext());
                }
                c.close();
            }
        }
    }

    /**
     * 显示指定ID的设施
     *
     * @param id 设施ID
     */
    public void show(String id) {
        // An id not in devicesById yields null, and show(MapPoi2) then throws a
        // NullPointerException when it reads the id.
        MapPoi2 auxiliary = getDeviceById(id);
        show(auxiliary);
    }

    /**
     * 在前台执行：显示一个未在播放的播放点
     *
     * @param spotId        景点ID
     * @param isPlayed      是否被播放过
     * @param isInDisplayed 是否显示在地图上
     * @param picUrl        图片地址
     */
    public void showSpot(String spotId, boolean isPlayed, boolean isInDisplayed,
                         String picUrl) {
        // Delegates with playing set to false.
        showSpot(spotId, false, isPlayed, isInDisplayed, picUrl);
    }

    /**
     * 在前台执行：通过景点ID在spotsById中查询对应景点的信息并显示
     *
     * @param spotId        景点ID
     * @param playing       是否正在播放
     * @param isPlayed      是否被播放过
     * @param isInDisplayed 是否显示在地图上
     * @param picUrl        图片地址
     */
    public void showSpot(String spotId, boolean playing, boolean isPlayed, boolean isInDisplayed, String picUrl) {
        // An unknown spotId gives a null MapInfo, which the MapInfo overload dereferences, so the
        // id must be in the index built by init.
        MapInfo spot = getInfoById(spotId);
        showSpot(spot, playing, isPlayed, isInDisplayed, picUrl);
    }

    /**
     * 以未选中状态显示设施
     *
     * @param auxiliary 设施信息
     */
    public void show(MapPoi2 auxiliary) {
        // Always queued unselected, as a new MapPoi2 built from the facility's fields by
        // getAuxiliary.
        showAuxiliary(auxiliary.getId(), auxiliary.getName(),
                auxiliary.getType(), auxiliary.getPic(),
                auxiliary.getLat(), auxiliary.getLng(), false);
    }

    /**
     * 在前台执行：用MapInfo的数据显示播放点
     *
     * @param spot          播放点信息
     * @param playing       是否正在播放
     * @param isPlayed      是否被播放过
     * @param isInDisplayed 是否显示在地图上
     * @param picUrl        图片地址
     */
    public void showSpot(MapInfo spot, boolean playing,
                         boolean isPlayed, boolean isInDisplayed,
                         String picUrl) {
        // Level 1 makes spotMarkerOptions treat the spot as hot whatever spot.isHot() says, and
        // showPic false leaves the icon style to the picsEnabled setting.
        showSpot(spot.getSpotId(), spot.getName(), spot.getLat(), spot
                .getLng(), spot.isHot(), playing, isPlayed, isInDisplayed,
                picUrl, 1, false);
    }

    /**
     * 在前台执行：用参数生成附属设施对象
     *
     * @param id       ID
     * @param name     标签名称
     * @param type     标签type
     * @param picUrl   图片地址
     * @param lat      纬度
     * @param lng      经度
     * @param selected 是否选中
     * @return com.braritor.map.bean.model.MapPoi2
     */
    public com.braritor.map.bean.model.MapPoi2 getAuxiliary(
            String id,
            String name,
            String type,
            String picUrl,
            double lat, double lng,
            boolean selected) {
        // Only these fields reach the worker; auxiliaryMarkerOptions reads position, type,
        // selection and name from them.
        com.braritor.map.bean.model.MapPoi2 auxiliary = new com.braritor.map.bean.model.MapPoi2();
        auxiliary.setId(id);
        auxiliary.setName(name);
        auxiliary.setType(type);
        auxiliary.setPicUrl(picUrl);
        auxiliary.setLat(lat);
        auxiliary.setLng(lng);
        auxiliary.setSelected(selected);
        return auxiliary;
    }

    /**
     * 在前台执行：发送MSG_AUXILIARY消息
     *
     * @param id       ID
     * @param name     标签名称
     * @param type     标签type
     * @param picUrl   图片地址
     * @param lat      纬度
     * @param lng      经度
     * @param selected 是否选中
     */
    public void showAuxiliary(String id, String name, String type,
                              String picUrl, double lat, double lng,
                              boolean selected) {
        // Builds a new request object on each call; the worker renders it in arrival order with
        // ARG_NORMAL.
        queueAuxiliary(
                getAuxiliary(id, name, type, picUrl,
                        lat, lng, selected));
    }

    /**
     * 在前台执行：发送MSG_CONSUMPTION消息
     *
     * @param id       ID
     * @param name     标签名称
     * @param type     标签type
     * @param lat      纬度
     * @param lng      经度
     * @param selected 是否选中
     */
    public void showConsumption(String id, String name, String type,
                                double lat, double lng, boolean selected) {
        // Consumption points use PoiSummary, which carries no picture URL; their icon comes from
        // the type and selection alone.
        queueConsumption(getConsumption(id, name, type,
                lat, lng, selected));
    }

    /**
     * 在前台执行：发送MSG_TOILET消息
     *
     * @param id       ID
     * @param name     标签名称
     * @param type     标签type
     * @param picUrl   图片地址
     * @param lat      纬度
     * @param lng      经度
     * @param selected 是否选中
     */
    public void showToilet(final String id, final String name, final String type,
                           final String picUrl, final double lat, final double lng, final boolean selected) {
        // Toilets get their own message code, so the listener receives them as TYPE_TOILET even
        // though the icon is drawn the same way as a facility's.
        queueToilet(getToilet(id, name, type, picUrl, lat, lng, selected));
    }

    /**
     * 在前台执行：参数复制PoiSummary
     *
     * @param id       ID
     * @param name     标签名称
     * @param type     标签type
     * @param lat      纬度
     * @param lng      经度
     * @param selected 是否选中
     * @return PoiSummary
     */
    public PoiSummary getConsumption(String id, String name, String type, double lat, double lng, boolean selected) {
        PoiSummary summary = new PoiSummary();
        summary.setId(id);
        summary.setName(name);
        summary.setType(type);
        summary.setLat(lat);
        summary.setLng(lng);
        summary.setSelected(selected);
        return summary;
    }

    /**
     * 在前台执行：用参数生成PoiEntry
     *
     * @param id       ID
     * @param name     标签名称
     * @param type     标签type
     * @param picUrl   图片地址
     * @param lat      纬度
     * @param lng      经度
     * @param selected 是否选中
     * @return PoiEntry结果
     */
    public PoiEntry getToilet(String id, String name, String type,
                              String picUrl, double lat, double lng,
                              boolean selected) {
        PoiEntry toilet = new PoiEntry();
        toilet.setId(id);
        toilet.setName(name);
        toilet.setType(type);
        toilet.setPicUrl(picUrl);
        toilet.setLat(lat);
        toilet.setLng(lng);
        toilet.setSelected(selected);
        return toilet;
    }

    /**
     * 在前台执行：为markerInfo设置属性并返回设置好属性之后的markerInfo
     *
     * @param id            ID
     * @param name          标签名称
     * @param lat           纬度
     * @param lng           经度
     * @param hot           是否为热点
     * @param playing       是否正在播放
     * @param isPlayed      是否被播放过
     * @param isInDisplayed 是否显示在地图上
     * @param picUrl        图片地址
     * @param level         级别
     * @param showPic       是否显示图像
     * @return MarkerInfo
     */
    public MarkerInfo getSpot(String id, String name,
                              double lat, double lng, boolean hot,
                              boolean playing, boolean isPlayed,
                              boolean isInDisplayed, String picUrl,
                              int level, boolean showPic) {
        // The MarkerInfo only carries values: spotMarkerOptions reads these fields on the worker,
        // where level 1 forces the hot style and showPic together with picsEnabled picks the icon
        // layout.
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.setId(id);
        markerInfo.setName(name);
        markerInfo.setHot(hot);
        markerInfo.setPlayed(isPlayed);
        markerInfo.setPlaying(playing);
        markerInfo.setLat(lat);
        markerInfo.setLng(lng);
        markerInfo.setVisible(isInDisplayed);
        markerInfo.setPicUrl(picUrl);
        markerInfo.setLevel(level);
        markerInfo.setShowPic(showPic);
        return markerInfo;
    }

    /**
     * 在前台执行：显示播放点
     *
     * @param spot 播放点信息
     */
    public void showSpot(Object spot) {
        // Any argument that is not a MarkerInfo, including null, is ignored and no message is
        // sent.
        if (spot instanceof MarkerInfo) {
            queueSpot((MarkerInfo) spot);
        }
    }

    /**
     * 在前台执行：以ARG_RULE方式显示播放点
     *
     * @param id            ID
     * @param name          标签名称
     * @param lat           纬度
     * @param lng           经度
     * @param hot           是否为热点
     * @param playing       是否正在播放
     * @param isPlayed      是否被播放过
     * @param isInDisplayed 是否显示在地图上
     * @param picUrl        图片地址
     * @param level         级别
     * @param showPic       是否显示图像
     */
    public void showRuleSpot(String id, String name, double lat, double lng,
                             boolean hot, boolean playing, boolean isPlayed,
                             boolean isInDisplayed, String picUrl, int level,
                             boolean showPic) {
        // Same as showSpot with these arguments, except the reply carries ARG_RULE, so the
        // listener's first argument is true.
        MarkerInfo markerInfo = getSpot(id, name, lat, lng, hot, playing,
                isPlayed, isInDisplayed, picUrl, level, showPic);
        sendSpotMessage(markerInfo, ARG_RULE);
    }

    /**
     * 在前台执行：以ARG_RULE方式显示传入的MarkerInfo
     *
     * @param ruleSpot 播放点信息
     */
    public void showRuleSpot(Object ruleSpot) {
        // Non-MarkerInfo arguments are ignored, as in showSpot(Object).
        if (ruleSpot instanceof MarkerInfo) {
            sendSpotMessage((MarkerInfo) ruleSpot, ARG_RULE);
        }
    }

    /**
     * 在前台执行：显示附近点
     *
     * @param spot 景点信息
     */
    public void showGreenSpot(GuideSpot spot) {
        // Nearby spots are always sent with ARG_RULE.
        sendGreenSpot(spot);
    }

    /**
     * 在前台执行：生成MarkerInfo并显示
     *
     * @param id            ID
     * @param name          标签名称
     * @param lat           纬度
     * @param lng           经度
     * @param hot           是否为热点
     * @param playing       是否正在播放
     * @param isPlayed      是否被播放过
     * @param isInDisplayed 是否显示在地图上
     * @param picUrl        图片地址
     * @param level         级别
     * @param showPic       是否显示图像
     */
    public void showSpot(String id, String name, double lat, double lng,
                         boolean hot, boolean playing, boolean isPlayed,
                         boolean isInDisplayed, String picUrl, int level,
                         boolean showPic) {
        // Queued with ARG_NORMAL, so the listener's first argument is false.
        MarkerInfo markerInfo = getSpot(id, name, lat, lng, hot, playing, isPlayed, isInDisplayed, picUrl, level, showPic);
        queueSpot(markerInfo);
    }

    /**
     * 在前台执行：将传入的参数设置为NamedLocation
     *
     * @param id   ID
     * @param name 标签名称
     * @param lat  纬度
     * @param lng  经度
     * @return NamedLocation
     */
    public NamedLocation getRegion(String id, String name, double lat, double lng) {
        NamedLocation region = new NamedLocation();
        region.setId(id);
        region.setName(name);
        region.setLat(lat);
        region.setLng(lng);
        return region;
    }

    /**
     * 在前台执行：使用队列显示区域
     *
     * @param id   ID
     * @param name 标签名称
     * @param lat  纬度
     * @param lng  经度
     */
    public void showRegion(String id, String name, double lat, double lng) {
        // Regions use the MSG_LINE code and come back to the listener as TYPE_LINE markers.
        queueRegion(getRegion(id, name, lat, lng));
    }

    private void queueSpot(MarkerInfo spot) {
        sendSpotMessage(spot, ARG_NORMAL);
    }

    /**
     * Every spot request goes through here; arg decides whether the listener is told the marker
     * came from a rule request.
     */
    private void sendSpotMessage(MarkerInfo spot, int arg) {
        Message msg = markerHandler.obtainMessage();
        MarkerRequest request = new MarkerRequest();
        request.handler = this;
        request.spot = spot;
        msg.what = MSG_PLAY_SPOT;
        msg.arg1 = arg;
        msg.obj = request;
        markerHandler.sendMessage(msg);
    }

    private void queueAuxiliary(com.braritor.map.bean.model.MapPoi2 auxiliary) {
        sendAuxiliaryMessage(auxiliary, ARG_NORMAL);
    }

    private void sendAuxiliaryMessage(com.braritor.map.bean.model.MapPoi2 auxiliary, int arg) {
        Message msg = markerHandler.obtainMessage();
        MarkerRequest request = new MarkerRequest();
        request.handler = this;
        request.auxiliary = auxiliary;
        msg.what = MSG_AUXILIARY;
        msg.arg1 = arg;
        msg.obj = request;
        markerHandler.sendMessage(msg);
    }

    private void queueConsumption(PoiSummary summary) {
        sendConsumptionMessage(summary, ARG_NORMAL);
    }

    private void sendConsumptionMessage(PoiSummary poiSummary, int arg) {
        Message msg = markerHandler.obtainMessage();
        MarkerRequest request = new MarkerRequest();
        request.handler = this;
        request.consumption = poiSummary;
        msg.what = MSG_CONSUMPTION;
        msg.arg1 = arg;
        msg.obj = request;
        markerHandler.sendMessage(msg);
    }

    private void queueToilet(PoiEntry toilet) {
        sendToiletMessage(toilet, ARG_NORMAL);
    }

    private void sendToiletMessage(PoiEntry toilet, int arg) {
        Message msg = markerHandler.obtainMessage();
        MarkerRequest request = new MarkerRequest();
        request.handler = this;
        request.toilet = toilet;
        msg.what = MSG_TOILET;
        msg.arg1 = arg;
        msg.obj = request;
        markerHandler.sendMessage(msg);
    }

    private void queueRegion(NamedLocation region) {
        sendRegionMessage(region, ARG_NORMAL);
    }

    private void sendRegionMessage(NamedLocation region, int arg) {
        Message msg = markerHandler.obtainMessage();
        MarkerRequest request = new MarkerRequest();
        request.handler = this;
        request.region = region;
        msg.what = MSG_LINE;
        msg.arg1 = arg;
        msg.obj = request;
        markerHandler.sendMessage(msg);
    }

    /**
     * Unlike the other senders this takes no arg: the request is always tagged ARG_RULE.
     */
    private void sendGreenSpot(GuideSpot spot) {
        Message msg = markerHandler.obtainMessage();
        MarkerRequest request = new MarkerRequest();
        request.handler = this;
        request.greenSpot = spot;
        msg.what = MSG_NEAR;
        msg.arg1 = ARG_RULE;
        msg.obj = request;
        markerHandler.sendMessage(msg);
    }

    /**
     * 在主线程中执行
     * 移除尚未处理的标记消息，中途打断进行的数据变化
     */
    public void removeAll() {
        // Drops spot, facility and toilet requests still waiting on the worker; consumption,
        // region, nearby, init and dataChanged requests stay queued, and a request already being
        // processed still posts its result.
        if (markerHandler.hasMessages(MSG_PLAY_SPOT)) {
            markerHandler.removeMessages(MSG_PLAY_SPOT);
        }
        if (markerHandler.hasMessages(MSG_AUXILIARY)) {
            markerHandler.removeMessages(MSG_AUXILIARY);
        }
        if (markerHandler.hasMessages(MSG_TOILET)) {
            markerHandler.removeMessages(MSG_TOILET);
        }
        // These two removals act on this handler's own queue, so they drop replies that were
        // posted but not yet delivered; a dataChanged request still on the worker will produce a
        // reply later.
        if (hasMessages(MSG_DATA_CHANGED)) {
            removeMessages(MSG_DATA_CHANGED);
        }
        if (hasMessages(MSG_COMPLETE_OPTIONS)) {
            removeMessages(MSG_COMPLETE_OPTIONS);
        }
    }

    /**
     * 在主线程中执行
     */
    @Override
    public void handleMessage(Message msgs) {
        // Results that arrive while no listener is set are lost, not retried; the toast reports
        // that the listener was never set.
        if (listener == null) {
            Toast.makeText(context, "需要设置OnMapDataCompleteListener", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (msgs.what) {
            // 标记生成完成
            case MSG_COMPLETE_OPTIONS:
                MarkerResult result = (MarkerResult) msgs.obj;
                // arg1 was copied from the request, so the boolean is true only for ARG_RULE
                // requests such as showRuleSpot and nearby spots.
                listener.onCompleteOptions(msgs.arg1 == ARG_RULE, result.markerId, result.markerOptions, result.markerType);
                break;
            // 如果是初始化的结果
            case MSG_INIT:
                listener.onInitCompleted();
                break;
            // 如果是完成数据改变的队列
            case MSG_DATA_CHANGED:
                listener.onDataChangeFinish();
                break;
        }
    }

    /**
     * 在子线程中执行，使用buildRegionIcon()生成区域标记
     *
     * @param region 区域信息
     * @return MarkerOptions
     */
    private MarkerOptions regionMarkerOptions(NamedLocation region) {
        // Region labels sit at zIndex 5, below facilities at 6 and spots at 7 or 8.
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(region.getLat(), region.getLng()));
        //区域名称图标
        options.icon(buildRegionIcon(region.getName()));
        options.zIndex(5);
        return options;
    }

    /**
     * 在子线程中执行，生成附近点的标记
     *
     * @param spot 传入的景点
     * @return MarkerOptions
     */
    private MarkerOptions greenSpotMarkerOptions(GuideSpot spot) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(spot.getPoint().getLat(), spot.getPoint().getLng()));
        options.title(spot.getTitle());
        options.icon(buildNearScenicIcon(spot.getTitle()));
        // Anchored at the left edge and vertical middle, so the label extends to the right of the
        // point.
        options.anchor(0f, 0.5f);
        options.zIndex(5);
        return options;
    }

    /**
     * 在子线程中执行, 设置MarkerOptions中的各项属性
     *
     * @param spot 播放点信息
     * @return MarkerOptions
     */
    private MarkerOptions spotMarkerOptions(MarkerInfo spot) {
        LatLng point = new LatLng(spot.getLat(), spot.getLng());
        // The line index is looked up here on the worker, so it reflects lineId and lineOrders
        // when the request is processed, not when it was queued.
        Integer index = getLineIndex(spot.getId());
        // Level 1 spots always get the hot style.
        boolean hot = spot.getLevel() == 1 ? true : spot.isHot();
        // With picsEnabled false every spot uses the picture layout; with it true, only spots
        // whose showPic is set do.
        boolean showPhoto = spot.isShowPic() || !picsEnabled;
        MarkerOptions options = buildSpotOptions(spot.getPicUrl(), point,
                spot.getName(), index, hot, spot.isVisible(),
                spot.isPlaying(), spot.isPlayed(), showPhoto);
        options.title(spot.getName());
        return options;
    }

    /**
     * 在子线程中执行，生成播放点标记的图标、层级和锚点
     *
     * @param imgUrl    图片的链接
     * @param point     位置
     * @param name      名称
     * @param lineIndex 线路中的序号
     * @param isHot     是否是热门景点
     * @param visible   是否可见
     * @param playing   是否正在播放
     * @param isPlayed  是否已经播放
     * @param showPic   是否使用图片样式
     * @return MarkerOptions
     */
    private MarkerOptions buildSpotOptions(String imgUrl, LatLng point, String name, Integer lineIndex, boolean isHot, boolean visible,
                                           boolean playing, boolean isPlayed, boolean showPic) {
        MarkerOptions options = new MarkerOptions();
        BitmapDescriptor icon = buildSpotIcon(imgUrl, name, lineIndex, isHot, visible, playing, isPlayed, showPic);
        // Hot spots draw above normal ones.
        options.zIndex(isHot ? 8 : 7);
        int picWidth = icon.getBitmap().getWidth();
        // 锚点X设置为图标上标注小图的位置
        options.icon(icon);
        // Fraction of the icon width at which the pin's centre lies. Example: spotIconWidth 40 and
        // an icon 160 pixels wide give 20 / 160 = 0.125; the picture layout uses the horizontal
        // centre 0.5 instead.
        float ax = (spotIconWidth / 2) / picWidth;
        options.position(point);
        options.anchor(showPic ? 0.5f : ax, anchorY);
        return options;
    }


    /**
     * 在子线程中执行
     * showPic为true时使用buildPlainIcon生成图标，否则填充marker_normal_playing布局，
     * 根据热点、播放状态和线路序号设置控件，最后用BitmapDescriptorFactory.fromView(view)截取成图标。
     *
     * @param imgUrl    图片的链接
     * @param name      名称
     * @param lineIndex 标注的index
     * @param isHot     是否是热门景点
     * @param visible   是否可见
     * @param playing   是否播放
     * @param isPlayed  是否已经播放
     * @param showPic   是否使用图片样式
     * @return 截图之后的效果。
     */
    private BitmapDescriptor buildSpotIcon(String imgUrl, String name, Integer lineIndex, boolean isHot, boolean visible,
                                           boolean playing, boolean isPlayed,
                                           boolean showPic) {
        BitmapDescriptor icon;
        // The picture branch goes through the synchronized buildPlainIcon; the pin branch below
        // inflates a new view on every call.
        if (showPic) {
            icon = buildPlainIcon(imgUrl, name, lineIndex, visible, isPlayed, isHot, playing);
        } else {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.marker_normal_playing, null);
            FrameLayout main = (FrameLayout) view
                    .findViewById(R.id.attr_main);
            TextView nameTv = (TextView) view.findViewById(R.id.attr_name);
            StrokeTextView indexTv = (StrokeTextView) view
                    .findViewById(R.id.attr_index);
            ImageView playingImg = (ImageView) view
                    .findViewById(R.id.attr_playing);
            ImageView iconImg = (ImageView) view.findViewById(R.id.attr_icon);
            nameTv.setText(shortenName(name));
            playingImg.setImageResource(isHot ? R.drawable.ic_map_hot_playing
                    : R.drawable.ic_map_normal_playing);
            playingImg.setVisibility(playing ? View.VISIBLE : View.GONE);
            if (isHot) {
                iconImg.setImageResource(isPlayed ? R.drawable.ic_pin_hot_played
                        : R.drawable.ic_pin_hot);
            } else {
                iconImg.setImageResource(isPlayed ? R.drawable.ic_pin_normal_played
                        : R.drawable.ic_pin_normal);
            }
            // Without a line index the whole icon is made invisible when not visible; with one,
            // only the name is hidden, so the number stays on the map.
            if (lineIndex == null) {
                indexTv.setVisibility(View.GONE);
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            } else {
                indexTv.setVisibility(View.VISIBLE);
                indexTv.setText(String.valueOf(lineIndex));
                // Border colour follows the hot state, orange for hot and blue otherwise, with
                // width 6.
                indexTv.setBorder(isHot ? 0xFFFF4000 : 0xFF00AAFF, 6);
                nameTv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
            // Example: a playing spot on a line gets dp_12 of top margin and dp_13 of right margin
            // on attr_main; a spot that is neither playing nor on a line gets no margin.
            int topMargin = playing || lineIndex != null ? context
                    .getResources().getDimensionPixelSize(R.dimen.dp_12) : 0;
            int rightMargin = playing ? context.getResources()
                    .getDimensionPixelSize(R.dimen.dp_13) : 0;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, topMargin, rightMargin, 0);
            main.setLayoutParams(lp);
            // fromView draws the inflated view into a bitmap, so every view setting above must be
            // made before this call.
            icon = BitmapDescriptorFactory.fromView(view);
        }
        return icon;
    }

    /**
     * 在子线程中执行，加锁生成图片样式的图标
     * <p/>
     * 缓存和磁盘中都没有图片时异步加载，加载完成后将iconLoaded设置为true。
     * 将控件填充成要显示的效果
     *
     * @param imgUrl    图片的链接
     * @param name      名称
     * @param lineIndex 标注的index
     * @param visible   是否可见
     * @param isPlayed  是否已经播放
     * @param isHot     是否是热门景点
     * @param playing   是否播放
     * @return 截图之后的效果。
     */
    private synchronized BitmapDescriptor buildPlainIcon(String imgUrl, String name, Integer lineIndex,
                                                         boolean visible, boolean isPlayed, boolean isHot, boolean playing
    ) {
        // Synchronized on this instance, so only one picture icon is built at a time even if it is
        // called from more than one thread.
        View view = LayoutInflater.from(context).inflate(R.layout.marker_no_tourmap, null);
        //视图
        ImageView iconImg = (ImageView) view.findViewById(R.id.attr_icon);
        TextView nameTv = (TextView) view.findViewById(R.id.attr_name);
        TextView indexTv = (TextView) view.findViewById(R.id.tv_line_index);
        ImageView playedImg = (ImageView) view.findViewById(R.id.iv_played);
        ImageView playingImg = (ImageView) view.findViewById(R.id.iv_playing);
        //载入缓存或是磁盘中的图像。

        if (!TextUtils.isEmpty(imgUrl)) {
            // Both cache lookups and the download use the 150 by 150 clip URL, so the cache key is
            // the one ImageLoaderHelper produces, not the raw URL.
            imgUrl = ImageLoaderHelper.getClipUrl(imgUrl, 150, 150);
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(imgUrl);
            File file = ImageLoader.getInstance().getDiskCache().get(imgUrl);
            // The memory cache is tried first; the disk file is decoded only when memory has
            // nothing and the file still exists.
            if (bitmap == null && file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            //已经取得图片则直接显示。
            if (bitmap != null) {
                iconImg.setImageBitmap(bitmap);
            } else {
                // When neither cache has the picture, this icon is built without it and the
                // download runs asynchronously; only its completion sets iconLoaded, while failure
                // and cancellation do nothing.
                ImageLoader.getInstance().loadImage(imgUrl, ImageLoaderHelper.getOptions(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(
                                    String imageUri, View targetView) {
                            }

                            @Override
                            public void onLoadingFailed(
                                    String imageUri, View targetView,
                                    FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(
                                    String imageUri, View targetView,
                                    Bitmap loadedImage) {
                                iconLoaded = true;
                            }

                            @Override
                            public void onLoadingCancelled(
                                    String imageUri, View targetView) {
                            }
                        });
            }
        }
        nameTv.setText(shortenName(name));
        //最后分别设置对应的值。
        if (lineIndex == null) {
            indexTv.setVisibility(View.GONE);
        } else {
            indexTv.setVisibility(View.VISIBLE);
            indexTv.setText(String.valueOf(lineIndex));
        }
        // Played spots show the played badge and a transparent name background with
        // half-transparent white text; unplayed spots get an orange or yellow name background at
        // 0xB3 alpha and white text.
        if (isPlayed) {
            playedImg.setVisibility(View.VISIBLE);
            playedImg.setImageResource(isHot ? R.drawable.ic_no_tourmap_hot_played
                    : R.drawable.ic_no_tourmap_normal_played);
            nameTv.setBackgroundColor(0x00000000);
            nameTv.setTextColor(Color.parseColor("#80ffffff"));
        } else {
            nameTv.setBackgroundColor(isHot ? 0xB3FF4000 : 0xB3FFCF33);
            nameTv.setTextColor(0xFFFFFFFF);
            playedImg.setVisibility(View.GONE);
        }
        //查看是否正在播放。
        playingImg.setVisibility(playing ? View.VISIBLE : View.GONE);
        // The play badge image follows the hot state whether or not it is visible.
        playingImg.setImageResource(isHot ? R.drawable.ic_no_tourmap_play
                : R.drawable.ic_no_tourmap_play_normal);
        //视图将会被截取成Bitmap。
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 缩短名字：超过8个字符时只保留前7个字符，之后加省略号。
     *
     * @param name 名字
     * @return 缩短后的名字
     */
    private String shortenName(String name) {
        // Example: a 10 character name becomes its first 7 characters plus "..."; names of 8
        // characters or fewer are returned unchanged. A null name throws here.
        if (name.length() > 8) {
            name = name.substring(0, 7) + "...";
        }
        return name;
    }

    /**
     * 清空数据并退出子线程
     */
    public void onDestroy() {
        // Pending requests are removed first so the worker does not keep rebuilding markers from
        // maps that are about to be cleared.
        removeAll();
        if (lineOrders != null) {
            lineOrders.clear();
        }
        if (spotsById != null) {
            spotsById.clear();
        }
        if (devicesById != null) {
            devicesById.clear();
        }
        if (childSpotIds != null) {
            childSpotIds.clear();
        }
        if (toiletsById != null) {
            toiletsById.clear();
        }
        // After quit the worker looper stops, so later init, dataChanged or show calls are not
        // processed; the object is not meant to be used after this.
        looper.quit();
    }

    /**
     * Facilities are drawn at zIndex 6, between regions and spots; their icon depends only on type
     * and selection.
     */
    private MarkerOptions auxiliaryMarkerOptions(com.braritor.map.bean.model.MapPoi2 auxiliary) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(auxiliary.getLat(), auxiliary.getLng()));
        options.icon(buildAuxiliaryIcon(auxiliary.getType(), auxiliary.isSelected()));
        options.title(auxiliary.getName());
        options.zIndex(6);
        return options;
    }

    private MarkerOptions consumptionMarkerOptions(PoiSummary consumption) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(consumption.getLat(), consumption.getLng()));
        options.icon(buildAuxiliaryIcon(consumption.getType(), consumption.isSelected()));
        options.title(consumption.getName());
        options.zIndex(6);
        return options;
    }

    private MarkerOptions toiletMarkerOptions(PoiEntry toilet) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(toilet.getLat(), toilet.getLng()));
        options.icon(buildAuxiliaryIcon(toilet.getType(), toilet.isSelected()));
        options.title(toilet.getName());
        options.zIndex(6);
        return options;
    }

    /**
     * region 的样式
     * 根据name初始化其效果
     *
     * @param name 区域名称
     * @return 区域图标
     */
    private BitmapDescriptor buildRegionIcon(String name) {
        // Region names are shortened the same way as spot names before the view is drawn.
        View view = LayoutInflater.from(context).inflate(R.layout.marker_region, null);
        TextView textView = (TextView) view.findViewById(R.id.region_name);
        textView.setText(shortenName(name));
        return BitmapDescriptorFactory.fromView(view);
    }


    // 使用marker_near_scenic_0布局的附近点图标
    private BitmapDescriptor buildNearScenicIcon(String name) {
        View view = LayoutInflater.from(context).inflate(R.layout.marker_near_scenic_0, null);
        TextView textView = (TextView) view.findViewById(R.id.scenic_name);
        textView.setText(shortenName(name));
        return BitmapDescriptorFactory.fromView(view);
    }

    // 使用marker_near_scenic_1布局的附近点图标
    @SuppressWarnings("unused")
    private BitmapDescriptor buildNearScenicAltIcon(String name) {
        // Same as buildNearScenicIcon, but drawn from the marker_near_scenic_1 layout.
        View view = LayoutInflater.from(context).inflate(R.layout.marker_near_scenic_1, null);
        TextView textView = (TextView) view.findViewById(R.id.scenic_name);
        textView.setText(shortenName(name));
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 根据传入childSpotId ，拿到其父景点的mapInfo
     *
     * @param childSpotId 子景点ID
     * @return 父景点，找不到时为null
     */
    public MapInfo getParentInfoByChildId(String childSpotId) {
        // Returns null for an empty id or before init; only the root's direct children are
        // searched, so a child id gives null and a grandchild id returns its parent, the first
        // match winning if the id appears under more than one.
        if (!TextUtils.isEmpty(childSpotId) && childSpotIds != null && spotsById != null) {
            for (String spotId : childSpotIds) {
                MapInfo spot = getInfoById(spotId);
                if (spot != null && spot.getChilds() != null) {
                    for (MapInfo mapInfo : spot.getChilds()) {
                        if (mapInfo.getSpotId().equals(childSpotId)) {
                            return spot;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过id找到对应的mapInfo
     *
     * @param id 景点ID
     * @return MapInfo
     */
    public MapInfo getInfoById(Object id) {
        // Returns null before init and for unknown ids.
        return spotsById != null ? spotsById.get(id) : null;
    }

    /**
     * 通过id找到对应的MapPoi2对象
     *
     * @param id 设施ID
     * @return MapPoi2
     */
    public MapPoi2 getDeviceById(Object id) {
        // Toilets are found here too, since loadSpotTree also puts them into devicesById.
        return devicesById != null ? devicesById.get(id) : null;
    }

    /**
     * 通过id找到对应的厕所MapPoi2对象
     *
     * @param id 厕所ID
     * @return MapPoi2
     */
    public MapPoi2 getToiletById(Object id) {
        return toiletsById != null ? toiletsById.get(id) : null;
    }

    /**
     * 获取播放点在当前线路中的序号。
     *
     * @param playSpotId 播放点ID
     * @return 序号，没有时为null
     */
    public Integer getLineIndex(String playSpotId) {
        Integer result;
        // No line selected means no numbering on any spot.
        if (lineId == null) {
            result = null;
        } else {
            Map<String, Integer> list = lineOrders != null ? lineOrders.get(lineId) : null;
            // Example: with lineId L and lineOrders mapping L to {s1: 1, s2: 2}, s2 returns 2 and
            // an id not on L returns null.
            result = list != null && list.containsKey(playSpotId) ? list.get(playSpotId)
                    : null;
        }
        return result;
    }

    /**
     * 根据音频地址在spotsById中找到正在播放的景点ID
     *
     * @param playingUrl 音频地址
     * @return 景点ID，找不到时为null
     */
    public String getPlayingSpotId(String playingUrl) {
        String playingId = null;
        // Returns the first spot whose audio list contains the URL; HashMap order is unspecified,
        // so when several spots share the URL any of them may be returned. spotsById must already
        // have been built by init.
        for (Map.Entry<String, MapInfo> entry : spotsById.entrySet()) {
            if (entry.getValue().isContainAudioUrl(playingUrl)) {
                playingId = entry.getKey();
                break;
            }
        }
        return playingId;
    }

    /**
     * 根据传入的类型生成对应类型的设施图标
     *
     * @param type     设施类型
     * @param selected 是否选中
     * @return 设施图标
     */
    private BitmapDescriptor buildAuxiliaryIcon(String type, boolean selected) {
        // A new view is inflated per call; the drawable comes from auxiliaryIconResId.
        View v = LayoutInflater.from(context).inflate(R.layout.marker_auxiliary, null);
        ImageView iconImg = (ImageView) v.findViewById(R.id.attr_icon);
        iconImg.setImageResource(auxiliaryIconResId(type, selected));
        return BitmapDescriptorFactory.fromView(v);
    }

    //对每种不同的Type就 配置不同的图片
    private int auxiliaryIconResId(String type, boolean selected) {
        // Exact, case-sensitive matches on the facility type; any other type gets the generic
        // other icon, and each type has a blue variant used when selected. A null type throws
        // here.
        return type.equals("保卫处") ?
                (selected ? R.drawable.aux_blue_baoweichu
                        : R.drawable.aux_baoweichu)
                : type.equals("餐厅") ? (selected ? R.drawable.aux_blue_canting
                : R.drawable.aux_canting)
                : type.equals("厕所") ? (selected ? R.drawable.aux_blue_cesuo
                : R.drawable.aux_cesuo)
                : type.equals("出口") ? (selected ? R.drawable.aux_blue_chukou
                : R.drawable.aux_chukou)
                : type.equals("商店") ? (selected ? R.drawable.aux_blue_shangdian
                : R.drawable.aux_shangdian)
                : type.equals("更衣室") ? (selected ? R.drawable.aux_blue_gengyishi
                : R.drawable.aux_gengyishi)
                : type.equals("换乘") ? (selected ? R.drawable.aux_blue_huancheng
                : R.drawable.aux_huancheng)
                : type.equals("大门") ? (selected ? R.drawable.aux_blue_damen
                : R.drawable.aux_damen)
                : type.equals("客服中心") ? (selected ? R.drawable.aux_blue_kefu
                : R.drawable.aux_kefu)
                : type.equals("缆车") ? (selected ? R.drawable.aux_blue_lanche
                : R.drawable.aux_lanche)
                : type.equals("码头") ? (selected ? R.drawable.aux_blue_matou
                : R.drawable.aux_matou)
                : type.equals("入口") ? (selected ? R.drawable.aux_blue_rukou
                : R.drawable.aux_rukou)
                : type.equals("售票点") ? (selected ? R.drawable.aux_blue_shoupiaodian
                : R.drawable.aux_shoupiaodian)
                : type.equals("停车场") ? (selected ? R.drawable.aux_blue_tingche
                : R.drawable.aux_tingche)
                : type.equals("干洗") ? (selected ? R.drawable.aux_blue_xiyi
                : R.drawable.aux_xiyi)
                : type.equals("药店") ? (selected ? R.drawable.aux_blue_yaodian
                : R.drawable.aux_yaodian)
                : type.equals("医院") ? (selected ? R.drawable.aux_blue_yiyuan
                : R.drawable.aux_yiyuan)
                : type.equals("银行") ? (selected ? R.drawable.aux_blue_yinhang
                : R.drawable.aux_yinhang)
                : type.equals("澡堂") ? (selected ? R.drawable.aux_blue_zaotang
                : R.drawable.aux_zaotang)
                : type.equals("租车") ? (selected ? R.drawable.aux_blue_zuche
                : R.drawable.aux_zuche)
                : type.equals("酒店") ? (selected ? R.drawable.aux_blue_jiudian
                : R.drawable.aux_jiudian)
                : type.equals("住宿") ? (selected ? R.drawable.aux_blue_zhushu
                : R.drawable.aux_zhushu)
                : type.equals("美食") ? (selected ? R.drawable.aux_blue_meishi
                : R.drawable.aux_meishi)
                : type.equals("请导游") ? (selected ? R.drawable.aux_blue_qingdaoyou
                : R.drawable.aux_qingdaoyou)
                : type.equals("门票") ? (selected ? R.drawable.aux_blue_menpiao
                : R.drawable.aux_menpiao)
                : type.equals("商品") ? (selected ? R.drawable.aux_blue_shangpin
                : R.drawable.aux_shangpin)
                : type.equals("新奇") ? (selected ? R.drawable.aux_blue_xinqi
                : R.drawable.aux_xinqi)
                :

                (selected ? R.drawable.aux_blue_other
                        : R.drawable.aux_other);
    }

    /**
     * 获取线路上下一个没有播放过的点
     *
     * @param playedSpots 播放点标记信息
     * @return 播放点ID
     */
    public String getNextLineNotPlayedSpotId(HashMap<String, MarkerInfo> playedSpots) {
        // Returns null when no line is selected or no marker states are given, even if the line
        // has spots.
        if (lineId == null || playedSpots == null || playedSpots.size() == 0) {
            return null;
        }
        Integer maxPlayedIndex = null;
        String nextSpotId = null;
        Integer minNotPlayedIndex = null;
        // Reads played flags from the caller's MarkerInfo map rather than from spotsById, unlike
        // the line branch of getRecommendId.
        Map<String, Integer> list = lineOrders != null ? lineOrders.get(lineId) : null;
        if (list == null) {
            return null;
        }
        // 取播放中较后的一个
        for (Map.Entry<String, Integer> order : list.entrySet()) {
            // Spots on the line but missing from playedSpots do not raise the highest played
            // order.
            MarkerInfo spotOption = playedSpots.get(order.getKey());
            if (spotOption != null) {
                if (spotOption.isPlayed()) {
                    Integer thisOrder = order.getValue();
                    if (maxPlayedIndex == null) {
                        maxPlayedIndex = thisOrder;
                    } else if (thisOrder > maxPlayedIndex) {
                        maxPlayedIndex = thisOrder;
                    }
                }
            }

        }
        // Example: orders A=1, B=2, C=3, D=4 with A and C played give maxPlayedIndex 3; B is
        // skipped because 2 is below 3, and D with order 4 is returned. If every spot from the
        // highest played one onward is played, the result is null.
        for (Map.Entry<String, Integer> order : list.entrySet()) {
            String spotId = order.getKey();
            Integer thisOrder = order.getValue();
            // 如果全部没有播放过, 那么就是min
            if (maxPlayedIndex == null) {
                // When nothing on the line is played, every spot on the line competes, including
                // ones absent from playedSpots, and the lowest order wins.
                if (minNotPlayedIndex == null || minNotPlayedIndex > thisOrder) {
                    minNotPlayedIndex = thisOrder;
                    nextSpotId = spotId;
                }
                continue;
            }
            // 从最后播放的点取下一个
            MarkerInfo spotOption = playedSpots.get(spotId);
            if (spotOption == null) {
                continue;
            }
            // 取没有播放过的点
            if (!spotOption.isPlayed()) {
                // 小于最后播放的点
                if (thisOrder < maxPlayedIndex) {
                    continue;
                }
                // An unplayed spot whose order equals the highest played one is not skipped,
                // because the test above is strict.
                if (minNotPlayedIndex == null || minNotPlayedIndex > thisOrder) {
                    minNotPlayedIndex = thisOrder;
                    nextSpotId = spotId;
                }
            }
        }
        return nextSpotId;
    }

    /**
     * 返回推荐的景点id
     *
     * @param scenicId 景区id
     * @return 没有设置线路时，在未播放的子景点中按推荐分数和距离选择；
     * 设置了线路时，返回线路上下一个未播放的景点
     */
    public String getRecommendId(String scenicId) {
        String recommendId = null;
        //如果没有设置线路
        if (lineId == null) {
            // more recommend
            int morePlaying = 0;
            // Starts at the largest int so the first spot that ties the score always replaces it.
            int moreDistance = Integer.MAX_VALUE;
            //遍历childSpotIds
            if (childSpotIds == null) {
                // Null before init or when the root has no children.
                return null;
            }
            // Only the root's direct children are candidates; grandchildren are never recommended
            // here.
            for (String spotId : childSpotIds) {
                MapInfo spot = getInfoById(spotId);
                // not played
                //如果当前景点没有被播放过
                if (!spot.isPlayed()) {
                    // Measured from the last position passed to updateLocation, both coordinates
                    // being 0 until it is called; the distance in metres lands in
                    // distanceResult[0].
                    Location.distanceBetween(userLat, userLng, spot.getLat(), spot.getLng(), distanceResult);

                    // The cast truncates, so 149.9 metres becomes 149.
                    int distance = (int) distanceResult[0];
                    //根据距离和热度计算推荐分数
                    int value = distanceScore(distance, spot.getHotValue());

                    // morePlaying starts at 0, so only spots with a positive score, or ties at
                    // exactly 0, are chosen; a spot within 20 metres scores hotValue minus 100000
                    // and is usually passed over.
                    if (value > morePlaying) {
                        recommendId = spotId;
                        morePlaying = value;
                        moreDistance = distance;
                    } else if (value == morePlaying) {//这就是如果推荐分数一样的话，那么就会去拿路程近的。
                        // same morePlaying
                        if (moreDistance > distance) {
                            recommendId = spotId;
                            morePlaying = value;
                            moreDistance = distance;
                        }
                    }
                }
            }
        } else {
            //在lineOrders中查找最后一个播放的景点的线路序号
            Integer maxPlayedIndex = null;
            String nextSpotId = null;
            Integer minNotPlayedIndex = null;
            // The line branch repeats the search of getNextLineNotPlayedSpotId, but reads played
            // flags from spotsById, which loadSpotTree filled from the guidance table.
            Map<String, Integer> list = lineOrders != null ? lineOrders.get(lineId) : null;
            if (list == null) {
                return null;
            }
            // 取播放中较后的一个
            for (Map.Entry<String, Integer> order : list.entrySet()) {
                MapInfo spotOption = spotsById.get(order.getKey());
                if (spotOption != null) {
                    if (spotOption.isPlayed()) {
                        Integer thisOrder = order.getValue();
                        if (maxPlayedIndex == null) {
                            maxPlayedIndex = thisOrder;
                        } else if (thisOrder > maxPlayedIndex) {
                            maxPlayedIndex = thisOrder;
                        }
                    }
                }

            }
            //如果有线路，拿到最近未播放的下一个景点的编号。
            for (Map.Entry<String, Integer> order : list.entrySet()) {
                String spotId = order.getKey();
                Integer thisOrder = order.getValue();
                // 如果全部没有播放过, 那么就是min
                if (maxPlayedIndex == null) {
                    if (minNotPlayedIndex == null || minNotPlayedIndex > thisOrder) {
                        minNotPlayedIndex = thisOrder;
                        nextSpotId = spotId;
                    }
                    continue;
                }
                // 从最后播放的点取下一个
                MapInfo spotOption = spotsById.get(spotId);
                if (spotOption == null) {
                    continue;
                }
                // 取没有播放过的点
                if (!spotOption.isPlayed()) {
                    // 小于最后播放的点
                    if (thisOrder < maxPlayedIndex) {
                        continue;
                    }
                    if (minNotPlayedIndex == null || minNotPlayedIndex > thisOrder) {
                        minNotPlayedIndex = thisOrder;
                        nextSpotId = spotId;
                    }
                }
            }
            // Null when no unplayed spot remains at or after the highest played order.
            recommendId = nextSpotId;
        }
        return recommendId;
    }

    /**
     * 根据距离和热度计算推荐分数
     *
     * @param distance 距离（米）
     * @param hotValue 热度
     * @return 推荐分数
     */
    private int distanceScore(int distance, int hotValue) {
        // Example: at 10 m the score is hotValue - 100000; at 50 m it is hotValue + 100000; at 250
        // m it is hotValue + 100000 - (5 - 2) * 2000 = hotValue + 94000; at 260 m it is hotValue +
        // 100000 - (5 - 1) * 2000 = hotValue + 92000.
        int value;
        // Spots closer than 20 metres are pushed far down, below any spot farther away with a
        // similar hot value.
        if (distance < 20) {
            value = hotValue - 100000;
        } else if (distance < 100) {
            // From 20 up to 99 metres the full bonus applies with no distance penalty.
            value = hotValue + 100000;
        } else {
            // Each further 50 metres costs 2000 points, and exact multiples of 50 count one step
            // lower, so 100 metres still scores like 99 and every distance from 101 to 150 loses
            // 2000.
            value = hotValue + 100000 - (distance / 50 - (distance % 50 == 0 ? 2 : 1)) * 2000;
        }
        return value;
    }

    /**
     * Last user position, read by getRecommendId; Java starts both at 0 until updateLocation is
     * called.
     */
    private double userLat;
    private double userLng;

    /**
     * Only stores the values; no marker is rebuilt and nothing is recomputed until getRecommendId
     * is called.
     */
    public void updateLocation(double lat, double lng) {
        this.userLat = lat;
        this.userLng = lng;
    }

    /**
     * Message payload for the worker: handler is where the result goes, and only the field
     * matching msg.what is filled, spotInfo for init and none for dataChanged.
     */
    private static class MarkerRequest {
        /**
         * Always this MapDataHandler in the calls above, so replies return to the constructing
         * thread.
         */
        Handler handler;
        MarkerInfo spot;
        com.braritor.map.bean.model.MapPoi2 auxiliary;
        NamedLocation region;
        GuideSpot greenSpot;
        PoiEntry toilet;
        PoiSummary consumption;
        MapInfo spotInfo;
    }

    /**
     * 一个任务的结果是通过handler返回到主线程中
     */
    private static class MarkerResult {
        /**
         * Result of one marker build, sent back in MSG_COMPLETE_OPTIONS: the id of the source
         * object, the options to add to the map, and which kind of marker it is.
         */
        String markerId;
        MarkerOptions markerOptions;
        MarkerType markerType;
    }

    /**
     * Runs on the worker HandlerThread; as an inner class it calls the outer object's builders and
     * reads its maps directly.
     */
    private class MarkerHandler extends Handler {

        protected MarkerHandler(Looper loop) {
            super(loop);
        }

        /**
         *
         * @param msg 待执行的msg消息
         */
        @Override
        public void handleMessage(Message msg) {
            MarkerRequest request = (MarkerRequest) msg.obj;
            Handler handler = request.handler;
            // Obtained from the request's handler so sendToTarget posts the reply to that
            // handler's thread; arg1 is carried over so the rule flag survives the round trip.
            Message resultMsg = handler.obtainMessage();
            resultMsg.arg1 = msg.arg1;

            String markerId = null;
            MarkerOptions markerOptions = null;
            MarkerType markerType = null;

            switch (msg.what) {
                case MSG_INIT:
                    loadSpotTree(request.spotInfo);//数据在子线程中执行，最终发送给的主线程的是MSG_INIT
                    resultMsg.what = msg.what;
                    break;
                case MSG_PLAY_SPOT:
                    markerId = request.spot.getId();
                    markerOptions = spotMarkerOptions(request.spot);
                    markerType = MarkerType.TYPE_PLAY_SPOT;
                    break;
                case MSG_AUXILIARY:
                    markerId = request.auxiliary.getId();
                    markerOptions = auxiliaryMarkerOptions(request.auxiliary);
                    markerType = MarkerType.TYPE_AUXILIARY;
                    break;
                case MSG_LINE:
                    markerId = request.region.getId();
                    markerOptions = regionMarkerOptions(request.region);
                    markerType = MarkerType.TYPE_LINE;
                    break;
                case MSG_NEAR:
                    // Concatenating with an empty string turns the guide spot id into a String
                    // whatever its type.
                    markerId = request.greenSpot.getId() + "";
                    markerOptions = greenSpotMarkerOptions(request.greenSpot);
                    markerType = MarkerType.TYPE_NEAR;
                    break;
                case MSG_TOILET:
                    markerId = request.toilet.getId();
                    markerOptions = toiletMarkerOptions(request.toilet);
                    markerType = MarkerType.TYPE_TOILET;
                    break;
                case MSG_CONSUMPTION:
                    markerId = request.consumption.getId();
                    markerOptions = consumptionMarkerOptions(request.consumption);
                    markerType = MarkerType.TYPE_CONSUMPTION;
                    break;
                // Codes with no marker, such as MSG_DATA_CHANGED, are echoed back unchanged so the
                // constructing thread can react to them.
                default:
                    resultMsg.what = msg.what;
                    break;
            }
            //如果已经拿到
            if (markerOptions != null) {
                // Every case that built options replaces what with MSG_COMPLETE_OPTIONS; init and
                // echoed codes leave options null and keep their own code.
                resultMsg.what = MSG_COMPLETE_OPTIONS;
                MarkerResult result = new MarkerResult();
                result.markerId = markerId;
                result.markerOptions = markerOptions;
                result.markerType = markerType;
                resultMsg.obj = result;
            }
            resultMsg.sendToTarget();//这一步是将消息发送回到主线程中
        }
    }

}
