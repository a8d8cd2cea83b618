/* Stand-in for Umeng share's utils.Log (not served by any registry): logs through android.util.Log while Config.DEBUG is on. */
package com.umeng.socialize.utils;

import com.umeng.socialize.Config;

public class Log {

    public static void d(String tag, String msg) {
        if (Config.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }
}
