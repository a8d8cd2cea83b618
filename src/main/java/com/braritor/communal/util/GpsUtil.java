/*
 * Reports whether location is switched on, counting either the GPS or the network provider as
 * enough.
 */
package com.braritor.communal.util;

import android.content.Context;
import android.location.LocationManager;

import com.braritor.base.MapApplication;

/**
 * Location service state.
 */
public class GpsUtil {

    /** True when GPS or network location is switched on. */
    public static boolean isOPen() {
        LocationManager manager = (LocationManager) MapApplication.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
        // With no location service available, location counts as off.
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
