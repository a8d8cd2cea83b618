/*
 * Holds the last known location in a lazily created singleton, backed by default shared
 * preferences as JSON so it survives restarts. Reads fall back to the stored JSON only while
 * nothing is held in memory. The latitude and longitude getters return 0 when no location exists.
 */
package com.braritor.communal.util;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.braritor.base.MapApplication;

/**
 * 定位缓存
 */
public class LocationCache {

    private static LocationCache instance;

    private BDLocation currentLocation;

    /**
     * 定位信息key
     */
    public static final String KEY_LOCATION = "location";

    /**
     * 获取缓存定位实例
     */
    public static LocationCache getInstance() {
        if (instance == null) {
            instance = new LocationCache();
        }
        return instance;
    }

    /**
     * 获取本地缓存定位信息
     */
    public BDLocation getCurrentLocation() {
        // Loaded at most once: after a successful parse the stored copy is not read again, even if
        // preferences change elsewhere.
        if (currentLocation == null) {
            String json = PreferenceManager.getDefaultSharedPreferences(MapApplication.getInstance()).getString(KEY_LOCATION, null);
            if (!TextUtils.isEmpty(json)) {
                currentLocation = JsonUtils.parseObject(json, BDLocation.class);
            }
        }
        return currentLocation;
    }

    /**
     * 设置定位信息
     */
    public void setMyLocation(BDLocation location) {
        // A null location is ignored, so this method never clears the cache.
        if (location != null) {
            setLocationInfo(location);
            PreferenceManager.getDefaultSharedPreferences(MapApplication.getInstance()).edit().putString(LocationCache.KEY_LOCATION, JsonUtils.toJSONString(location)).apply();
        }
    }

    /**
     * 根据location实例设置定位信息
     */
    public void setLocationInfo(BDLocation location) {
        // Updates memory only; without setMyLocation the value is lost on restart.
        currentLocation = location;
    }

    /**
     * 获取纬度
     */
    public double getLat() {
        BDLocation location = getCurrentLocation();
        return location == null ? 0 : location.getLatitude();
    }

    /**
     * 获取经度
     */
    public double getLng() {
        BDLocation location = getCurrentLocation();
        return location == null ? 0 : location.getLongitude();
    }
}
