/*
 * Holds the signed-in user's account, home page, points record, chosen country and device id in
 * static fields. Account, home page and country are loaded lazily from default shared preferences
 * as JSON. Login state depends on the home page alone, not the account. Writers persist and post
 * EventBus events so screens can refresh; setMyHomePage also binds keys. loginOut clears account
 * and home page from memory and storage, clears keys and posts a change event.
 */
package com.braritor.communal.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.braritor.base.MapApplication;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.PointsRecord;
import com.braritor.map.controller.KeyManager;
import com.braritor.my.activity.UserActivity;
import com.braritor.my.country.Country;
import com.braritor.my.country.UserAccount;
import com.braritor.my.country.UserInfo;
import com.braritor.my.event.AccountDetails;
import com.braritor.my.event.AccountEvents;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class UserSession {

    /**
     * Cached after the first getUUID call for the life of the process and never persisted here.
     */
    private static String deviceUuid;
    /**
     * 当前用户
     */
    private static UserAccount currentUser;

    /**
     * 当前用户的详细信息
     */
    private static UserInfo myHomePage;
    /**
     * 用户的积分信息
     */
    private static PointsRecord integration;

    public static PointsRecord getIntegration() {
        return integration;
    }

    /**
     * Kept in memory only, neither persisted nor cleared by loginOut; posts UserPlaceholder so
     * listeners reread it.
     */
    public static void setIntegration(PointsRecord integration) {
        UserSession.integration = integration;
        EventBus.getDefault().post(new AccountDetails.UserPlaceholder());
    }

    /**
     * 最近选定的国家
     */
    private static Country latestCountry;

    private static final String KEY_CURRENT_USER = "CURRENT_USER";
    private static final String KEY_CURRENT_USER_DETAIL = "CURRENT_USER_DETAIL";
    private static final String KEY_LATEST_CHOSEN_COUNTRY = "LATEST_CHOSEN_COUNTRY";

    /**
     * 获取当前用户的AccountId
     */
    public static String getCurrentAccountId() {
        // Null when no account is stored or it has no nested account.
        return getCurrentUser() != null && getCurrentUser().getAccount() != null ? getCurrentUser().getAccount().getId() : null;
    }

    /**
     * 获取当前用户的UserId
     */
    public static String getCurrentAccountUserId() {
        // Returns an empty string, not null, when no profile exists, unlike getCurrentAccountId.
        return getCurrentMyHomePage() == null ? "" : getCurrentMyHomePage().getUserDetail() == null ? "" : getCurrentMyHomePage().getUserDetail().getUserId();
    }

    /**
     * 获取当前用户的详细信息
     */
    public static UserInfo.UserProfile getCurrentUserDetail() {
        return getCurrentMyHomePage() != null && getCurrentMyHomePage().getUserDetail() != null ? getCurrentMyHomePage().getUserDetail() : null;
    }

    /**
     * Requires a stored home page: it is loaded through getCurrentMyHomePage, so this throws
     * only when no home page has been saved.
     */
    public static void setCurrentUserDetail(UserInfo.UserProfile userDetail) {
        getCurrentMyHomePage().setUserDetail(userDetail);
        setMyHomePage(myHomePage);
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isLogin() {
        // An account without a saved home page counts as logged out.
        return getCurrentMyHomePage() != null;
    }

    /**
     * 判断用户是否登录,前往登陆界面
     */
    public static boolean isLogin(Context context) {
        // Starts the login screen only when logged out; the caller still gets false and must stop
        // its own flow.
        boolean isLogin = isLogin();
        if (!isLogin) {
            Intent intent = new Intent(context, UserActivity.class);
            context.startActivity(intent);
        }
        return isLogin;
    }

    /**
     * 获取UUID
     */
    public static String getUUID() {
        if (deviceUuid == null) {
            deviceUuid = DeviceUtils2.getCorpUDID("com.braritor.aroadtourism");
        }
        return deviceUuid;
    }

    /**
     * 选中国家
     */
    public static void chooseCountry(Country chosenCountry) {
        // Compared by three-letter code, so choosing the same country again writes nothing. If the
        // field was never loaded, the choice is always stored. A null choice throws once a country
        // is held.
        if (latestCountry == null || !latestCountry.getCca3().equals(chosenCountry.getCca3())) {
            latestCountry = chosenCountry;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getInstance()).edit().putString(KEY_LATEST_CHOSEN_COUNTRY, JsonUtils.toJSONString(chosenCountry));
            // The write is applied asynchronously, so it may not be on disk when this returns.
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        }
    }

    /**
     * 设置当前用户
     */
    public static void setUser(UserAccount user) {
        currentUser = user;
        // Memory is set before the write, so getters see the new user immediately.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getInstance()).edit().putString(KEY_CURRENT_USER, JsonUtils.toJSONString(user));
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * 设置当前用户详细信息
     */
    public static void setMyHomePage(UserInfo homePage) {
        myHomePage = homePage;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MapApplication.getInstance()).edit().putString(KEY_CURRENT_USER_DETAIL, JsonUtils.toJSONString(homePage));
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        Logger.i("执行了没有");
        // Runs on every home page save, including each server refresh from updateMyHomePage.
        KeyManager.getInstance().BindKey();      // 绑定钥匙
        // 发送通知，用户详细信息已经更新
        EventBus.getDefault().post(new AccountEvents.AccountRefreshEvent());
    }

    /**
     * 获取当前用户
     */
    public static UserAccount getCurrentUser() {
        if (currentUser == null) {
            String json = PreferenceManager.getDefaultSharedPreferences(MapApplication.getInstance()).getString(KEY_CURRENT_USER, null);
            // A missing or unparsable entry yields null because JsonUtils.parseObject swallows
            // errors, so the next call tries storage again.
            currentUser = JsonUtils.parseObject(json, UserAccount.class);
        }

        return currentUser;
    }

    /**
     * 获取当前用户id
     */
    public static String getCurrentUserId() {
        // Requires a current user; with none stored this throws NullPointerException.
        return getCurrentUser().getId();
    }

    /**
     * 获取当前用户详细信息
     */
    public static UserInfo getCurrentMyHomePage() {
        if (myHomePage == null) {
            String json = PreferenceManager.getDefaultSharedPreferences(MapApplication.getInstance()).getString(KEY_CURRENT_USER_DETAIL, null);
            // Empty storage returns null and leaves the field null, so each later call rechecks
            // storage.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            myHomePage = JsonUtils.parseObject(json, UserInfo.class);
        }

        return myHomePage;
    }

    /**
     * 查询最近选中的国家
     */
    public static Country getLatestCountry() {
        if (latestCountry == null) {
            String json = PreferenceManager.getDefaultSharedPreferences(MapApplication.getInstance()).getString(KEY_LATEST_CHOSEN_COUNTRY, null);
            if (TextUtils.isEmpty(json)) {
                // Defaults to China with calling code 86 when nothing was chosen; this default
                // lives in memory only and is not written to storage.
                latestCountry = new Country();
                latestCountry.setName("中国");
                latestCountry.setCallingcode("86");
                latestCountry.setPinyin("zhong1guo2");
                latestCountry.setCca2("CN");
                latestCountry.setCca3("CHN");
            } else {
                latestCountry = JsonUtils.parseObject(json, Country.class);
            }
        }

        return latestCountry;
    }

    /**
     * 更新用户详细信息
     */
    public static void updateMyHomePage() {
        // Skipped when logged out; the fetched home page goes through setMyHomePage, so it is
        // persisted, keys are bound and a refresh event is posted.
        if (isLogin()) {
            RestAdapter.getAdapter()
                    .getRestMethod()
                    .myZone(getCurrentAccountId())
                    .compose(RxTransformers.handleResult())
                    .compose(RxTransformers.io_main(LoadingStyle.NO))
                    .subscribe(new Consumer<UserInfo>() {
                        @Override
                        public void accept(@NonNull UserInfo userInfo) throws Exception {
                            setMyHomePage(userInfo);
                        }
                    });
        }
    }

    /**
     * 登出
     */
    public static void loginOut() {
        // The chosen country, points record and device id survive logout.
        currentUser = null;
        myHomePage = null;
        Logger.i("loginOut ");
        // Each remove is applied asynchronously, and memory is cleared first, so getters already
        // find nothing before the writes finish.
        PreferenceManager.getDefaultSharedPreferences(MapApplication.getInstance()).edit().remove(KEY_CURRENT_USER).apply();
        PreferenceManager.getDefaultSharedPreferences(MapApplication.getInstance()).edit().remove(KEY_CURRENT_USER_DETAIL).apply();
        KeyManager.getInstance().keyClear();          // 清除钥匙
        EventBus.getDefault().post(new AccountEvents.AccountChangedEvent());
    }
}
