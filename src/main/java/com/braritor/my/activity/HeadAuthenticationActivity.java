/*
 * Runs head-photo verification as an event-driven sequence. A tap on the photo opens the image
 * picker when the permission check returns true. The picked path arrives as an ImagesSelectedEvent
 * and is shown and uploaded at once; upload progress, success and failure events then update the
 * progress bar and the two path fields. submit checks those fields and sends the request only once
 * the server path is known. The response replaces the session's user detail before the status is
 * posted and the screen closes.
 */
package com.braritor.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseActivity;
import com.braritor.communal.permission.PermissionUtil;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.communal.photo.selection.ImagesSelectedEvent;
import com.braritor.communal.upload.OssUploader;
import com.braritor.communal.upload.event.ImageUploadFailEvent;
import com.braritor.communal.upload.event.UploadProgressEvent;
import com.braritor.communal.upload.event.UploadSuccessEvent;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.my.country.UserInfo;
import com.braritor.my.event.UserStatus;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Head-photo verification: beside the current avatar (extra_pic) the user picks a photo of
 * themself, which is uploaded and sent with userPhotoVerify. The new verification status is
 * stored in the session and posted as a UserStatus; the screen then closes.
 */
public class HeadAuthenticationActivity extends BaseActivity {

    ImageView photo;
    ProgressBar progress;
    TextView tip;

    /** Local path of the picked photo, and its server path once uploaded. */
    private String localPath;
    /**
     * serverPath is reset to null on each new pick, so submit can't send the path of an earlier
     * photo.
     */
    private String serverPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_authentication);
        setTitle("头像认证");
        ImageView current = (ImageView) findViewById(R.id.head_auth_current);
        photo = (ImageView) findViewById(R.id.head_auth_photo);
        progress = (ProgressBar) findViewById(R.id.head_auth_progress);
        tip = (TextView) findViewById(R.id.head_auth_tip);
        TextView submit = (TextView) findViewById(R.id.head_auth_submit);
        tip.setText("点击右侧选择一张本人照片");
        submit.setText("提交认证");
        String currentPic = getIntent().getStringExtra("extra_pic");
        // An empty or missing extra_pic leaves the current-avatar view untouched.
        if (!TextUtils.isEmpty(currentPic)) {
            ImageLoaderHelper.displayImage(AppConfig.getUserPhotoImageURL(currentPic), current, ImageLoaderHelper.getHeadOptions());
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when this call returns true; otherwise the tap does
                // nothing.
                if (PermissionUtil.requestCameraAndStoragePermission(HeadAuthenticationActivity.this, 987)) {
                    MultiImageActivity.startMultiImageActivity(HeadAuthenticationActivity.this, null, 1);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImagesSelectedEvent event) {
        // A null or empty selection leaves the previous pick and its upload state as they were.
        if (event.getImages() == null || event.getImages().isEmpty()) {
            return;
        }
        // Only the first selected image is used.
        localPath = event.getImages().get(0);
        serverPath = null;
        ImageLoaderHelper.displayImage(AppConfig.FILE_SCHEME_PREFIX + localPath, photo, ImageLoaderHelper.getHeadOptions());
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
        // Upload events are matched to this pick by comparing the local path they carry with
        // localPath.
        new OssUploader(this).asyncPutObjectFromLocalFile(localPath, localPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadProgressEvent event) {
        // Matching on localPath drops events from an earlier pick. For example, if the user picks
        // A and then B before A finishes, A's success carries local A, which no longer equals B,
        // so serverPath stays null until B's upload succeeds.
        if (event.getLocal() != null && event.getLocal().equals(localPath)) {
            progress.setProgress(event.getPercent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadSuccessEvent event) {
        if (event.getLocal() != null && event.getLocal().equals(localPath)) {
            serverPath = event.getServer();
            progress.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageUploadFailEvent event) {
        if (event.getLocal() != null && event.getLocal().equals(localPath)) {
            // Clearing localPath makes submit ask for a new photo instead of waiting; the picked
            // image stays on screen.
            localPath = null;
            progress.setVisibility(View.GONE);
            showToast("照片上传失败，请重新选择");
        }
    }

    private void submit() {
        // The order matters: no pick, or a failed upload, shows the choose-photo toast, while a
        // pick that is still uploading shows the wait toast.
        if (localPath == null) {
            showToast("请选择照片");
            return;
        }
        if (serverPath == null) {
            showToast("照片上传中，请稍后");
            return;
        }
        getRestMethod().userPhotoVerify(UserSession.getCurrentAccountId(), serverPath)
                .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<UserInfo.UserProfile>() {
                    @Override
                    public void accept(@NonNull UserInfo.UserProfile profile) throws Exception {
                        // The session is updated before the post, so any subscriber that reads
                        // UserSession on the UserStatus event sees the new profile.
                        UserSession.setCurrentUserDetail(profile);
                        EventBus.getDefault().post(new UserStatus(profile.getPhotoVerifyStatus()));
                        showToast("提交成功，请耐心等待审核");
                        finish();
                    }
                }, new ErrorConsumer());
    }
}
