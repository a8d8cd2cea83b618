/*
 * Checks the server for a newer build and offers the download. checkUpdate requests version info
 * for the platform and package name. handleResult unwraps the server's reply, and io_main moves
 * the work off the main thread and delivers the result back to it, showing a centred loading
 * dialog only when the user asked for the check. The result's versionCode is compared with the
 * installed one. A newer version that has a download URL opens a dialog whose positive button
 * hands the URL to any app that can view it. Other outcomes, and errors, are reported only for a
 * user-initiated check.
 */
package com.braritor.communal.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.my.country.VersionInfo;

import io.reactivex.functions.Consumer;

/**
 * Asks the server for the latest version of the app and offers the download when it is newer
 * than the installed one.
 */
public class UpdateChecker {

    /**
     * Sent to the server as the platform parameter of the version request.
     */
    static final String PLATFORM = "Android";

    /**
     * @param userInitiated true when the user asked (a loading dialog, "already latest" and
     *                      errors are shown); false for the silent check at start
     */
    public void checkUpdate(final Activity activity, final boolean userInitiated) {
        RestAdapter.getAdapter().getRestMethod()
                .getVersion(PLATFORM, activity.getPackageName())
                .compose(RxTransformers.<VersionInfo>handleResult())
                .compose(RxTransformers.<VersionInfo>io_main(userInitiated ? LoadingStyle.CENTER : LoadingStyle.NO))
                .subscribe(new Consumer<VersionInfo>() {
                    @Override
                    public void accept(VersionInfo info) throws Exception {
                        // The reply can arrive after the screen has started closing; stopping here
                        // avoids building a dialog or toast for an activity that is going away.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // For example, a server code of 12 against an installed 11 shows the
                        // dialog. If the lookup fails, installedVersionCode returns 0, so any
                        // positive server code counts as newer. A newer version without a URL is
                        // treated like no update.
                        if (info.getVersionCode() > installedVersionCode(activity)
                                && !TextUtils.isEmpty(info.getDownloadUrl())) {
                            showUpdateDialog(activity, info);
                        } else if (userInitiated) {
                            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The silent start-up check drops errors so a failed request never
                        // interrupts the user.
                        if (userInitiated) {
                            new ErrorConsumer().accept(throwable);
                        }
                    }
                });
    }

    private static int installedVersionCode(Activity activity) {
        try {
            // The flags value 0 asks for the basic package info only, which is enough to read
            // versionCode.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static void showUpdateDialog(final Activity activity, final VersionInfo info) {
        // Null name and description become empty text so the title and message never show "null".
        String name = info.getVersionName() == null ? "" : info.getVersionName();
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + name)
                .setMessage(info.getDescription() == null ? "" : info.getDescription())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // ACTION_VIEW lets whichever installed app handles the URL's scheme
                            // take it. If no app can, startActivity throws and a toast is shown
                            // instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "无法打开下载地址", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
