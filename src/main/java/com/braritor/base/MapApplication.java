/*
 * Sets up process-wide services when the app starts and holds state shared by screens. onCreate
 * initializes the map SDK, image loading, downloads and logging, and sets social-share keys only
 * in the main process. It then creates the daily praise store, registers for EventBus events, and
 * fills AppConfig with the spot id and server addresses before starting a one-shot location
 * request. That request chains into a city lookup and then a navigable-spot lookup, whose ids back
 * isSpotCanNavi. Screens add and remove themselves on an activity stack used to find, finish or
 * query open activities, and task events become point updates for the logged-in user.
 */
package com.braritor.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.Logger;
import com.braritor.communal.player.AudioController;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.BaiduMapDetailActivity;
import com.braritor.map.bean.GlobalCity;
import com.braritor.map.bean.MapLocation2;
import com.braritor.map.bean.PointsRecord;
import com.braritor.map.controller.BaiduLocator;
import com.braritor.map.controller.CityManager;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.controller.PrefsHelper;
import com.braritor.my.event.AccountDetails;
import com.braritor.yj_ecopark.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.List;
import java.util.Stack;

public class MapApplication extends android.support.multidex.MultiDexApplication {

    /**
     * Assigned at the start of onCreate; null before the application object is created.
     */
    public static MapApplication instance = null;
    /**
     * Null until loadNaviSpots succeeds, then replaced as a whole; isSpotCanNavi treats null as
     * empty.
     */
    HashSet<Integer> naviSpots;// 可以导航的spotid集合
    private PraiseStore praiseStore ;
    private BaiduLocator locationHelper;

    public static MapApplication getInstance() {
        return instance;
    }

    /**
     * Scans running processes for this pid and returns null if none matches, which makes the
     * main-process check in onCreate fail.
     */
    protected String getProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        String processName = null;

        // 获取进程管理器
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得运行的所有应用进程
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            if (appProcess.pid == myPid) {
                processName = appProcess.processName;
                break;
            }
        }

        return processName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Config.DEBUG = true;
        // Set before any other setup, so getInstance is usable by anything called from here on.
        instance = this;
        // MapContract's URIs take this authority when its classes first load; a provider started lazily sets it too late.
        com.braritor.map.provider.MapContract.authority = getPackageName();
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
        ImageLoaderHelper.initImageLoader(getApplicationContext());
        FileDownloader.init(this.getApplicationContext());
        Logger.init().methodCount(2).hideThreadInfo();
        Log.e("error","onCreate()");
        // Only the process named after the package, the main one, sets share-platform keys; other
        // processes of the app skip this block.
        if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext()))) {
            PlatformConfig.setWeixin(getResources().getString(R.string.weixin_appkey), getResources().getString(R.string.weixin_secret));
            PlatformConfig.setQQZone(getResources().getString(R.string.qq_appid), getResources().getString(R.string.qq_appkey));
            PlatformConfig.setSinaWeibo(getResources().getString(R.string.sina_appkey), getResources().getString(R.string.sina_secret), "http://sns.whalecloud.com/sina2/callback");
            Log.e("error", "id:" + getResources().getString(R.string.qq_appid));
            Log.e("error","packageName: "+getApplicationInfo().packageName);
            Log.e("error", "scheme: " + getResources().getString(R.string.scheme));
            Log.e("error", "weibo:" + getResources().getString(R.string.sina_appkey));
            Log.e("error", "weiXin:" + getResources().getString(R.string.weixin_appkey));
        }
        // Creating the store also clears praise flags left over from an earlier day.
        praiseStore=new PraiseStore(this);
        // Registration lets onEvent below receive task events posted from any screen.
        EventBus.getDefault().register(this);
        // These fill AppConfig before startLocating, whose callback issues the first network
        // requests.
        initSpotId();
        initServer();
        startLocating();
    }

    /**
     * Picture, audio, web-site and tile addresses come straight from string resources; only the
     * API address can be switched by the saved setting.
     */
    public void initServer() {
        AppConfig.PIC_SERVER_ADDR = getString(R.string.server_pic_addr);
        AppConfig.AUDIO_SERVER_ADDR = getString(R.string.server_audio_addr);
        // The server chosen on ServerActivity (the name of its string resource) is used once saved.
        String chosen = (String) PrefsHelper.getData(PrefsHelper.SERVICE_SETTING, PrefsHelper.SERVICE_SETTING, "");
        // An empty setting skips the lookup. getIdentifier returns 0 for a name with no string
        // resource, so unknown or stale names also fall back to server_domain below.
        int chosenId = chosen.isEmpty() ? 0 : getResources().getIdentifier(chosen, "string", getPackageName());
        AppConfig.API_SERVER_ADDR = getString(chosenId != 0 ? chosenId : R.string.server_domain);
        AppConfig.M_SITE_ADDR = getString(R.string.m_addr);
        AppConfig.TILE_URL_TEMPLATE = getString(R.string.overlay_addr);
    }

    private void startLocating() {
        // The listener keeps only the first usable fix and then stops the locator, so the city is
        // loaded once per launch.
        locationHelper = new BaiduLocator(new BaiduLocator.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(BDLocation location) {
                // A latitude equal to Double.MIN_VALUE is treated as a failed fix and ignored,
                // leaving the locator running.
                if (location != null && location.getLatitude() != Double.MIN_VALUE) {
                    AppConfig.currentLatitude = location.getLatitude();
                    AppConfig.currentLongitude = location.getLongitude();
                    loadCurrentCity(location);
                    locationHelper.onDestroy();
                }
            }
        });
        locationHelper.start();
    }

    private void loadCurrentCity(final BDLocation location) {
        // Runs with no loading indicator; on failure ErrorConsumer handles the error and naviSpots
        // stays as it was.
        RestAdapter.getAdapter().getRestMethod().getCurCityByLatLng(location.getLatitude(), location.getLongitude())
                .compose(RxTransformers.<GlobalCity>io_main(LoadingStyle.NO))
                .compose(RxTransformers.<GlobalCity>handleResult())
                .subscribe(new Consumer<GlobalCity>() {
                    @Override
                    public void accept(@NonNull GlobalCity globalCity) throws Exception {
                        // The located city is stored both as the user's location city and as the
                        // currently selected city.
                        CityManager.getInstance().setLocationCity(globalCity);
                        CityManager.getInstance().setCity(globalCity);
                        // Spots depend on the city id, so this request can only start after the
                        // city arrives.
                        loadNaviSpots(globalCity.getId());
                    }
                }, new ErrorConsumer());
    }

    /**
     * The parks under the located city whose walking navigation is open; their ids become the
     * spots whose cards offer a route (isSpotCanNavi).
     */
    private void loadNaviSpots(int cityId) {
        RestAdapter.getAdapter().getRestMethod().GetWalkNavigationByParent(cityId)
                .compose(RxTransformers.<List<MapLocation2>>io_main(LoadingStyle.NO))
                .compose(RxTransformers.<List<MapLocation2>>handleResult())
                .subscribe(new Consumer<List<MapLocation2>>() {
                    @Override
                    public void accept(@NonNull List<MapLocation2> locations) throws Exception {
                        // A fresh set is built and swapped in, so a reload never mixes in ids from
                        // an earlier city; closed parks are left out.
                        HashSet<Integer> spots = new HashSet<>();
                        for (MapLocation2 location : locations) {
                            if (location.isOpenState()) {
                                spots.add(location.getLocationId());
                            }
                        }
                        setNaviSpots(spots);
                    }
                }, new ErrorConsumer());
    }

    /**
     * A task the user did, posted by screens that may finish at once (the login screen): the server
     * gives its points and the session keeps the new total, which the user centre shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountDetails.TypeInfo typeInfo) {
        String accId = UserSession.getCurrentAccountId();
        // Without a logged-in account there is nobody to credit, so the event is dropped.
        if (accId == null) {
            return;
        }
        // typeInfo.getType() names the task. The returned record replaces the session's points, so
        // the update lands even if the posting screen has already finished.
        RestAdapter.getAdapter().getRestMethod().addIntegration(accId, typeInfo.getType())
                .compose(RxTransformers.<PointsRecord>io_main(LoadingStyle.NO))
                .compose(RxTransformers.<PointsRecord>handleResult())
                .subscribe(new Consumer<PointsRecord>() {
                    @Override
                    public void accept(@NonNull PointsRecord record) throws Exception {
                        UserSession.setIntegration(record);
                    }
                }, new ErrorConsumer());
    }

    private void initSpotId() {
        AppConfig.spotId=getResources().getInteger(R.integer.spot_id);
    }

    /**
     * Holds activities in the order they were added; the last element is treated as the current
     * one.
     */
    private Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * The default factory serves local and other non-network URIs itself and hands http(s) URIs to
     * the HTTP factory below; both report transfers to the same listener.
     */
    public DataSource.Factory buildDataSourceFactory(
            com.google.android.exoplayer2.upstream.TransferListener bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                createHttpDataSourceFactory(bandwidthMeter));
    }

    HttpDataSource.Factory createHttpDataSourceFactory(
            com.google.android.exoplayer2.upstream.TransferListener bandwidthMeter) {
        // The user agent is built from the app's display name.
        return new DefaultHttpDataSourceFactory(
                Util.getUserAgent(this, DeviceUtils.getApplicationName(this)), bandwidthMeter);
    }

    public boolean isExitActivity(Class<?> clazz) {
        for (Activity activity : activityStack) {//在这里找到现有的activity
            // Needs an exact class match: a subclass instance does not count.
            if (activity.getClass() == (clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 存在则返回该Activity
     */
    public Activity getTaskActivity(Class<?> clazz) {
        // Searches from the oldest entry, so with several instances of one class the earliest
        // added is returned.
        for (Activity activity : activityStack) {//在这里找到现有的activity
            if (activity.getClass() == (clazz)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 从容器中移除Activity
     */
    public void removeActivity(Activity activity) {
        // Stack.remove drops only the first matching entry; removing an activity that was never
        // added does nothing.
        activityStack.remove(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void clearAllActivity() {
        // Finishes from oldest to newest. finish() only requests closing, so the stack is cleared
        // right after instead of waiting for each activity to remove itself.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            return activityStack.lastElement();
        }
        return null;
    }

    public void setNaviSpots(HashSet<Integer> naviSpots) {
        this.naviSpots = naviSpots;
    }

    public boolean isSpotCanNavi(int spotId) {
        // Before the spot list has loaded, or if it came back empty, every spot reports false.
        if (naviSpots != null && naviSpots.size() != 0) {
            return naviSpots.contains(spotId);
        } else {
            return false;
        }
    }
    public PraiseStore getSupportPraise() {
        return praiseStore;
    }
    /**
     * Resets the map screen's update flag, calls the audio controller's onDestroy, then finishes
     * every tracked activity; the process itself is not ended here.
     */
    public void exitApp(){
        BaiduMapDetailActivity.checkedUpdate=false;
        AudioController.getInstance().onDestroy();
        clearAllActivity();
    }
}
