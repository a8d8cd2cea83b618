/*
 * Stand-in for Umeng share's UMShareAPI (not served by any registry): third-party sign-in and the
 * "is the platform's app installed" check, answered from settings (Java system properties) since
 * there is no platform app on the device:
 * - "umeng.login.<platform>" = "uid,openid,unionid,name,iconurl" (platform = SHARE_MEDIA name in
 *   lower case: weixin, qq, sina ...) is the identity that platform signs in as. Missing fields are
 *   empty strings. When it is not set, sign-in answers onError.
 * - "umeng.installed.<platform>" = "true" makes isInstall answer true (default false).
 * doOauthVerify answers {uid, openid, unionid}; getPlatformInfo answers those plus name, iconurl and
 * the older keys screen_name (= name), profile_image_url (= iconurl) and id (= uid). A platform
 * signed in counts as authorized (isAuthorize) until deleteOauth. Each call reports onStart at once
 * and its result posted on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return Boolean.parseBoolean(System.getProperty("umeng.installed." + key(platform), "false"));
    }

    public synchronized boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    /**
     * The activity is ignored here, while Umeng's doOauthVerify and getPlatformInfo use it to open
     * the platform's app or sign-in page.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (this) {
            authorized.remove(platform);
        }
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    private void signIn(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final String identity = System.getProperty("umeng.login." + key(platform));
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    listener.onError(platform, action,
                            new IllegalStateException("no sign-in set for " + platform + " (umeng.login." + key(platform) + ")"));
                    return;
                }
                String[] fields = identity.split(",", -1);
                Map<String, String> data = new HashMap<>();
                data.put("uid", field(fields, 0));
                data.put("openid", field(fields, 1));
                data.put("unionid", field(fields, 2));
                if (action == UMAuthListener.ACTION_GET_PROFILE) {
                    data.put("name", field(fields, 3));
                    data.put("iconurl", field(fields, 4));
                    data.put("screen_name", field(fields, 3));
                    data.put("profile_image_url", field(fields, 4));
                    data.put("id", field(fields, 0));
                }
                synchronized (UMShareAPI.this) {
                    authorized.add(platform);
                }
                listener.onComplete(platform, action, data);
            }
        });
    }

    private static String field(String[] fields, int index) {
        return index < fields.length ? fields[index].trim() : "";
    }

    private static String key(SHARE_MEDIA platform) {
        return platform.name().toLowerCase(Locale.US);
    }
}
