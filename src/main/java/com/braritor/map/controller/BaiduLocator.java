/*
 * Wraps the Baidu location SDK so one listener receives periodic fixes on the main thread. Each
 * SDK fix is stored in lastLocation, written to LocationCache, then signalled with an empty
 * message that the main-looper handler turns into a listener call. start() builds and configures
 * the client once, stop() pauses it, and onDestroy() tears everything down.
 */
package com.braritor.map.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.braritor.base.MapApplication;
import com.braritor.communal.util.LocationCache;

public class BaiduLocator {
    private BDLocationListener locationListener;
    private LocationClient client;
    /**
     * Reads lastLocation when the message is handled, not when it was sent, so if two fixes arrive
     * before it runs, the listener gets the newer one twice.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (listener != null) {
                listener.onLocationChanged(lastLocation);
            }
            return true;
        }
    };
    private BDLocation lastLocation;
    private Handler handler;
    private OnLocationChangedListener listener;
    private LocationClientOption option;

    public BaiduLocator(OnLocationChangedListener listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper(), callback);
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stored before the message is sent so the handler callback finds it set.
                lastLocation = location;
                LocationCache.getInstance().setMyLocation(location);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        };
    }

    public void start() {
        // Only the first call builds and configures the client; later calls, such as after stop(),
        // just restart it with the same options.
        if (client == null) {
            client = new LocationClient(MapApplication.getInstance());
            client.registerLocationListener(locationListener);
            option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            // Requests a new fix every 2000 ms, so the listener fires about every two seconds
            // while running.
            option.setScanSpan(2000);
            // 表示需要设备朝向
            option.setNeedDeviceDirect(true);
            option.setIsNeedAddress(true);
            // 表示需要周边poi（兴趣点）信息。
            option.setIsNeedLocationPoiList(true);
            // 表示需要位置语义化结果，可以在BDLocation.getLocationDescribe() 中得到；
            option.setIsNeedLocationDescribe(true);
            client.setLocOption(option);
        }
        client.start();
    }

    public void stop() {
        if (client != null) {
            client.stop();
        }
    }

    public void onDestroy() {
        if (client != null) {
            client.stop();
            client.unRegisterLocationListener(locationListener);
            client = null;
            option = null;
        }
        if (handler != null) {
            // Dropping queued messages keeps a pending fix from reaching the listener after
            // teardown.
            handler.removeMessages(0);
            handler = null;
        }
        locationListener = null;
        listener = null;
    }

    public BDLocation getLastKnownLocation(){
        // Null before the first start() and after onDestroy().
        return client != null ? client.getLastKnownLocation() : null;
    }


    public static interface OnLocationChangedListener {
        public void onLocationChanged(BDLocation location);
    }

    public BDLocation getLocation(){
        // Requires start() to have created the client and onDestroy() not to have run, since
        // client is read directly.
        return client.getLastKnownLocation();
    }
}
