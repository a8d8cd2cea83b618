/*
 * Shows a scenic spot's summary card: picture, name, remark, opening time and address. Taps are
 * routed to detail activities or to a ScenicSpotListener, and the control also manages the offline
 * map download. Set-up runs as initView, then initData, which fills the views, builds the
 * DownloadManager and confirmation dialog, and, for a spot that is not activated, registers a
 * connectivity receiver and may start downloading on wifi. Download callbacks update the offline
 * button and the shared offlineMap record. Completion starts UnzipTask, which extracts the archive
 * and notifies the listener. onDestroy must follow initData: it unregisters the receiver, pauses
 * the download and appends offlineMap to the JSON list kept in preferences.
 */
package com.braritor.map.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.braritor.base.AppConfig;
import com.braritor.communal.permission.PermissionUtil;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.FileUtils;
import com.braritor.communal.util.JsonUtils;
import com.braritor.map.activity.AttractionTextDetailActivity;
import com.braritor.map.activity.ExperienceTourActivity;
import com.braritor.map.activity.MapDetailRecommondActivity;
import com.braritor.map.bean.MapDownloadTask;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.TourInfo2;
import com.braritor.map.controller.DownloadManager;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.controller.PrefsHelper;
import com.braritor.map.dialog.OfflineMapDownDialog;
import com.braritor.map.event.RefreshEvent2;
import com.braritor.map.listener.DownloadListenerAdapter;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 景区信息子界面，显示景点基本简单信息
 */
public class ScenicSpotAirMgr extends FrameLayout {

    /**
     * Spot shown by the card. initData sets it, and the view tags, the download record and
     * UnzipTask's paths are read from it.
     */
    private MapInfo spot;
    private TourInfo2 tourData;
    private Context context;
    private ViewHolder holder;
    /**
     * Set only by initData. It decides both receiver registration and unregistration, so it must
     * stay unchanged between initData and onDestroy.
     */
    private boolean activated;

    private DownloadManager offlineDownloader;
    private OfflineMapDownDialog downloadDialog;
    /**
     * Stays null until startDownload or setOffLineMapData creates it. The download callbacks and
     * saveOfflineMap read it afterwards.
     */
    private MapDownloadTask offlineMap;

    private ScenicSpotListener listener;

    public ScenicSpotAirMgr(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ScenicSpotAirMgr(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScenicSpotAirMgr(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Passing this as the root attaches the inflated layout to the frame. The holder then binds
     * its fields and click handlers to it.
     */
    private void initView(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.air_scenic_spot_mgr, this);
        holder = new ViewHolder(contentView);
    }

    /**
     * spot and tourData must be non-null, and tourData must carry a guide map, because
     * initDownloader reads its size and URL. activity controls only the activation banner;
     * activated controls download and receiver behaviour.
     */
    public void initData(MapInfo spot, TourInfo2 tourData, boolean activated, boolean activity) {
        this.activated = activated;
        this.spot = spot;
        this.tourData = tourData;
        ImageLoaderHelper.displayImage(spot.getPic(), holder.airPic, ImageLoaderHelper.getOptions());
        holder.airTitle.setText(spot.getName());
        holder.airContent.setText(spot.getSimpleRemark());
        holder.airTimeTv.setText(spot.getOpenTime());
        holder.airLocTv.setText(spot.getAddress());
        holder.airActive.setVisibility(activity ? View.VISIBLE : View.GONE);
        SpannableString string = new SpannableString("您尚未激活该景区，无法获得完整体验");
        // With end exclusive, the characters at indices 1 to 7 of the notice are colored #FF4000.
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4000")),1,8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.airActiveTv.setText(string);
        // An activated spot shows the disabled state 2. Otherwise the button starts idle in state
        // 0.
        updateOfflineButton(activated ? 2 : 0, null);
        // The VR entry is hidden when the spot has no Ttyurl, so its click branch normally sees a
        // non-empty URL.
        holder.airVr.setVisibility(TextUtils.isEmpty(spot.getTtyurl()) ? View.GONE : View.VISIBLE);
        // Each tag carries the spot to onViewClicked, which casts getTag back to MapInfo.
        holder.airComment.setTag(spot);
        holder.airVr.setTag(spot);
        holder.airDetail.setTag(spot);
        holder.airIntroduce.setTag(spot);
        holder.airLoc.setTag(spot);
        // The downloader must exist before the receiver is registered, because a connectivity
        // broadcast calls into offlineDownloader.
        initDownloader();
        setNetworkListening(true);
        // Without activation, the download starts at once on wifi. On other networks it waits for
        // the receiver or the dialog.
        if (!activated && DeviceUtils.isWifi(context))
            startDownload();
    }

    public void updateLockStatus(boolean activity) {
        holder.airActive.setVisibility(activity ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog shows the spot name and archive size, and its confirm action calls startDownload.
     * The downloader gets the archive URL and the spot id.
     */
    private void initDownloader() {
        offlineDownloader = new DownloadManager(context);
        offlineDownloader.setDownloadListener(downloadListener);
        downloadDialog = new OfflineMapDownDialog(context);
        downloadDialog.setDownloadListener(new OfflineMapDownDialog.DownloadListener() {
            @Override
            public void click(View view) {
                startDownload();
            }
        });
        TourInfo2.AmapGuideMap amapGuideMap = tourData.getTourDataInfoAmapGuideMap();
        downloadDialog.setData(spot.getName(), amapGuideMap.getSize());
        offlineDownloader.setData(amapGuideMap.getDownUrl(), spot.getSpotId());
    }

    /**
     * Downloads only when FileUtils.getSDFreeSize() exceeds 20; otherwise it shows a toast. The
     * record is filled with id 0 first. A non-negative id from download() then replaces it, and a
     * negative id leaves 0.
     */
    private void startDownload() {
        if (FileUtils.getSDFreeSize() > 20) {
            setOffLineMapData(0);
            int downId = offlineDownloader.download();
            if (downId >= 0 )
                offlineMap.setDownLoadId(downId);
        } else {
            Toast.makeText(context, "SD卡容量不足，请释放空间后重试！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reuses an existing record, so state set by earlier callbacks survives a restart. The
     * timestamp, URL and size are refreshed on every call.
     */
    private void setOffLineMapData(int downloadId) {
        if (offlineMap == null) {
            offlineMap = new MapDownloadTask();
        }
        offlineMap.setScenicName(spot.getName());
        offlineMap.setImageUrl(spot.getPic());
        offlineMap.setDownLoadTime(System.currentTimeMillis());
        offlineMap.setDownFileUrl(tourData.getTourDataInfoAmapGuideMap().getDownUrl());
        offlineMap.setId(spot.getSpotId());
        offlineMap.setMapSize(tourData.getTourDataInfoAmapGuideMap().getSize());
        offlineMap.setDownLoadId(downloadId);
    }

    /**
     * Reads the JSON list stored under "scenic_offline_map", drops the first entry whose id
     * matches, appends the current record and writes the list back. For example, a stored [A, B]
     * with current B' becomes [A, B']. It then posts RefreshEvent2.
     */
    private void saveOfflineMap() {
        if (offlineMap != null) {
            List<MapDownloadTask> localTask;
            //从本地获取已下载的离线地图数据
            String localOfflineMap = (String) PrefsHelper.getData("scenic_offline_map",
                    "scenic_offline_map", "");
            localTask = JsonUtils.parseArray(localOfflineMap, MapDownloadTask.class);
            if (localTask == null) {
                localTask = new ArrayList<>();
            }
            for (MapDownloadTask task : localTask) {
                if (task.getId().equals(offlineMap.getId())) {
                    // Breaking right after removing inside the for-each stops the iterator from
                    // touching the modified list again.
                    localTask.remove(task);
                    break;
                }
            }

            localTask.add(offlineMap);
            PrefsHelper.saveData("scenic_offline_map", "scenic_offline_map", JsonUtils.toJSONString(localTask));
            //通知刷新离线地图页面
            EventBus.getDefault().post(new RefreshEvent2());
        }
    }

    /**
     * Does nothing for an activated spot. Registration in initData and unregistration in onDestroy
     * use the same flag, so they stay paired.
     */
    private void setNetworkListening(boolean isOpen) {
        if (!activated) {
            if (isOpen) {
                context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } else {
                context.unregisterReceiver(networkReceiver);
            }
        }
    }

    /**
     * State 0 is idle "离线": enabled and not selected. State 1 shows s (a percentage) and is
     * selected. Any other value shows "已下载" and is disabled. The click handler opens the dialog
     * only when the view is enabled and not selected, which means only in state 0.
     */
    private void updateOfflineButton(int i, String s) {
        if (i == 0) {
            holder.airOffline.setText("离线");
            holder.airOffline.setSelected(false);
            holder.airOffline.setEnabled(true);
        } else if (i==1) {
            holder.airOffline.setText(s);
            holder.airOffline.setEnabled(true);
            holder.airOffline.setSelected(true);
        } else {
            holder.airOffline.setText("已下载");
            holder.airOffline.setSelected(false);
            holder.airOffline.setEnabled(false);
        }
    }

    /**
     * An inner class, so the click handler can reach the outer context, listener and
     * downloadDialog.
     */
    class ViewHolder {
        @BindView(R.id.air_pic)
        ImageView airPic;
        @BindView(R.id.air_title)
        TextView airTitle;
        @BindView(R.id.air_content)
        TextView airContent;
        @BindView(R.id.air_comment)
        TextView airComment;
        @BindView(R.id.air_vr)
        TextView airVr;
        @BindView(R.id.air_time_tv)
        TextView airTimeTv;
        @BindView(R.id.air_loc_tv)
        TextView airLocTv;
        @BindView(R.id.air_detail)
        ImageView airDetail;
        @BindView(R.id.air_introduce)
        RelativeLayout airIntroduce;
        @BindView(R.id.air_loc)
        RelativeLayout airLoc;
        @BindView(R.id.air_offline)
        TextView airOffline;
        @BindView(R.id.air_active)
        RelativeLayout airActive;
        @BindView(R.id.air_active_tv)
        TextView airActiveTv;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }


        /**
         * Dispatches on the clicked view's id. air_time, air_detail, air_loc and air_active only
         * forward to the listener when one is set.
         */
        @OnClick({R.id.air_comment, R.id.air_vr, R.id.air_time, R.id.air_detail, R.id.air_introduce,
                  R.id.air_loc, R.id.air_offline, R.id.air_active})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.air_comment:
                    MapInfo spot = (MapInfo) view.getTag();
                    String mapName = spot.getName();
                    String id = spot.getSpotId();
                    Intent intent = new Intent(context, MapDetailRecommondActivity.class);
                    // Extras are added only when both name and id are non-empty, and the activity
                    // is started either way. The id must be numeric text, or Integer.valueOf
                    // throws.
                    if (!TextUtils.isEmpty(mapName) && !TextUtils.isEmpty(id)) {
                        intent.putExtra("extra_id", Integer.valueOf(id).intValue());
                        intent.putExtra("extra_name", mapName);
                    }
                    context.startActivity(intent);
                    break;
                case R.id.air_vr:
                    MapInfo spot1 = (MapInfo) view.getTag();
                    if (!TextUtils.isEmpty(spot1.getTtyurl())) {
                        Intent experienceIntent = new Intent(context, ExperienceTourActivity.class);
                        experienceIntent.putExtra("extra_url", spot1.getTtyurl());
                        context.startActivity(experienceIntent);
                    }
                    break;
                case R.id.air_time:
                    if (listener != null)
                        listener.airSpotOpentimeClick(view);
                    break;
                case R.id.air_detail:
                    if (listener != null) {
                        listener.airSpotDetail(view);
                    }
                    break;
                case R.id.air_introduce:
                    MapInfo spot2 = (MapInfo) view.getTag();
                    Intent introduceIntent = new Intent(context, AttractionTextDetailActivity.class);
                    // Passes getId(), not getSpotId() as the comment branch does.
                    introduceIntent.putExtra("extra_id", spot2.getId());
                    context.startActivity(introduceIntent);
                    break;
                case R.id.air_loc:
                    if (listener != null) {
                        listener.airSpotAddressClick(view);
                    }
                    break;
                case R.id.air_offline:
                    // The permission request is evaluated first, so the dialog opens only if it
                    // returns true. context must be an Activity for the cast.
                    if (PermissionUtil.requestStoragePermission((Activity) context, 0x3db) &&
                            !view.isSelected() && view.isEnabled()) {
                        downloadDialog.show();
                    }
                    break;
                case R.id.air_active:
                    // 激活景区
                    if (listener != null)
                        listener.airSpotActiveClick();
                    break;
            }
        }
    }

    public void setListener(ScenicSpotListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. airOfflineDownCompleted is called from UnzipTask's background
     * thread.
     */
    public interface ScenicSpotListener {
        void airSpotOpentimeClick(View view);
        void airSpotDetail(View view);
        void airSpotAddressClick(View view);
        void airSpotActiveClick();
        void airOfflineDownCompleted();
    }

    /**
     * Registered only for spots that are not activated. It checks for a connected wifi network,
     * using the per-type query below API 21 and otherwise scanning all networks. On wifi it
     * restarts an in-use task or starts a fresh download; on any other network state it pauses.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cmr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean available=false;
            if (Build.VERSION.SDK_INT<21){
                NetworkInfo wifiInfo = cmr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                available = wifiInfo != null && wifiInfo.isConnected();
            } else {
                Network[] networks = cmr.getAllNetworks();
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo info = cmr.getNetworkInfo(networks[i]);
                    if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected())
                        available = true;
                }
            }
            if (available) {
                BaseDownloadTask task = offlineDownloader.getDownloadTask();
                if (task != null && task.isUsing()) {
                    offlineDownloader.reStart();
                } else {
                    startDownload();
                }
            } else {
                offlineDownloader.pause();
            }
        }
    };

    /**
     * Every callback copies FileDownloader's current status into offlineMap, so saveOfflineMap
     * persists the latest state. These callbacks assume startDownload has already created
     * offlineMap.
     */
    private DownloadListenerAdapter downloadListener = new DownloadListenerAdapter() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Pending moves the button to state 1, with 0%.
            updateOfflineButton(1, "0%");
            offlineMap.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            offlineMap.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Only the text changes here; the selected and enabled flags stay as pending set them.
            int curStatus = offlineDownloader.getProgressValue(totalBytes, soFarBytes);
            holder.airOffline.setText(curStatus + "%");
            offlineMap.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Pause and error both return the button to idle state 0, so the dialog can be opened
            // again.
            updateOfflineButton(0, null);
            offlineMap.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Extraction runs on its own thread, so the button switches to state 2 before
            // unzipping finishes.
            new UnzipTask().start();
            updateOfflineButton(2, null);
            offlineMap.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            offlineMap.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable e, int retryingTimes, int soFarBytes) {
            offlineMap.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void started(BaseDownloadTask task) {
            offlineMap.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            updateOfflineButton(0, null);
            offlineMap.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            offlineMap.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

    };

    /**
     * Order: stop listening so no broadcast restarts the download, pause, then persist the record
     * with its last status. initData must have run first, or offlineDownloader is null.
     */
    public void onDestroy() {
        setNetworkListening(false);
        offlineDownloader.pause();
        saveOfflineMap();
    }

    /**
     * Extracts the downloaded archive on a background thread.
     */
    private class UnzipTask extends Thread {

        private String directory;
        private String zipPath;

        UnzipTask() {
            directory = AppConfig.getAttractionRootDirectory(spot.getId());
            // The archive sits next to the spot's directory. For example, directory "/x/12" gives
            // "/x/12.zip".
            zipPath = directory + ".zip";
        }

        @Override
        public void run() {
            File file = new File(zipPath);
            // If the archive is missing, nothing happens and the listener is not notified.
            // Otherwise it extracts, deletes the archive, then reports completion.
            if (file.exists()) {
                FileUtils.unZip(zipPath, directory);
                FileUtils.deleteFile(zipPath);
                if (listener != null)
                    listener.airOfflineDownCompleted();
            }
        }
    }
}
