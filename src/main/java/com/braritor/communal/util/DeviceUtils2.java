package com.braritor.communal.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braritor.base.MapApplication;

import java.util.UUID;

/**
 * The device id the app sends to the server.
 */
public class DeviceUtils2 {

    private static final String KEY_UDID = "corp_udid";

    /**
     * A random id made on first use and kept in the app's preferences file named after
     * packageName, so it stays the same for this installation.
     */
    public static synchronized String getCorpUDID(String packageName) {
        // Synchronized so that two first calls in this process cannot each create and store a
        // different id.
        SharedPreferences prefs = MapApplication.getInstance()
                .getSharedPreferences(packageName + ".udid", Context.MODE_PRIVATE);
        String udid = prefs.getString(KEY_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            // apply() writes to disk later, but the same preferences object returns the new value
            // at once.
            prefs.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }
}
