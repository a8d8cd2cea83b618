/*
 * Builds the settings screen: cache sizes and clearing, an ear-mode switch, about, server, logout,
 * store rating, account security and update checks. Each row except the switch is wired through
 * RxView clicks with a two-second throttleFirst, so repeated taps within that window are dropped.
 * The ear-mode switch starts from a stored preference and, on change, writes that preference and
 * passes the new state to ProximityAudioRouter. setupViews runs before the click subscriptions and
 * creates the UpdateChecker the version row uses. It also sets row visibility from the login
 * state.
 */
package com.braritor.my.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.braritor.base.BaseFragment;
import com.braritor.communal.tools.CacheUtils;
import com.braritor.communal.update.UpdateChecker;
import com.braritor.communal.permission.PermissionUtil;
import com.braritor.communal.player.ProximityAudioRouter;
import com.braritor.communal.util.UserSession;
import com.braritor.communal.util.SharedPrefsUtils;
import com.braritor.map.controller.ShareManager;
import com.braritor.map.view.MySlipSwitch;
import com.braritor.my.activity.AboutActivity;
import com.braritor.my.activity.ServerActivity;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SettingsFragment extends BaseFragment {

    @BindView(R.id.setting_account_and_security)
    TextView settingAccountAndSecurity;
    @BindView(R.id.setting_push)
    TextView settingPush;
    @BindView(R.id.setting_ear_mode)
    MySlipSwitch settingEarMode;
    @BindView(R.id.setting_cache_size)
    TextView settingCacheSize;
    @BindView(R.id.setting_clear_cache)
    FrameLayout settingClearCache;
    @BindView(R.id.setting_im_cache_size)
    TextView settingImCacheSize;
    @BindView(R.id.setting_clear_im_cache)
    FrameLayout settingClearImCache;
    @BindView(R.id.setting_feedback)
    TextView settingFeedback;
    @BindView(R.id.setting_commont)
    TextView settingCommont;
    @BindView(R.id.setting_about_us)
    TextView settingAboutUs;
    @BindView(R.id.setting_server)
    LinearLayout settingServer;
    @BindView(R.id.setting_logout)
    LinearLayout settingLogout;
    @BindView(R.id.setting_version)
    TextView settingVersion;
    @BindView(R.id.setting_check_version)
    FrameLayout settingCheckVersion;

    /**
     * Used only by the logout handler, where it logs out alongside UserSession.
     */
    private ShareManager loginManager;

    /**
     * Created in setupViews before the version-check subscription is made, so it is set by the
     * time that row can be tapped.
     */
    private UpdateChecker updater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("设置");
        loginManager = new ShareManager(getActivity());

        // The cache size is computed only when the permission call returns true, with 987 as the
        // request code. Otherwise the size label keeps its layout text.
        if (PermissionUtil.requestStoragePermission(this, 987)) {

            updateCacheSize();
        }

        // Supplies the on, off and knob drawables the switch draws.
        settingEarMode.setImageResource(R.drawable.switch_open, R.drawable.switch_close, R.drawable.switch_btn);
        // Defaults to on when the preference has never been saved.
        boolean earOpen = SharedPrefsUtils.getBoolean(getActivity(), "pref_key_ear_mode", true);
        settingEarMode.updateSwitchState(earOpen);
        // The new state is persisted and pushed to the ProximityAudioRouter instance, so it
        // applies at once and survives restarts.
        settingEarMode.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                SharedPrefsUtils.putBoolean(getActivity(), "pref_key_ear_mode", isSwitchOn);
                ProximityAudioRouter.getInstance(getActivity()).setOpen(isSwitchOn);
            }
        });


        // Must run before the version-check subscription below, since that handler uses updater.
        setupViews();

        // throttleFirst passes a click, then ignores clicks for 2 seconds. Example: taps at 0 s, 1
        // s and 2.5 s open the screen at 0 s and at 2.5 s.
        RxView.clicks(settingAboutUs).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                startActivity(new Intent(context,AboutActivity.class));

            }
        });

        RxView.clicks(settingServer).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                startActivity(new Intent(context,ServerActivity.class));
            }
        });
        RxView.clicks(settingLogout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Clears the user session first, then the ShareManager login, then leaves the
                // settings screen.
                UserSession.loginOut();
                loginManager.logOut();
                onHomeAsUpClick();
            }
        });

        RxView.clicks(settingCommont).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                //跳转应用商店评论页面
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                // Opens the store page for this package in a new task. If no app handles the
                // market URI, the exception is swallowed and nothing is shown.
                Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intents);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        RxView.clicks(settingClearCache).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {

                // Clears the app cache folder and the ImageLoader disk cache, and then its
                // directory. The label is then set to a zero size directly rather than recomputed.
                CacheUtils.clearCacheFolder(getActivity().getCacheDir(),System.currentTimeMillis());
                ImageLoader.getInstance().clearDiskCache();
                CacheUtils.clearCacheFolder(ImageLoader.getInstance().getDiskCache().getDirectory(),System.currentTimeMillis());
                settingCacheSize.setText("0.00kb");
                showToast("缓存清除成功");
            }
        });
        RxView.clicks(settingAccountAndSecurity).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Account and security opens only for a logged-in user; otherwise the tap does
                // nothing.
                if (UserSession.isLogin(getActivity())) {
                    toNewFragment(new AccountAndSecurityFragment());
                }

            }
        });
        RxView.clicks(settingCheckVersion).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                updater.checkUpdate(getActivity(), true);
            }
        });


    }

    private void setupViews() {
        updater = new UpdateChecker();
        // The logout row is visible only while logged in. The server row is hidden here in every
        // case.
        if (UserSession.isLogin()) {
            settingLogout.setVisibility(View.VISIBLE);
        } else {
            settingLogout.setVisibility(View.GONE);
        }
        settingServer.setVisibility(View.GONE);

        try {
            // Shows the installed versionName. If the package lookup fails, the exception is
            // swallowed and the label keeps its layout text.
            String message = getActivity().getPackageManager().
                    getPackageInfo(getActivity().getPackageName(), 0).versionName;
            settingVersion.setText(message);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * 更新缓存大小
     */
    private void updateCacheSize() {
        // sumcache returns an already formatted string, which is shown as is.
        String msg = CacheUtils.sumcache(context);
        settingCacheSize.setText(msg);
    }
}
