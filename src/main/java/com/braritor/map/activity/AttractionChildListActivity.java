/*
 * Shows a paged list of the child play spots under one attraction, and opens a spot's full map
 * detail once the attraction's spot data is at hand. loadPage fetches spots near the cached
 * location, one page at a time, into an endless-loading list; the first load, pull-to-refresh and
 * scrolling to the end all go through it. A tap reported by the adapter's click callback stores
 * selectedId and starts checkJsonVersion. That method compares the server's version code with the
 * one saved in prefs, then takes the spot JSON from the provider, from a local file or from a
 * download. Each path that yields data ends in openSelectedChild, which reads the spotData and
 * spotJson that the path left behind.
 */
package com.braritor.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.braritor.base.BaseActivity;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.LocationCache;
import com.braritor.communal.util.SharedPrefsUtils;
import com.braritor.communal.util.JsonUtils;
import com.braritor.http.LoadingStyle;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.adapter.AttractionChildListAdapter;
import com.braritor.map.adapter.EndlessLoadingAdapter;
import com.braritor.map.bean.TourInfo2;
import com.braritor.map.bean.MapSpot;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.controller.PrefsHelper;
import com.braritor.map.listener.EndlessScrollListener;
import com.braritor.map.provider.MapContract;
import com.braritor.map.view.VerticalRefreshLayout;
import com.braritor.yj_ecopark.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Acts as the adapter's click listener through click(int), in addition to the ListView's own
 * row-click listener, which opens a different screen.
 */
public class AttractionChildListActivity extends BaseActivity implements AttractionChildListAdapter.OnItemClickListener {
    @BindView(R.id.pull_to_refresh)
    VerticalRefreshLayout mPtrFrame;
    private MapInfo spotData;
    private String spotJson;
    public TourInfo2 jsonVersion;
    /**
     * Snapshot of hasCachedData taken once in onCreate; checkJsonVersion reads it later instead of
     * checking the disk again.
     */
    private boolean cached;
    @BindView(R.id.data_list)
    ListView listView;
    private int attractionId;
    private AttractionChildListAdapter adapter;
    private ArrayList<MapSpot> spots;

    private EndlessLoadingAdapter endlessAdapter;
    /**
     * Pages are 1-based and hold pageSize rows; nextPage moves forward only after a non-empty
     * successful page.
     */
    private final int firstPage = 1;
    private final int pageSize = 20;
    private int nextPage = firstPage;
    /**
     * Called by the endless adapter when the list reaches its end, and asks for whatever page
     * comes after the last one loaded.
     */
    private EndlessScrollListener endlessListener = new EndlessScrollListener() {
        @Override
        public void onEndlessBegin() {
            loadPage(nextPage);
        }
    };
    /**
     * Child id chosen through the adapter callback; it stays 0 until the first tap and is matched
     * against spotData's children in openSelectedChild.
     */
    private int selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attractionchildpage);

        // throttleFirst lets only the first tap in each 2-second window through, so a quick double
        // tap starts the map screen once.
        RxView.clicks(setMenu(R.drawable.menu_location_icon_blue)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Intent it = new Intent(AttractionChildListActivity.this, BaiduMapDetailActivity.class);
                it.putExtra("extra_id", attractionId);
                startActivity(it);
            }
        });
        setTitle("游玩点列表");
        ButterKnife.bind(this);
        spots = new ArrayList<>();
        // Defaults to 0 when the intent has no id, and every request and cache key below is built
        // from this value.
        attractionId = getIntent().getIntExtra("extra_id", 0);
        adapter = new AttractionChildListAdapter(this);
        adapter.setListener(this);
        endlessAdapter = new EndlessLoadingAdapter(this, adapter, endlessListener, false);
        listView.setAdapter(endlessAdapter);
        // A refresh asks for page 1 again and clears the adapter at once; the stored spots list is
        // cleared later, when the page-1 response arrives.
        mPtrFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
                AttractionChildListActivity.this.adapter.clearData();
            }
        });
        // Must run after attractionId is read, because both the prefs key and the directory path
        // are built from it.
        cached = hasCachedData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MapSpot spot = adapter.getItem(position);

                Intent intent = new Intent(AttractionChildListActivity.this, AttractionChildDetailActivity.class);
                intent.putExtra("extra_id", spot.id);
                startActivity(intent);
            }
        });
        // Initial load; later pages come from endlessListener and refreshes come from mPtrFrame.
        loadPage(firstPage);

    }




    /**
     * The location is read on each call, so every page uses the latest cached position; the
     * request runs on the io scheduler and the callbacks run on the main thread, where they can
     * touch views.
     */
    private void loadPage(final int page) {
        final double lat = LocationCache.getInstance().getLat();
        final double lng = LocationCache.getInstance().getLng();
        RestAdapter.getAdapter().getRestMethod()
                .getChildTourDataList(attractionId, lat, lng, page, pageSize, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<List<MapSpot>>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<List<MapSpot>> listHttpResponse) throws Exception {
                        // The spinner is stopped on both success and error, so a refresh never
                        // stays stuck showing.
                        mPtrFrame.setRefreshing(false);
                        if (listHttpResponse.getResponseStatus().getCode() != 200) {
                            endlessAdapter.complete(false);
                        } else {
                            // Page 1 replaces the accumulated list instead of appending to it,
                            // which is what makes a refresh start clean.
                            if (page == firstPage) {
                                spots.clear();
                            }
                            List<MapSpot> data = listHttpResponse.getData();
                            if (data == null || data.size() == 0) {
                                endlessAdapter.complete(true);
                            } else {
                                spots.addAll(data);
                                // spots gathers every page, while the adapter is handed only this
                                // page's rows.
                                adapter.setData(data);
                                nextPage = page + 1;
                                // true is passed for a short page and for an empty one, false for
                                // a full page or a failure; with pageSize 20, 20 rows give false
                                // and nextPage = page + 1, while 13 rows give true.
                                endlessAdapter.complete(data.size() < pageSize);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mPtrFrame.setRefreshing(false);
                        endlessAdapter.complete(false);
                        new ErrorConsumer().accept(throwable);
                    }
                });

    }

    /**
     * Requests version 1 of this attraction's spot data with a full-screen loading indicator;
     * handleResult hands only the unwrapped TourInfo2 to the consumer.
     */
    private void checkJsonVersion() {
        RestAdapter.getAdapter().getRestMethod().getJsonDataAndVersion(attractionId, 1)
                .compose(RxTransformers.<TourInfo2>io_main(LoadingStyle.FULL))
                .compose(RxTransformers.<TourInfo2>handleResult())
                .subscribe(new Consumer<TourInfo2>() {
                    @Override
                    public void accept(@NonNull TourInfo2 tourInfo) throws Exception {
                        jsonVersion = tourInfo;
                        if (jsonVersion != null) {
                            // The saved code is keyed by the attraction id and reads as -1 when it
                            // is missing, so the first visit takes the download branch.
                            int jsonCode = (int) PrefsHelper.getData("scenic_spots_json_code", String.valueOf(attractionId), -1);
                            //没有得到缓存数据
                            if (jsonCode != jsonVersion.getJsonCode()) {
                                loadAliyunJson();
                                // The new code is saved right after the download starts, not after
                                // it finishes.
                                PrefsHelper.saveData("scenic_spots_json_code", String.valueOf(attractionId), jsonVersion.getJsonCode());
                            } else {
                                // Same version as the one saved, so the provider's stored JSON is
                                // tried first, then the local file if cached was set, and only
                                // then a fresh download.
                                spotJson = MapContract.hasScenic(AttractionChildListActivity.this, String.valueOf(attractionId));
                                if (!TextUtils.isEmpty(spotJson)) {
                                    spotData = JsonUtils.parseObject(spotJson, MapInfo.class);
                                    openSelectedChild();
                                } else {
                                    if (cached) {
                                        initDataByJson(attractionId);
                                        // initDataByJson swallows its errors and can leave
                                        // spotData null, so the spot screen opens only when
                                        // parsing worked.
                                        if (spotData != null) {
                                            openSelectedChild();
                                        }
                                    } else {
                                        loadAliyunJson();
                                    }
                                }
                            }
                        }
                    }
                }, new ErrorConsumer());
    }



    /**
     * Downloads the encrypted spot data for version 1; on success the decrypted MapInfo replaces
     * spotData and the selected child is opened.
     */
    private void loadAliyunJson() {
        RestAdapter.getAdapter().getRestMethod().getAliyunJSON(attractionId, 1)
                .compose(RxTransformers.<String>io_main(LoadingStyle.FULL))
                .compose(RxTransformers.<String>handleResult())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String spotData) throws Exception {
                        // The lambda parameter hides the spotData field, so the field is reached
                        // through the outer instance here.
                        AttractionChildListActivity.this.spotData = decryptSpotData(spotData);
                        openSelectedChild();
                    }
                }, new ErrorConsumer());
    }

    /**
     * Besides returning the parsed MapInfo, this also sets spotJson, which openSelectedChild
     * passes on to the next screen.
     */
    public MapInfo decryptSpotData(String spotDataFromService) {
        String decryptAES = decryptAes(spotDataFromService);
        // The decrypted text is cut right after its last closing brace to drop any bytes that
        // follow the JSON; with no brace at all, lastIndexOf gives -1 and spotJson becomes empty.
        int lastIndexOf = decryptAES.lastIndexOf("}");
        spotJson = decryptAES.substring(0, lastIndexOf + 1);
        return JsonUtils.parseObject(spotJson, MapInfo.class);
    }

    /**
     * Base64-decodes the input and decrypts it with AES in CBC mode without padding, using the key
     * from a string resource; any exception leaves the result null.
     */
    private String decryptAes(String str) {
        Cipher cipher;
        String content = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(getResources().getString(R.string.key).getBytes(), "AES");
            // With NoPadding the decoded input must be a whole number of 16-byte blocks, and CBC
            // needs an IV of exactly 16 bytes.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            IvParameterSpec iv = new IvParameterSpec("0392039203920300".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            content = new String(cipher.doFinal(Base64.decode(str, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * True only when a long is saved under the attraction id (anything but -1) and the
     * attraction's root directory exists.
     */
    private boolean hasCachedData() {
        long code = SharedPrefsUtils.getLong(this, "" + attractionId, -1);
        File file = new File(AppConfig.getAttractionRootDirectory(attractionId));
        if (code == -1 || !file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Opens the detail screen once for each child whose id equals selectedId, and passes whether
     * local cached data is missing as the last argument.
     */
    private void openSelectedChild() {
        for (MapInfo mapInfo : spotData.getChilds()) {
            Log.d("test", mapInfo.getId() + "," + selectedId);
            if (mapInfo.getId() == selectedId) {
                BaiduAttractionDetailActivity.newInstance(AttractionChildListActivity.this, spotJson, selectedId, null, !hasCachedData());
            }
        }
    }

    /**
     * Reads the whole JSON file into memory in 1 KB chunks, decodes it as UTF-8 and decrypts it
     * into spotData; on any exception the stack trace is printed and spotData keeps its old value.
     */
    public void initDataByJson(Object code) {
        String json = null;
        try {
            String path = AppConfig.getAttractionJsonPath(code);
            File file = new File(path);
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            json = new String(out.toByteArray(), "UTF-8");
            out.close();
            in.close();
            spotData = decryptSpotData(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void click(int id) {
        // The id is stored before the async chain starts, because openSelectedChild reads it only
        // when that chain ends.
        selectedId = id;
        checkJsonVersion();
    }
}
