/*
 * Stand-in for Umeng share's ShareAction (not served by any registry): shares a web link or an image
 * to one platform. There is no platform app to hand the content to, so share() always succeeds: the
 * callback gets onStart(platform) at once and onResult(platform) posted on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        // With no callback this does nothing at all, while Umeng's ShareAction still shares
        // without one.
        if (listener == null) {
            return;
        }
        listener.onStart(target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(target);
            }
        });
    }
}
