package com.braritor.communal.util;

import android.os.SystemClock;

/**
 * Guards against a double tap.
 */
public class ClickUtil {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True when the previous call was less than half a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // All callers share one timestamp. A fast call still resets it, so steady rapid taps stay
        // blocked.
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
