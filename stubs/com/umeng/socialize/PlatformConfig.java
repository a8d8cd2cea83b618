/*
 * Stand-in for Umeng share's PlatformConfig (not served by any registry): keeps the app keys the app
 * registers for each platform; getPlatform answers them back.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> CONFIGS = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized void setWeixin(String appId, String appSecret) {
        String[] keys = {appId, appSecret};
        CONFIGS.put(SHARE_MEDIA.WEIXIN, keys);
        CONFIGS.put(SHARE_MEDIA.WEIXIN_CIRCLE, keys);
        CONFIGS.put(SHARE_MEDIA.WEIXIN_FAVORITE, keys);
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        String[] keys = {appId, appKey};
        CONFIGS.put(SHARE_MEDIA.QQ, keys);
        CONFIGS.put(SHARE_MEDIA.QZONE, keys);
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret, redirectUrl});
    }

    /** The keys set for a platform, in the order they were given, or null if none were set. */
    public static synchronized String[] getPlatform(SHARE_MEDIA platform) {
        String[] keys = CONFIGS.get(platform);
        return keys == null ? null : keys.clone();
    }
}
