/*
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry): a location device.
 * After start() it hands a fresh BDLocation to every registered listener on the main looper, at once and
 * then every scanSpan ms when the option sets a scanSpan (else only once), until stop().
 * Each fix is read from the system property "baidu.location" = "lat,lng[,radius]" (degrees, metres),
 * so a test can move the device between fixes. Without the property the fix is AppConfig's starting
 * position of the app (35.173808, 106.875; the park's own coordinates come from the server, none are
 * in the code), radius 10 m. Every fix has locType BDLocation.TypeGpsLocation (a satellite fix).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    public static final String PROPERTY = "baidu.location";
    static final double DEFAULT_LATITUDE = 35.173808;
    static final double DEFAULT_LONGITUDE = 106.875;
    static final float DEFAULT_RADIUS = 10f;

    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private volatile BDLocation lastLocation;

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readFix();
            lastLocation = location;
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            // Any positive scanSpan repeats here; the Baidu SDK repeats only for spans of at least
            // 1000 ms and locates once below that.
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fixTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fixTask);
    }

    public boolean isStarted() {
        return started;
    }

    /** The last fix handed to the listeners, null before the first. */
    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private static BDLocation readFix() {
        double lat = DEFAULT_LATITUDE;
        double lng = DEFAULT_LONGITUDE;
        float radius = DEFAULT_RADIUS;
        String setting = System.getProperty(PROPERTY);
        if (setting != null && setting.trim().length() > 0) {
            String[] parts = setting.split(",");
            try {
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
                if (parts.length > 2) {
                    radius = Float.parseFloat(parts[2].trim());
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(PROPERTY + " must be \"lat,lng[,radius]\", was \"" + setting + "\"", e);
            }
        }
        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setRadius(radius);
        location.setLocType(BDLocation.TypeGpsLocation);
        return location;
    }
}
