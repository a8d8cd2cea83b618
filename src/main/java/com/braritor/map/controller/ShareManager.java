/*
 * Wraps the Umeng social SDK for one Activity: link and bitmap shares to QQ, Qzone, Sina and
 * WeChat, and a two-step third-party login. Link shares read title, content, image URL and target
 * URL from fields set beforehand, and all share results go through shareResultListener to an
 * optional ShareListener. Login runs doOauthVerify into loginListener, which creates a SocialUser
 * and calls getPlatformInfo into authInfoListener. The matching handle method then fills name and
 * avatar and reports to ThirdLoginListener. The context given to the constructor must be an
 * Activity.
 */
package com.braritor.map.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.UserSession;
import com.braritor.map.bean.SocialUser;
import com.braritor.my.event.AccountDetails.TypeInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 社会化处理管理类.
 */
public class ShareManager {

    private Activity activity;
    /**
     * Rebuilt by every link share, so it holds only the most recent link media.
     */
    private UMWeb webMedia;
    private UMShareAPI shareApi = null;
    private ThirdLoginListener thirdLoginListener;
    private ShareListener shareListener;
    /**
     * Created by loginListener in the first login step and filled by the handle methods in the
     * second, which dereference it without a null check.
     */
    private SocialUser userInfo;
    /**
     * Default title for link shares; shareWxpyq also uses it when no circle title is set.
     */
    String shareTitle = "示例出行";
    String shareContent;
    String shareImageUrl = "http://www.travelapp.example/pic/pointImg/logo.png";
    SHARE_MEDIA currentPlatform = null;
    /**
     * When null or empty, getTargetUrl replaces it with a default link.
     */
    String targetUrl;
    /**
     * Read only by shareWxpyq.
     */
    String circleTitle;
    /**
     * Cleared after the first successful share that reaches the check, whether or not the user is
     * logged in, so one arming yields at most one event.
     */
    boolean loginRewardPending; // 为true时，分享成功且已登录则发送事件
    /**
     * 初始化.
     *
     * @param context the context
     */
    public ShareManager(Context context) {
        // The cast throws ClassCastException for a non-Activity context; the Activity is later
        // used for every ShareAction, UMImage and Toast.
        activity = (Activity) context;
        shareApi = UMShareAPI.get(context);
    }

    public void setCircleTitle(String circleTitle) {
        this.circleTitle = circleTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * 设置分享的内容.
     *
     * @param shareContent the share content
     */
    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * 分享图片设置.
     *
     * @param shareimageUrl the shareimage url
     */
    public void setShareImageUrl(String shareimageUrl) {
        this.shareImageUrl = shareimageUrl;
    }

    public String getImgUrl() {
        return shareImageUrl;
    }

    /**
     * 设置授权后的监听.
     *
     * @param thirdLoginListener the third login listener
     */
    public void setThirdLoginListener(ThirdLoginListener thirdLoginListener) {
        this.thirdLoginListener = thirdLoginListener;
    }

    /**
     * 分享的监听.
     *
     * @param listener the listener
     */
    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * 分享到QQ.
     */
    public void shareQQ() {
        Logger.i("imageUrl: " + shareImageUrl);
        UMImage thumb = new UMImage(activity, shareImageUrl);
        Logger.i("targetURl: " + getTargetUrl());
        Logger.i("title: " + shareTitle);
        Logger.i("msg: " + shareContent);
        // getTargetUrl may store the default link in targetUrl as a side effect.
        webMedia = new UMWeb(getTargetUrl());
        webMedia.setTitle(shareTitle);
        webMedia.setThumb(thumb);
        webMedia.setDescription(shareContent);
        // share() returns at once; the outcome arrives later through shareResultListener.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(webMedia).setCallback(shareResultListener).share();
    }

    /**
     * 分享到QQ空间.
     */
    public void shareQzone() {
        UMImage thumb = new UMImage(activity, shareImageUrl);
        webMedia = new UMWeb(getTargetUrl());
        webMedia.setTitle(shareTitle);
        webMedia.setThumb(thumb);
        webMedia.setDescription(shareContent);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(webMedia).setCallback(shareResultListener).share();
    }

    /**
     * 分享到新浪.
     */
    public void shareSina() {
        UMImage thumb = new UMImage(activity, shareImageUrl);
        webMedia = new UMWeb(getTargetUrl());
        webMedia.setTitle(shareTitle);
        webMedia.setThumb(thumb);
        webMedia.setDescription(shareContent);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withMedia(webMedia).setCallback(shareResultListener).share();
    }

    /**
     * 分享到微信朋友圈.
     */
    public void shareWxpyq() {
        // The fallback is written into the field, so later calls keep this title even if
        // shareTitle changes afterwards.
        if(TextUtils.isEmpty(circleTitle)) {
            circleTitle = shareTitle;
        }
        // Unlike the other link shares, the thumbnail URL is first passed through
        // AppConfig.getWXCirclePicture.
        UMImage thumb = new UMImage(activity, AppConfig.getWXCirclePicture(shareImageUrl));
        webMedia = new UMWeb(getTargetUrl());
        webMedia.setTitle(circleTitle);
        webMedia.setThumb(thumb);
        webMedia.setDescription(shareContent);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(webMedia).setCallback(shareResultListener).share();
    }

    /**
     * 分享到微信好友.
     */
    public void shareWX() {
        UMImage thumb = new UMImage(activity, shareImageUrl);
        webMedia = new UMWeb(getTargetUrl());
        webMedia.setTitle(shareTitle);
        webMedia.setThumb(thumb);
        webMedia.setDescription(shareContent);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(webMedia).setCallback(shareResultListener).share();
    }

    /**
     * 分享图片到微信朋友圈.
     *
     * @param bitmap the bitmap
     */
    public void photoShareWxpyq(Bitmap bitmap) {
        // Bitmap shares send only the image; title, content and target URL are not used.
        UMImage photo = new UMImage(activity, bitmap); // bitmap文件
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(photo).setCallback(shareResultListener).share();
    }

    /**
     * 分享图片到微信好友.
     *
     * @param bitmap the bitmap
     */
    public void photoShareWX(Bitmap bitmap) {
        UMImage photo = new UMImage(activity, bitmap); // bitmap文件
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(photo).setCallback(shareResultListener).share();
    }

    /**
     * 分享图片到QQ.
     *
     * @param bitmap the bitmap
     */
    public void photoShareQQ(Bitmap bitmap) {
        UMImage photo = new UMImage(activity, bitmap); // bitmap文件
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(photo).setCallback(shareResultListener).share();
    }

    /**
     * QQ授权登录.
     */
    public void loginQQ() {
        // currentPlatform is recorded before the OAuth call; the result arrives asynchronously in
        // loginListener.
        currentPlatform = SHARE_MEDIA.QQ;
        shareApi.doOauthVerify(activity, currentPlatform, loginListener);
    }

    /**
     * 新浪微博授权登录.
     */
    public void loginSina() {
        currentPlatform = SHARE_MEDIA.SINA;
        shareApi.doOauthVerify(activity, currentPlatform, loginListener);
    }

    /**
     * 微信授权登录.
     */
    public void loginWEIXIN() {
        currentPlatform = SHARE_MEDIA.WEIXIN;
        shareApi.doOauthVerify(activity, currentPlatform, loginListener);
    }

    /**
     * 退出授权登录.
     */
    public void logOut() {
        // Revokes authorization on each of the three platforms that is currently authorized;
        // logOutListener ignores the outcome, so callers get no callback.
        if (shareApi.isAuthorize(activity, SHARE_MEDIA.QQ))
            shareApi.deleteOauth(activity, SHARE_MEDIA.QQ, logOutListener);
        if (shareApi.isAuthorize(activity, SHARE_MEDIA.WEIXIN))
            shareApi.deleteOauth(activity, SHARE_MEDIA.WEIXIN, logOutListener);
        if (shareApi.isAuthorize(activity, SHARE_MEDIA.SINA))
            shareApi.deleteOauth(activity, SHARE_MEDIA.SINA, logOutListener);
    }

    /**
     * 获取默认分享路径.
     *
     * @return the target url
     */
    public String getTargetUrl() {
        // The default is stored in the field, so every later call returns it until setTargetUrl
        // replaces it.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = "http://dwz.cn/10nVGB";
        }
        Logger.i("分享连接： " + targetUrl);
        return targetUrl;
    }

    /**
     * 设置分享路径.
     *
     * @param targetUrlInput the target url input
     */
    public void setTargetUrl(String targetUrlInput) {
        this.targetUrl = targetUrlInput;
        Logger.i("setTargetUrl： " + targetUrl);

    }

    /**
     * Receives the deleteOauth results from logOut and ignores every one of them.
     */
    private UMAuthListener logOutListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };


    /**
     * Second login step: receives the platform profile that loginListener requested through
     * getPlatformInfo.
     */
    private UMAuthListener authInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Each platform gets a fixed id string on the user before its profile handler runs;
            // any other platform falls through with no callback to thirdLoginListener.
            switch (platform) {
                case WEIXIN:
                    userInfo.setId("43DA2B40-8C44-487E-BC20-DBD77A2BEADC");
                    handleWeixinLogin(action, data);
                    break;
                case QQ:
                    userInfo.setId("31FAF027-17F5-4FD9-84DA-1A79D56BAE59");
                    handleQqLogin(action, data);
                    break;
                case SINA:
                    userInfo.setId("995214F2-B294-4390-82FE-CA3AAC7F8C1E");
                    handleSinaLogin(action, data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failure and cancellation of the profile step both report the SDK action code as a
            // login failure.
            thirdLoginListener.onThirdLoginFail(action);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            thirdLoginListener.onThirdLoginFail(action);
        }
    };
    /**
     * First login step: receives the OAuth result from doOauthVerify.
     */
    private UMAuthListener loginListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("error", "开始授权");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            Log.e("error", "成功");
            // A non-null result replaces any earlier SocialUser with a fresh one holding openid
            // and unionid, either of which may be null; a null map reports failure instead.
            if (map != null) {
                if (!TextUtils.isEmpty(map.get("openid")) || !TextUtils.isEmpty("uid")) {
                    userInfo = new SocialUser();
                    String openId = map.get("openid");
                    userInfo.setOpenId(openId);
                    String unionId = map.get("unionid");
                    userInfo.setUnionid(unionId);

                    // 第二步获取用户信息
                    shareApi.getPlatformInfo(activity, platform, authInfoListener);


                } // end of if
            } else {
                thirdLoginListener.onThirdLoginFail(action);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("error", "失败");
            thirdLoginListener.onThirdLoginFail(action);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e("error", "取消: " + action);
            thirdLoginListener.onThirdLoginFail(action);
        }
    };


    private UMShareListener shareResultListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            // WEIXIN_FAVORITE results are dropped entirely: no toast, no listener call and no
            // event.
            if(!platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                // The reward check sits inside this null test, so without a ShareListener the
                // pending flag stays set.
                if (shareListener != null) {
                    shareListener.shareSuccess();
                    if (loginRewardPending) {
                        if (UserSession.isLogin()) {
                            // Posts TypeInfo(10) on the default EventBus only when the user is
                            // logged in at the moment the share succeeds.
                            EventBus.getDefault().post(new TypeInfo(10));
                        }
                        loginRewardPending = false;
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Only errors notify the listener; cancellation reports neither success nor failure.
            if (shareListener != null)
                shareListener.shareFail();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Reads screen_name, profile_image_url and id from the Sina profile; empty values are skipped
     * so earlier values stay, and a non-empty id replaces the openid from the first step.
     */
    private void handleSinaLogin(int action, Map<String, String> data) {
        if (data != null) {
            String screenName = data.get("screen_name");
            String profileImageUrl = data.get("profile_image_url");
            String id = data.get("id");
            if (!TextUtils.isEmpty(screenName))
                userInfo.setScreenName(screenName);
            if (!TextUtils.isEmpty(profileImageUrl))
                userInfo.setProfileImageUrl(profileImageUrl);
            if (!TextUtils.isEmpty(id))
                userInfo.setOpenId(id);
            thirdLoginListener.onThirdLoginSuccess(userInfo);
        } else {
            thirdLoginListener.onThirdLoginFail(action);
        }
    }

    /**
     * Same as the Sina handler but without an id field, so the openid from the first step is kept.
     */
    private void handleWeixinLogin(int action, Map<String, String> data) {
        if (data != null) {
            String screenName = data.get("screen_name");
            String profileImageUrl = data.get("profile_image_url");
            if (!TextUtils.isEmpty(screenName))
                userInfo.setScreenName(screenName);
            if (!TextUtils.isEmpty(profileImageUrl))
                userInfo.setProfileImageUrl(profileImageUrl);
            thirdLoginListener.onThirdLoginSuccess(userInfo);
        } else {
            thirdLoginListener.onThirdLoginFail(action);
        }
    }

    /**
     * Identical in logic to the WeChat handler; a null profile map reports failure with the SDK
     * action code.
     */
    private void handleQqLogin(int action, Map<String, String> data) {
        if (data != null) {
            String screenName = data.get("screen_name");
            String profileImageUrl = data.get("profile_image_url");
            if (!TextUtils.isEmpty(screenName))
                userInfo.setScreenName(screenName);
            if (!TextUtils.isEmpty(profileImageUrl))
                userInfo.setProfileImageUrl(profileImageUrl);
            thirdLoginListener.onThirdLoginSuccess(userInfo);
        } else {
            thirdLoginListener.onThirdLoginFail(action);
        }
    }

    /**
     * 第三方登录监听.
     */
    public interface ThirdLoginListener {
        /**
         * 第三方登录成功.
         *
         * @param user 成功获取的用户信息
         */
        void onThirdLoginSuccess(SocialUser user);

        /**
         * 第三方登录错误.
         *
         * @param action 错误号
         */
        void onThirdLoginFail(int action);
    }

    /**
     * 第三方分享监听.
     */
    public interface ShareListener {
        /**
         * 分享成功.
         */
        void shareSuccess();

        /**
         * 分享失败.
         */
        void shareFail();
    }
}
