/*
 * Shows one attraction's detail screen in a fragment and feeds that fragment the nearby Bluetooth
 * beacons. onCreate parses the attraction from the intent, attaches the fragment and requests the
 * attraction's beacon location list. A non-empty list starts the BeaconManager, and its ranging
 * callbacks sort the beacons by distance. They match each beacon's major id to locations that
 * belong to the fragment's current child info and pass the matched location ids to the fragment.
 * getNeedPlayData then reuses the shared hashMapBeacon and allSpots maps filled by that ranging
 * pass to pick in-range spots the fragment has not played yet.
 */
package com.braritor.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.braritor.base.BaseActivity;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.JsonUtils;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.FloorInfo;
import com.braritor.map.bean.LocationInfo;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.MapLocation;
import com.braritor.map.fragment.BaiduAttractionDetailFragment;
import com.braritor.map.view.CommonAlertDialog;
import com.braritor.yj_ecopark.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * 景点详情页
 */
public class BaiduAttractionDetailActivity extends BaseActivity implements BeaconConsumer {

    /**
     * 景点数据
     */
    public static final String EXTRA_SCENIC_DATA = "scenic_data";
    /**
     * 子类id
     */
    public static final String EXTRA_CHILD_ID = "child_id";
    /**
     * 孙级id
     */
    public static final String EXTRA_GRANDSON_ID = "grandson_id";
    /**
     * 是否在线
     */
    public static final String EXTRA_IS_ONLINE = "is_online";

    /**
     * 主景点信息
     */
    public MapInfo scenic;

    /**
     * Beacon location list from the server; read by every ranging pass to map a beacon's major id
     * to a location id.
     */
    private LocationInfo mLocationInfo;
    private BaiduAttractionDetailFragment attraFm;
    /**
     * Child id lists keyed by the id of the MapInfo passed to getChildIds; each entry is built
     * once and then reused on later ranging passes.
     */
    private HashMap<Integer, List<Integer>> cacheIds = new HashMap<>();
    private BeaconManager mBeaconManager;
    // 当前所有蓝牙ID
    private List<String> openBluetooth = new ArrayList<>();
    /**
     * Location id string to the nearest beacon seen for it in the latest ranging pass; cleared and
     * rebuilt together with openBluetooth.
     */
    private HashMap<String, Beacon> hashMapBeacon = new HashMap<>();
    /**
     * Child spots keyed by getSpotId(), filled only when getChildIds builds a list that is not
     * cached yet.
     */
    private HashMap<String, MapInfo> allSpots = new HashMap<>();

    /**
     * openDetailActivity
     * @param context
     */
    public static void newInstance(Context context, String scenicData, int childId, String grandsonId, boolean isOnline) {
        // The fragment later receives this same extras bundle, so these keys are read by both the
        // activity and the fragment.
        Intent intent = new Intent(context, BaiduAttractionDetailActivity.class);
        intent.putExtra(EXTRA_SCENIC_DATA, scenicData);
        intent.putExtra(EXTRA_CHILD_ID, childId);
        intent.putExtra(EXTRA_GRANDSON_ID, grandsonId);
        intent.putExtra(EXTRA_IS_ONLINE, isOnline);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the JSON fails to parse, scenic stays null and no fragment or beacon setup happens.
        scenic = JsonUtils.parseObject(getIntent().getExtras().getString(EXTRA_SCENIC_DATA), MapInfo.class);
        if (scenic != null) {
            // After a recreation the fragment manager already holds the fragment, so reusing it
            // avoids adding a second copy to R.id.content.
            attraFm = (BaiduAttractionDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);
            if (attraFm == null) {
                attraFm = BaiduAttractionDetailFragment.newInstance(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.content, attraFm).commit();
            }
            loadBluetoothPositioning();
        }
    }

    // 加载蓝牙定位列表
    private void loadBluetoothPositioning() {
        RestAdapter.getAdapter().getRestMethod().getBluetoothPositioningList(scenic.getId())
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .subscribe(new Consumer<LocationInfo>() {
                    @Override
                    public void accept(LocationInfo locationInfo) throws Exception {
                        mLocationInfo = locationInfo;
                        // The isDestroyed check keeps the beacon service from being bound after
                        // the screen is gone; an empty location list means there is nothing to
                        // match, so scanning is skipped.
                        if (!isDestroyed() && locationInfo != null && locationInfo.getLocation() != null && locationInfo.getLocation().size() > 0) {
                            initBeacon();
                        }
                    }
                }, new ErrorConsumer());
    }

    private void initBeacon() {
        mBeaconManager = BeaconManager.getInstanceForApplication(this);
        // Layout string as given to the AltBeacon parser; ids are read below through getId2() as
        // the major id.
        mBeaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        mBeaconManager.setBackgroundBetweenScanPeriod(5000);
        mBeaconManager.setForegroundBetweenScanPeriod(5000);
        // bind connects asynchronously; ranging starts only when onBeaconServiceConnect is called
        // back.
        mBeaconManager.bind(this);
        // 若系统未开启蓝牙，弹窗询问是否开启
        if (!DeviceUtils.isBluetoothEnabled()) {
            final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);
            commonAlertDialog.init("打开蓝牙将提升智能导游准确度，是否开启？", "是", "取消");
            commonAlertDialog.setOnOptionClickListener(new CommonAlertDialog.AlertOptionListener() {
                @Override
                public void OK() {
                    DeviceUtils.turnOnBluetooth();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    @Override
    public void onBeaconServiceConnect() {
        mBeaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
                if (collection == null || collection.size() == 0) {
                    // An empty scan clears the fragment's beacon list instead of keeping stale
                    // ids.
                    attraFm.setBlueTooths(null);
                } else {
                    List<Beacon> devicesList = new ArrayList<>();
                    devicesList.addAll(collection);
                    updateNearestBeacons(devicesList);
                }
            }
        });
        try {
            // A Region with all identifiers null matches every beacon the parser recognises.
            mBeaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }

    private void updateNearestBeacons(List<Beacon> beacons) {
        // Null when the fragment's current child info is null or has no children; the fragment
        // then gets null instead of a list.
        List<Integer> chileIds = getChildIds(attraFm.getCurrentChildInfo());
        if (chileIds == null) {
            attraFm.setBlueTooths(null);
        } else {
            Collections.sort(beacons, new Comparator<Beacon>() {
                @Override
                public int compare(Beacon o1, Beacon o2) {
                    // Ascending by distance at millimetre precision, e.g. 0.9 m → 900 and 1.2345 m
                    // → 1234, so the 0.9 m beacon sorts first.
                    return (int)(o1.getDistance()*1000)-(int)(o2.getDistance()*1000);
                }
            });
            openBluetooth.clear();
            hashMapBeacon.clear();
            for (int i = 0; i < beacons.size(); i++) {
                Beacon beacon = beacons.get(i);
                for (LocationInfo.BeaconLocation bl : mLocationInfo.getLocation()) {
                    if (bl.getMajorId() == beacon.getId2().toInt()) {
                        // Because the beacons are visited nearest first, the containsKey check
                        // keeps only the closest beacon for each location, and openBluetooth ends
                        // up ordered by distance.
                        if (chileIds.contains(bl.getLocationId()) && !hashMapBeacon.containsKey(bl.getLocationId() + "")) {
                            openBluetooth.add(bl.getLocationId() + "");
                            hashMapBeacon.put(bl.getLocationId() + "", beacon);
                        }
                    }
                }
            }
            attraFm.setBlueTooths(openBluetooth);
        }
    }

    /**
     * 获取需要播放音频景点数据
     */
    public MapInfo[] getNeedPlayData() {
        // Null or empty when no beacons were matched or the current sub-map has no children; both
        // cases return null.
        List<String> bluetoothLocationList = collectBeaconSpotIds();
        // 筛选在范围内且未播放过的景点
        if (null != bluetoothLocationList && bluetoothLocationList.size() != 0) {
            MapInfo[] playData;
            ArrayList<MapInfo> tempList = new ArrayList<>();
            for (String locationData : bluetoothLocationList) {
                Beacon beacon = hashMapBeacon.get(locationData);
                MapInfo spotBeacon = allSpots.get(locationData);
                // Writes 8 back into the shared MapInfo, so later calls see the new scope.
                if (spotBeacon.getScope() <= 0) {
                    spotBeacon.setScope(8);
                }
                // A spot qualifies within its scope or within 8 m, e.g. scope 5 at 7 m passes on
                // the 8 m bound, scope 20 at 12 m passes on scope, and scope 5 at 9 m fails.
                if (beacon.getDistance() <= spotBeacon.getScope() || beacon.getDistance() <= 8.0) {
                    if (attraFm.playedSpotIds == null || attraFm.playedSpotIds.size() == 0 || !attraFm.playedSpotIds.contains(spotBeacon.getSpotId())) {
                        tempList.add(spotBeacon);
                    }
                }
            }
            // Returns null rather than an empty array when nothing qualifies.
            playData = tempList.size() > 0 ? tempList.toArray(new MapInfo[tempList.size()]) : null;
            return playData;
        }
        return null;
    }

    /**
     * 收集蓝牙景点id
     */
    private List<String> collectBeaconSpotIds() {
        // Keeps only beacon location ids that also appear among the fragment's current sub-map
        // children.
        List<String> bluetoothLocationList = null;
        if (null != hashMapBeacon && hashMapBeacon.size() != 0) {
            bluetoothLocationList = new ArrayList<>();
            for (String key : hashMapBeacon.keySet()) {
                FloorInfo floor = attraFm.getCurrentSubMaps();
                if (null == floor || floor.getChilds() == null || floor.getChilds().size() == 0) {
                    // Any missing or empty sub-map makes the whole result null, not an empty list.
                    return null;
                }
                for (MapLocation spotBeacon : floor.getChilds()) {
                    if (String.valueOf(spotBeacon.getLocationId()).equals(key)) {
                        bluetoothLocationList.add(spotBeacon.getLocationId() + "");
                    }
                }
            }
        }
        return bluetoothLocationList;
    }

    private List<Integer> getChildIds(MapInfo floorInfo) {
        List<Integer> ids = null;
        if (floorInfo != null && floorInfo.getChilds() != null && floorInfo.getChilds().size() != 0) {
            // On a cache hit allSpots is not refilled; it already holds these children from the
            // first build.
            if (cacheIds.containsKey(floorInfo.getId())) {
                ids = cacheIds.get(floorInfo.getId());
            } else {
                ids = new ArrayList<>();
                for (MapInfo info : floorInfo.getChilds()) {
                    ids.add(info.getId());
                    allSpots.put(info.getSpotId(), info);
                }
                cacheIds.put(floorInfo.getId(), ids);
            }
        }
        return ids;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBeaconManager != null) {
            // Removing the notifiers before unbinding stops further range callbacks from reaching
            // the fragment.
            mBeaconManager.removeAllRangeNotifiers();
            mBeaconManager.unbind(this);
        }
    }
}
