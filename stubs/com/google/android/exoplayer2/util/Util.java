/*
 * Stand-in for ExoPlayer 2's Util (not served by any registry): the user agent string and the
 * content type guessed from a file name's extension, as the app calls them.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {

    public static final int TYPE_DASH = C.TYPE_DASH;
    public static final int TYPE_SS = C.TYPE_SS;
    public static final int TYPE_HLS = C.TYPE_HLS;
    public static final int TYPE_OTHER = C.TYPE_OTHER;

    private Util() {
    }

    /** "appName/versionName (Linux;Android release) ExoPlayerLib/2", versionName "?" if unknown. */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // ExoPlayer ends with its full library version; this stub writes only 2.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/2";
    }

    /**
     * .mpd is DASH, .m3u8 HLS, .ism/.isml (or an ".ism/manifest" path) SmoothStreaming, anything
     * else (also a null name) a plain file.
     */
    public static int inferContentType(String fileName) {
        if (fileName == null) {
            return TYPE_OTHER;
        }
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return TYPE_HLS;
        } else if (name.endsWith(".ism") || name.endsWith(".isml") || name.endsWith(".ism/manifest")
                || name.endsWith(".isml/manifest")) {
            return TYPE_SS;
        }
        return TYPE_OTHER;
    }
}
