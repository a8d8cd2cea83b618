/*
 * Lets the user pick one optional photo for the new place, shows it, and uploads it as soon as it
 * is picked. The local path goes to the host activity at once, but the server path goes there only
 * when the upload succeeds. The host therefore holds a local path alone while uploading, both
 * paths after success, and neither after a failure. Upload progress, success and failure arrive as
 * EventBus events on the main thread and are matched to the current pick by local path. The next
 * button waits until no upload is running.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.braritor.map.activity.ScenicSpotsErrorActivity;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 景点纠错添加地点(3/4)：照片. An optional photo of the new place: it is uploaded at once and its
 * server path kept on the host (pic, picLocalPath) for step four, which sends it.
 */
public class ScenicErrorPlaceThreeFragment extends BaseEventFragment {

    /**
     * Set only when the host is a ScenicSpotsErrorActivity; every event handler and the next
     * button reach the host through it.
     */
    ScenicSpotsErrorActivity scenicActivity;
    ImageView image;
    ProgressBar progress;
    /** True while the picked photo is still uploading. */
    private boolean uploading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_correct_add_place_pic, container, false);
        image = (ImageView) view.findViewById(R.id.place_pic_image);
        progress = (ProgressBar) view.findViewById(R.id.place_pic_progress);
        ((TextView) view.findViewById(R.id.place_pic_tip)).setText("添加地点照片（选填）");
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when the permission helper returns true for camera and
                // storage; otherwise this tap does nothing.
                if (PermissionUtil.requestCameraAndStoragePermission(ScenicErrorPlaceThreeFragment.this, 987)) {
                    MultiImageActivity.startMultiImageActivity(getActivity(), null, 1);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ScenicSpotsErrorActivity) {
            scenicActivity = (ScenicSpotsErrorActivity) activity;
        }
        // Repeated in onHiddenChanged, because showing this step again after it was hidden does
        // not pass through here.
        setTitle("添加地点3/4");
        setMenu("下一步");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setTitle("添加地点3/4");
            setMenu("下一步");
        }
    }

    @Override
    public void onMenuClick() {
        // The photo is optional, so only a running upload blocks moving on; a failed or
        // never-started upload lets the user continue without a picture.
        if (uploading) {
            showToast("照片上传中，请稍后");
            return;
        }
        scenicActivity.nextContent(ScenicErrorPlaceFourFragment.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImagesSelectedEvent event) {
        // Ignored unless this step is on screen and at least one image came back; only the first
        // image is used.
        if (!isVisible() || event.getImages() == null || event.getImages().isEmpty()) {
            return;
        }
        String path = event.getImages().get(0);
        // Recording the new local path first makes isMine reject events from any earlier upload,
        // and clearing pic keeps step four from sending the previous photo's server path.
        scenicActivity.setPicLocalPath(path);
        scenicActivity.setPic(null);
        ImageLoaderHelper.displayImage(AppConfig.FILE_SCHEME_PREFIX + path, image, ImageLoaderHelper.getDisplayOptions());
        uploading = true;
        // The bar is reset to 0 and shown before the upload starts, so progress events fill it
        // from zero.
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
        new OssUploader(getActivity()).asyncPutObjectFromLocalFile(path, path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadProgressEvent event) {
        // Only progress for the photo currently held by the host moves the bar.
        if (isMine(event.getLocal())) {
            progress.setProgress(event.getPercent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadSuccessEvent event) {
        // On success the server path is stored on the host, where step four picks it up.
        if (isMine(event.getLocal())) {
            uploading = false;
            progress.setVisibility(View.GONE);
            scenicActivity.setPic(event.getServer());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageUploadFailEvent event) {
        if (isMine(event.getLocal())) {
            uploading = false;
            progress.setVisibility(View.GONE);
            // On failure the preview and local path are cleared, so the host holds no photo and
            // later events for that path no longer match.
            image.setImageDrawable(null);
            scenicActivity.setPicLocalPath(null);
            showToast("照片上传失败，请重新选择");
        }
    }

    private boolean isMine(String local) {
        // Example: the user picks A, then B before A finishes; the host's path is now B, so A's
        // success event, carrying local A, is dropped and only B's result sets pic. A null local
        // path or a missing host gives false.
        return scenicActivity != null && local != null && local.equals(scenicActivity.getPicLocalPath());
    }
}
