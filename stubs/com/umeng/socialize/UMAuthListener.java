/*
 * Stand-in for Umeng share's UMAuthListener (not served by any registry): the result of a sign-in
 * (UMShareAPI.doOauthVerify / getPlatformInfo) or sign-out (deleteOauth). The action argument is one
 * of the ACTION_* codes.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    int ACTION_AUTHORIZE = 0;
    int ACTION_DELETE = 1;
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
