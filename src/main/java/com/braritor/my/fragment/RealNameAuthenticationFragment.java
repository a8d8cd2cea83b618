/*
 * Collects a real name, an ID card number and an ID card photo for real-name verification. The
 * photo comes from the image picker as an ImagesSelectedEvent and is uploaded at once, and the
 * upload events fill serverPath. The submit click checks the fields in order and sends
 * uploadIdCard only after the upload has finished. On success the session's user detail is
 * replaced and the fragment goes back.
 */
package com.braritor.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.permission.PermissionUtil;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.communal.photo.selection.ImagesSelectedEvent;
import com.braritor.communal.upload.OssUploader;
import com.braritor.communal.upload.event.ImageUploadFailEvent;
import com.braritor.communal.upload.event.UploadProgressEvent;
import com.braritor.communal.upload.event.UploadSuccessEvent;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.my.country.UserInfo;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * 实名认证: real name, ID card number and a photo of the ID card. The photo is uploaded as soon as
 * it is picked; submit sends uploadIdCard and returns to the profile with the new status.
 */
public class RealNameAuthenticationFragment extends BaseEventFragment {

    @BindView(R.id.real_name_name)
    EditText real_name_name;
    @BindView(R.id.real_name_number)
    EditText real_name_number;
    @BindView(R.id.real_name_image)
    ImageView real_name_image;
    @BindView(R.id.real_name_progress)
    ProgressBar real_name_progress;

    /** Local path of the picked ID card photo, and its server path once uploaded. */
    private String localPath;
    /**
     * Reset to null on every new pick, so a submit can't carry the previous photo's path.
     */
    private String serverPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_name_authentication, container, false);
        ButterKnife.bind(this, view);
        real_name_name.setHint("真实姓名");
        real_name_number.setHint("身份证号");
        ((TextView) view.findViewById(R.id.real_name_submit)).setText("提交");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("实名认证");
    }

    @OnClick(R.id.real_name_image)
    public void onImageClick(View view) {
        // The picker opens only when this permission call returns true, and it is started from the
        // host activity.
        if (PermissionUtil.requestCameraAndStoragePermission(this, 987)) {
            MultiImageActivity.startMultiImageActivity(getActivity(), null, 1);
        }
    }

    @OnClick(R.id.real_name_submit)
    public void onSubmitClick(View view) {
        // Both fields are trimmed, so surrounding spaces neither fail the checks nor reach the
        // server.
        String name = real_name_name.getText().toString().trim();
        String number = real_name_number.getText().toString().trim();
        // An empty name fails first; a non-empty name must also pass DeviceUtils.isChinese.
        if (TextUtils.isEmpty(name) || !DeviceUtils.isChinese(name)) {
            showToast("请填写正确的姓名");
            return;
        }
        // The number check runs before the photo checks, so a bad number is reported even while
        // the photo is still uploading.
        if (!DeviceUtils.isIDCardValidate(number)) {
            showToast("请填写正确的身份证号码");
            return;
        }
        // A null localPath means no pick yet or a failed upload; a null serverPath after a pick
        // means the upload hasn't finished.
        if (localPath == null) {
            showToast("请选择照片");
            return;
        }
        if (serverPath == null) {
            showToast("照片上传中，请稍后");
            return;
        }
        hideSoftKeyboard();
        getRestMethod().uploadIdCard(UserSession.getCurrentAccountId(), serverPath, number, name)
                .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<UserInfo.UserProfile>() {
                    @Override
                    public void accept(@NonNull UserInfo.UserProfile profile) throws Exception {
                        UserSession.setCurrentUserDetail(profile);
                        showToast("提交成功，请耐心等待审核");
                        // Leaves the same way as the home/up button, after the session has been
                        // updated.
                        onHomeAsUpClick();
                    }
                }, new ErrorConsumer());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImagesSelectedEvent event) {
        // Events that arrive while the fragment isn't visible are ignored, so a selection posted
        // while it is hidden leaves its photo and paths unchanged.
        if (!isVisible() || event.getImages() == null || event.getImages().isEmpty()) {
            return;
        }
        localPath = event.getImages().get(0);
        serverPath = null;
        ImageLoaderHelper.displayImage(AppConfig.FILE_SCHEME_PREFIX + localPath, real_name_image, ImageLoaderHelper.getDisplayOptions());
        real_name_progress.setProgress(0);
        real_name_progress.setVisibility(View.VISIBLE);
        // Upload events are tied back to this pick by checking that their local path equals
        // localPath.
        new OssUploader(getActivity()).asyncPutObjectFromLocalFile(localPath, localPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadProgressEvent event) {
        // Equality with localPath filters out an older pick. For example, after selecting A and
        // then B, A's progress and success events carry local A and are dropped, so only B fills
        // serverPath.
        if (event.getLocal() != null && event.getLocal().equals(localPath)) {
            real_name_progress.setProgress(event.getPercent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadSuccessEvent event) {
        if (event.getLocal() != null && event.getLocal().equals(localPath)) {
            serverPath = event.getServer();
            real_name_progress.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageUploadFailEvent event) {
        if (event.getLocal() != null && event.getLocal().equals(localPath)) {
            // localPath is set to null and the image is cleared, so submit asks for a new photo
            // instead of waiting.
            localPath = null;
            real_name_image.setImageDrawable(null);
            real_name_progress.setVisibility(View.GONE);
            showToast("照片上传失败，请重新选择");
        }
    }
}
