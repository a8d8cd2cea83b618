/*
 * Serves as the scenic-area map screen, swapping in a fresh map fragment on each intent and
 * starting parallel server requests for the consumption list, recommendations, tour validation,
 * ads and beacon locations. A validation result chains into key binding and a data-version check.
 * The version check picks the stored database copy, a local encrypted file or a fresh download.
 * Downloaded or file data is AES-decrypted, saved to the database and handed to the fragment by
 * loadMap once both spot data and validation are present. Alongside this it ranges beacons to
 * report the nearest known one, offers distance-based playback selection and a double-press exit,
 * and re-runs the account-dependent requests on EventBus account events.
 */
package com.braritor.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.orhanobut.logger.Logger;
import com.braritor.base.AppConfig;
import com.braritor.base.BaseActivity;
import com.braritor.base.MapApplication;
import com.braritor.communal.update.UpdateChecker;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.DistanceComparator;
import com.braritor.communal.util.FileUtils;
import com.braritor.communal.util.JsonUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.AttractionSummary;
import com.braritor.map.bean.BannerInfo;
import com.braritor.map.bean.LocationInfo;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.ProductSummary;
import com.braritor.map.bean.TourInfo2;
import com.braritor.map.bean.ValidateResult;
import com.braritor.map.controller.KeyManager;
import com.braritor.map.controller.PrefsHelper;
import com.braritor.map.event.ExperienceItem;
import com.braritor.map.fragment.BaiduMapFragment;
import com.braritor.map.provider.MapContract;
import com.braritor.map.view.CommonAlertDialog;
import com.braritor.my.event.AccountDetails;
import com.braritor.my.event.AccountEvents;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图详情入口
 */

public class BaiduMapDetailActivity extends BaseActivity implements BeaconConsumer {

    /**
     * 景区类型
     */
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * 景区介绍
     */
    public static final String EXTRA_INTRODUCE = "introduce";

    /**
     * 玩游记、打卡
     */
    public static final String EXTRA_PLAY_RECOMMEND = "playRecommend";

    /**
     * 路线推荐
     */
    public static final String EXTRA_LINE = "line";

    /**
     * 景区id
     */
    public int scenicId = AppConfig.spotId;

    /**
     * spot json
     */
    public String scenicJsonText;

    /**
     * 消费记录
     */
    public List<ProductSummary> consumptionList;

    /**
     * 玩过
     */
    public List<AttractionSummary> playRecommends;

    /**
     * Version info from loadJsonVersion; its json code decides whether cached spot data is still
     * current.
     */
    public TourInfo2 mapJsonInfo;
    /**
     * Beacon locations from the server; updateNearestBeacon matches ranged beacons against it by
     * major id.
     */
    private LocationInfo bluetoothLocationList;

    /**
     * Static, so the update check runs once per process, not once per activity instance.
     */
    public static boolean checkedUpdate = false;

    /**
     * 本地是否存在缓存
     */
    public boolean hasLocalCache;
    public boolean loaded = false;

    private MapInfo spotData;
    private BaiduMapFragment mapFragment;
    /**
     * Tour validation result; loadMap waits for it to be non-null before setting up the map.
     */
    private ValidateResult validation;
    private List<BannerInfo> advertisements;

    private BeaconManager mBeaconManager;
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling setContentView after these two base-class calls.
        showProgress(true);
        setContentViewStyle(4);
        setContentView(R.layout.activity_baidu_map_detail);
        if (UserSession.isLogin()) {
            EventBus.getDefault().post(new AccountDetails.TypeInfo(5));
        }
        // 检查更新
        if (!checkedUpdate) {
            UpdateChecker checker = new UpdateChecker();
            checker.checkUpdate(this, false);
            checkedUpdate = true;
        }
        // Every request chain starts from loadMapFragment, so onNewIntent re-runs the same
        // sequence.
        loadMapFragment(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadMapFragment(intent);
    }

    private void loadMapFragment(Intent intent) {
        // replace drops the previous fragment, so a new intent rebuilds the map from scratch.
        mapFragment = BaiduMapFragment.newInstance(intent.getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.mapPanel, mapFragment).commit();
        // Must be set before the validation chain reaches loadJsonVersion, which branches on it.
        hasLocalCache = hasLocalData();
        // Cleared again in onDestroy.
        AppConfig.currentAttractionId = String.valueOf(scenicId);
        loadConsumptionList();
        loadPlayRecommends();
        validateMapTour();
        loadAdvertisements();
        loadBluetoothPositioning();
    }

    private void initBeacon() {
        mBeaconManager = BeaconManager.getInstanceForApplication(this);
        mBeaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        mBeaconManager.setBackgroundBetweenScanPeriod(5000);
        mBeaconManager.setForegroundBetweenScanPeriod(5000);
        // bind connects asynchronously; ranging starts in onBeaconServiceConnect.
        mBeaconManager.bind(this);
        // 若系统未开启蓝牙，弹窗询问是否开启
        if (!DeviceUtils.isBluetoothEnabled()) {
            final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);
            commonAlertDialog.init("请开启蓝牙让一路乐获取您的位置？", "是", "取消");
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

    // 加载蓝牙定位列表
    private void loadBluetoothPositioning() {
        RestAdapter.getAdapter().getRestMethod().getBluetoothPositioningList(scenicId)
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .compose(RxTransformers.handleResult())
                .subscribe(new Consumer<LocationInfo>() {
                    @Override
                    public void accept(@NonNull LocationInfo locationInfo) throws Exception {
                        bluetoothLocationList = locationInfo;
                        // Skips beacon setup when the screen is already destroyed or there are no
                        // locations to match.
                        if (!isDestroyed() && bluetoothLocationList != null && bluetoothLocationList.getLocation() != null && bluetoothLocationList.getLocation().size() > 0) {
                            initBeacon();
                        }
                    }
                }, new ErrorConsumer());
    }

    /**
     * 加载广告
     */
    private void loadAdvertisements() {
        RestAdapter.getAdapter().getRestMethod().getadvs(4, 1, scenicId, "HFodzmkM43R+xdMIptbQwQ==")
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .compose(RxTransformers.handleResult())
                .subscribe(new Consumer<List<BannerInfo>>() {
                    @Override
                    public void accept(@NonNull List<BannerInfo> bannerInfoList) throws Exception {
                        // An empty or null response keeps any ads already shown.
                        if (bannerInfoList != null && bannerInfoList.size() > 0) {
                            advertisements = bannerInfoList;
                            mapFragment.setAdvs(advertisements);
                        }
                    }
                }, new ErrorConsumer());
    }

    /**
     * loadConsumptionList
     */
    private void loadConsumptionList() {
        Logger.i("requestConsumptionList");
        RestAdapter.getAdapter().getRestMethod().getMapTwiceConsumption(scenicId)
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .compose(RxTransformers.handleResult())
                .subscribe(new Consumer<List<ProductSummary>>() {
                    @Override
                    public void accept(@NonNull List<ProductSummary> productSummaries) throws Exception {
                        consumptionList = productSummaries;
                    }
                }, new ErrorConsumer());
    }


    /**
     * validationTourMap
     */
    private void validateMapTour() {
        RestAdapter.getAdapter().getRestMethod().seachTourMapValidate(UserSession.getCurrentAccountId(), scenicId, UserSession.getUUID())
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .compose(RxTransformers.handleResult())
                .subscribe(new Consumer<ValidateResult>() {
                    @Override
                    public void accept(@NonNull ValidateResult validateResult) throws Exception {
                        validation = validateResult;
                        // Key binding and the data load happen only after validation arrives, so
                        // loadMap reached through this chain finds validation already set.
                        bindKeyIfValid();
                        loadJsonVersion();
                    }
                }, new ErrorConsumer());
    }

    /***
     *
     * if valid state and no key for this scenic id, then bind a key
     *
     */
    private void bindKeyIfValid() {
        // Binds a key only for a valid tour whose scenic id has no stored key yet.
        if (validation != null && validation.isValid() && KeyManager.getInstance().getkey(String.valueOf(scenicId)) == null) {
            KeyManager.getInstance().BindKey();
        }
    }


    /**
     * loadJsonVersion
     */
    private void loadJsonVersion() {
        RestAdapter.getAdapter().getRestMethod().getJsonDataAndVersion(scenicId, 1)
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .compose(RxTransformers.handleResult())
                .subscribe(new Consumer<TourInfo2>() {
                    @Override
                    public void accept(@NonNull TourInfo2 tourInfo2) throws Exception {
                        mapJsonInfo = tourInfo2;
                        if (mapJsonInfo != null) {
                            mapFragment.initHead(mapJsonInfo);
                            // A missing stored code reads as -1, so a first visit falls into the
                            // mismatch branch unless the server code is -1.
                            int code = (Integer) PrefsHelper.getData("scenic_spots_json_code", String.valueOf(scenicId), -1);
                            // E.g. stored 3 and server 4: the local cache is deleted, a download
                            // is requested and 4 is saved at once, before the download finishes.
                            // On a later visit the codes match and the database copy, local file
                            // and download are tried in that order.
                            if (code != mapJsonInfo.getJsonCode()) {
                                clearCachedData();
                                loadAliyunJson();
                                PrefsHelper.saveData("scenic_spots_json_code", String.valueOf(scenicId), mapJsonInfo.getJsonCode());
                            } else {
                                // The database copy wins over the file on disk; the file is read
                                // only when the database has no text for this id.
                                scenicJsonText = MapContract.hasScenic(BaiduMapDetailActivity.this, String.valueOf(scenicId));
                                if (!TextUtils.isEmpty(scenicJsonText)) {
                                    spotData = JsonUtils.parseObject(scenicJsonText, MapInfo.class);
                                    loadMap();
                                } else if (hasLocalCache) {
                                    initDataByJson(scenicId);
                                    // Stores the file's decrypted data so the next visit can take
                                    // it from the database.
                                    saveSpotToDb();
                                } else {
                                    loadAliyunJson();
                                }
                            }
                        }
                    }
                }, new ErrorConsumer());
    }


    /**
     * loadAliyunJson
     */
    private void loadAliyunJson() {
        RestAdapter.getAdapter().getRestMethod().getAliyunJSON(scenicId, 1)
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .compose(RxTransformers.handleResult())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {
                        // Also sets scenicJsonText as a side effect of decryption.
                        spotData = decryptSpotData(data);
                        saveSpotToDb();
                    }
                }, new ErrorConsumer());
    }

    private void clearCachedData() {
        if (hasLocalCache) {
            FileUtils.deleteFile(AppConfig.getAttractionRootDirectory(scenicId));
            // Resetting the flag makes loadMap pass true as the third argument to setUpMap.
            hasLocalCache = false;
        }
    }

    private boolean hasLocalData() {
        File localData = new File(AppConfig.getAttractionRootDirectory(scenicId));
        return localData.exists();
    }

    public List<AttractionSummary> getPlayReommend() {
        return playRecommends;
    }

    /**
     * 加载推荐列表
     */
    private void loadPlayRecommends() {
        RestAdapter.getAdapter().getRestMethod().getRdList(UserSession.getCurrentAccountId(), scenicId, 1)
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .compose(RxTransformers.handleResult())
                .subscribe(new Consumer<List<AttractionSummary>>() {
                    @Override
                    public void accept(List<AttractionSummary> attractionSummaries) throws Exception {
                        playRecommends = attractionSummaries;
                    }
                }, new ErrorConsumer());
    }

    /**
     * experienceChanged
     *
     * @param experienceItem
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExperienceItem experienceItem) {
        String id = experienceItem.getId();
        // Only the first recommendation with a matching id is updated and the marker refresh runs
        // once.
        for (AttractionSummary recommend : playRecommends) {
            if (recommend.getId().equals(id)) {
                recommend.setExper(experienceItem.isExper());
                mapFragment.updateMustPlayMarker();
                break;
            }
        }
    }

    private void saveSpotToDb() {
        try {
            // Removing before inserting keeps a single stored copy per spot id.
            MapContract.removeScenic(getApplicationContext(), spotData.getSpotId());
            MapContract.insertAttractionInfo(getApplicationContext(), spotData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // loadMap runs even when the database write fails; it returns without effect if
            // spotData is null.
            loadMap();
        }
    }

    public void loadMap() {
        // Both asynchronous results must be present; whichever arrives second triggers setup on
        // its own call.
        if (spotData != null && validation != null) {
            mapFragment.setUpMap(spotData, validation, !hasLocalCache);
        }
    }

    public List<MapInfo> getSortAttrList(List<MapInfo> attrList, LatLng currentLonLat) {
        List<MapInfo> latList = new ArrayList<>();
        for (int i = 0; i < attrList.size(); i++) {
            MapInfo spot = attrList.get(i);
            // Sets distance on the caller's MapInfo objects themselves before sorting them with
            // DistanceComparator.
            spot.setDistance(DistanceUtil.getDistance(currentLonLat, spot.getPosition()));
            latList.add(spot);
        }
        Collections.sort(latList, new DistanceComparator());
        return latList;
    }

    /**
     * 根据form_lon和from_lat获取附近需要播放的点
     */
    public MapInfo[] getNeedPlayData(LatLng currentLonLat, List<MapInfo> latList) {
        ArrayList<MapInfo> tempList = new ArrayList<>();
        for (MapInfo spot : latList) {
            // Only an exact zero scope gets the 15 m default, so a negative scope is kept as is.
            if (spot.getScope() == 0) {
                spot.setScope(15);
            }
            double distance = DistanceUtil.getDistance(currentLonLat, spot.getPosition());
            // E.g. a zero scope becomes 15, so a spot 12 m away passes; with scope 5 a spot at 7 m
            // still passes on the 8 m bound.
            if (distance <= spot.getScope() || distance <= 8) {
                if (!mapFragment.isPlayedById(spot.getSpotId())) {
                    tempList.add(spot);
                }
            }
        }
        // Returns null rather than an empty array when nothing qualifies.
        return tempList.size() > 0 ? tempList.toArray(new MapInfo[tempList.size()]) : null;
    }

    /**
     * read attraction json from sdcard
     */
    public void initDataByJson(Object key) {
        try {
            String path = AppConfig.getAttractionJsonPath(key);
            File file = new File(path);
            FileInputStream is = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads the whole file in 1024-byte chunks before decoding it as UTF-8.
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = is.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            String data = new String(bos.toByteArray(), "UTF-8");
            bos.close();
            is.close();
            spotData = decryptSpotData(data);
        } catch (Exception e) {
            // Any read or decrypt failure leaves spotData at its previous value.
            e.printStackTrace();
        }
    }


    /**
     * AES 解密
     *
     * @param encryptedData
     */
    public MapInfo decryptSpotData(String encryptedData) {
        String decryptData = decryptAes(encryptedData);
        // NoPadding can leave filler bytes after the JSON, so the text is cut after the last '}';
        // with no '}' lastIndexOf gives -1 and the text becomes empty.
        scenicJsonText = decryptData.substring(0, decryptData.lastIndexOf("}") + 1);
        return JsonUtils.parseObject(scenicJsonText, MapInfo.class);
    }

    private String decryptAes(String encryptedData) {
        String decryptedData = null;
        try {
            // The resource string's bytes are the AES key, so its length must be 16, 24 or 32
            // bytes.
            SecretKeySpec skeySpec = new SecretKeySpec(getResources().getString(R.string.key).getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec("0392039203920300".getBytes()));
            // The Base64 text is decoded first; the plaintext is then read as UTF-8.
            decryptedData = new String(cipher.doFinal(Base64.decode(encryptedData, Base64.DEFAULT)), "UTF-8");
            return decryptedData;
        } catch (Exception e) {
        }
        // Null is returned on any failure in the block above.
        return decryptedData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.currentAttractionId = null;
        if (mBeaconManager != null) {
            mBeaconManager.removeAllRangeNotifiers();
            mBeaconManager.unbind(this);
        }
    }

    @Override
    public void onBeaconServiceConnect() {
        mBeaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
                if (collection == null || collection.size() == 0) {
                    // An empty scan tells the fragment that no beacon is near.
                    mapFragment.setBlueTooth(null, null);
                } else {
                    List<Beacon> devicesList = new ArrayList<>();
                    devicesList.addAll(collection);
                    updateNearestBeacon(devicesList);
                }
            }
        });

        try {
            mBeaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {
        }

    }

    private void updateNearestBeacon(List<Beacon> beacons) {
        Collections.sort(beacons, new Comparator<Beacon>() {
            @Override
            public int compare(Beacon o1, Beacon o2) {
                // Ascending at millimetre precision, so index 0 is the closest beacon.
                return (int) (o1.getDistance() * 1000) - (int) (o2.getDistance() * 1000);
            }
        });

        for (int i = 0; i < beacons.size(); i++) {
            Beacon beacon = beacons.get(i);
            for (LocationInfo.BeaconLocation locationData : bluetoothLocationList.getLocation()) {
                if (locationData.getMajorId() == beacon.getId2().toInt()) {
                    mapFragment.setBlueTooth(locationData, beacon);
                    Log.i("test", "sortDevice111: " + beacon.getRssi() + "   " + beacon.getDistance() + "   " + beacon.getId1() + "   " + beacon.getId2() + "   " + beacon.getId3());
                    // Only the nearest beacon whose major id matches a known location is reported;
                    // farther beacons are ignored.
                    return;
                }
            }
        }
        // Reached when no ranged beacon matches any known location.
        mapFragment.setBlueTooth(null, null);
    }

    @Override
    public void onHomeAsUpClick() {
        // Treated as handled when there is no fragment or when the fragment's onBackPressed
        // returns true.
        boolean handled = mapFragment == null || mapFragment.onBackPressed();
        if (handled) {
            long cur = System.currentTimeMillis();
            // Two presses within 2000 ms exit, e.g. a press at 0 ms shows the toast, one at 1500
            // ms exits, and one at 2500 ms would show the toast again.
            if (cur - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                lastBackPressTime = cur;
            } else {
                moveTaskToBack(true);
                MapApplication.getInstance().exitApp();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountChangedEvent accountChangedEvent) {
        // Re-running validation also repeats the key binding and data-version check for the new
        // account.
        loadPlayRecommends();
        validateMapTour();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountRefreshEvent accountRefreshEvent) {
        loadPlayRecommends();
        validateMapTour();
    }
}
