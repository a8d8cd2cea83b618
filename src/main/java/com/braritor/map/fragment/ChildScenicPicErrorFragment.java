/*
 * Lets the user report a wrong picture for a child scenic spot by attaching one photo, entering a
 * name and phone number, and submitting. A selection event shows the photo and starts its upload.
 * Progress, success and failure events then update the vertical progress bar and the map from
 * local path to server URL. The submit menu sends the report only once the first photo's server
 * URL is known, and posts ErrorCorrectedEvent on success. The delete button either drops the photo
 * or, after a failed upload, retries it.
 */
package com.braritor.map.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.braritor.base.BaseEventFragment;
import com.braritor.base.AppConfig;
import com.braritor.communal.upload.event.ImageUploadFailEvent;
import com.braritor.communal.upload.event.UploadProgressEvent;
import com.braritor.communal.upload.event.UploadSuccessEvent;
import com.braritor.communal.upload.OssUploader;
import com.braritor.communal.permission.PermissionUtil;
import com.braritor.communal.photo.selection.ImagesSelectedEvent;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.communal.util.LocationCache;
import com.braritor.http.LoadingStyle;
import com.braritor.http.HttpResponse;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.RxTransformers;
import com.braritor.map.event.ErrorCorrectedEvent;
import com.braritor.map.activity.ChildScenicErrorActivity;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.view.VerticalProgressBar;
import com.braritor.map.view.TextLengthLimitWatcher;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片内容报错
 */
public class ChildScenicPicErrorFragment extends BaseEventFragment {

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    @BindView(R.id.tv_contact_title)
    TextView tvContactTitle;
    @BindView(R.id.tryst_image_0)
    ImageView trystImage0;
    @BindView(R.id.tryst_progress_0)
    VerticalProgressBar trystProgress0;
    @BindView(R.id.tryst_image_delete_0)
    ImageView trystImageDelete0;

    /**
     * Sent as the correction-type argument of the report made from this screen.
     */
    private final int correctionType = 12;
    /**
     * Disk caching lets the upload read the loaded picture's file back from the ImageLoader disk
     * cache.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).cacheOnDisk(true)
            .build();


    /**
     * 上传成功的url集合，key就是上传时的地址，value是上传成功之后服务器上的地址
     * 如果是null则表示还没上传完成
     */
    HashMap<String, String> uploadedUrls = new HashMap<>();

    /**
     * Set only when hosted by ChildScenicErrorActivity; it supplies the location id and child
     * scenic id for the report.
     */
    ChildScenicErrorActivity errorActivity;
    /**
     * Images from the latest accepted selection event; only index 0 is shown, uploaded and
     * submitted.
     */
    private ArrayList<String> picPaths;
    /**
     * URI of the last image whose load finished; the retry path uses it to find the same cached
     * file again.
     */
    private String loadedImageUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_scenic_pic_error, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ChildScenicErrorActivity) {
            errorActivity = (ChildScenicErrorActivity) activity;
        }

        setTitle("图片内容");
        setMenu("提交");

        etName.addTextChangedListener(new TextLengthLimitWatcher(etName));
    }

    @Override
    public void onMenuClick() {
        // Checks run in a fixed order and stop at the first problem: photo chosen, photo uploaded,
        // name, phone number.
        String name = etName.getText().toString().trim();
        String phoneNumber = etPhoneNumber.getText().toString().trim();


        if (picPaths == null || picPaths.size() == 0) {
            Toast.makeText(getActivity(), "请选择照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null value means the upload is still running. A missing entry means it never started
        // or failed and was removed. Both cases give the same toast.
        if (!uploadedUrls.containsKey(picPaths.get(0)) || uploadedUrls.get(picPaths.get(0)) == null) {
            Toast.makeText(getActivity(), "照片上传中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "请填写您的姓名", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(context, "请填写您的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        final String phoneModel = DeviceUtils.getModelPhone();

        BDLocation currentLocation = LocationCache.getInstance().getCurrentLocation();

        // Falls back to the coordinates kept in AppConfig when the location cache has no fix yet.
        double latitude = currentLocation == null ? AppConfig.currentLatitude : currentLocation.getLatitude();
        double longitude = currentLocation == null ? AppConfig.currentLongitude : currentLocation.getLongitude();
        int locationId = errorActivity.getLocationId();

        String ossPic0 = uploadedUrls.get(picPaths.get(0));

        // Compared with the position report, the coordinate slots stay null and the seventh slot
        // after the location id carries the uploaded server URL; the location id is sent as a
        // string.
        getRestMethod().errorCorrection(UserSession.getCurrentAccountId()
                , "" + locationId
                , null, null, null, null, null, null
                , ossPic0
                , name, phoneNumber, latitude, longitude, correctionType, phoneModel, null, errorActivity.getChildScenicId()
        ).compose(RxTransformers.<HttpResponse>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(@NonNull HttpResponse httpResponse) throws Exception {
                        // Any status code other than 200 only shows the server's message; on 200
                        // the user is thanked and ErrorCorrectedEvent is posted on the default
                        // EventBus.
                        if (httpResponse.getResponseStatus().getCode() != 200) {
                            Toast.makeText(context, httpResponse.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, "感谢您的提供，我们将尽快处理", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new ErrorCorrectedEvent());
                        }

                    }
                }, new ErrorConsumer());
    }


    @OnClick({R.id.tryst_image_0})
    public void picClick(View view) {
        if (PermissionUtil.requestCameraAndStoragePermission(this, 987)) {
            MultiImageActivity.startMultiImageActivity(getActivity(), null, 1);
        }
    }


    @OnClick({R.id.tryst_image_delete_0})
    public void picDeleteClick(View view) {
        // The tag holds a local path only after an upload failure, so the button deletes normally
        // and retries after a failure.
        Object tag = trystImageDelete0.getTag();
        // With no failed upload, clear the preview, reset the bar and drop the first selected
        // path.
        if (TextUtils.isEmpty((String) tag)) {
            trystImageDelete0.setVisibility(View.GONE);
            trystImage0.setImageDrawable(null);
            picPaths.remove(0);
            trystProgress0.setProgress(0);
        } else {
            // Retry: re-upload the same cached file, mark the entry pending again and clear the
            // failure state so the next tap deletes.
            OssUploader ossUploader = new OssUploader(getActivity());
            ossUploader.asyncPutObjectFromLocalFile(((String) tag), ImageLoader.getInstance().getDiskCache().get(loadedImageUri).getPath());
            trystImageDelete0.setSelected(false);
            uploadedUrls.put((String) tag, null);
            trystImageDelete0.setTag(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImagesSelectedEvent event) {
        if (!isVisible()) {
            return;
        }
        ArrayList<String> eventImages = event.getImages();
        // Picking the same first image again leaves the preview and upload state untouched; only a
        // different first path replaces the selection and calls showFirstPicture.
        if (picPaths == null
                || picPaths.size() == 0
                || !eventImages.get(0).equals(picPaths.get(0))) {
            picPaths = eventImages;

            showFirstPicture();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadSuccessEvent uploadSuccessEvent) {
        // Stores the result even when the user has since picked another image or left this step,
        // so switching back reuses it without uploading again.
        uploadedUrls.put(uploadSuccessEvent.getLocal(), uploadSuccessEvent.getServer());

        if (!isVisible()) {
            return;
        }

        // The selection may have been deleted while the upload was running.
        if (picPaths != null && picPaths.size() > 0 && picPaths.get(0).equals(uploadSuccessEvent.getLocal())) {
            // On this bar zero means fully uploaded; it counts down from 100.
            trystProgress0.setProgress(0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadProgressEvent uploadProgressEvent) {
        if (!isVisible()) {
            return;
        }


        if (picPaths == null || picPaths.size() == 0 || !picPaths.get(0).equals(uploadProgressEvent.getLocal())) {
            return;
        }

        int percent = uploadProgressEvent.getPercent();
        // The bar counts down as the upload proceeds, so 30 percent done sets it to 70.
        trystProgress0.setProgress(100 - percent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageUploadFailEvent event) {
        if (!isVisible()) {
            return;
        }
        if (picPaths == null || picPaths.size() == 0) {
            return;
        }
        String local = picPaths.get(0);
        //如果重新选择了图片就不管用了
        if (local.equals(event.getLocal())) {
            // Setting it back to 100 shows the photo as not uploaded.
            trystProgress0.setProgress(100);

            // With the entry removed, submit treats the photo as still uploading, and showing this
            // path again later starts a fresh upload.
            uploadedUrls.remove(local);
            // The tag and the selected state switch the delete button into retry mode.
            trystImageDelete0.setTag(event.getLocal());
            trystImageDelete0.setSelected(true);
        }
    }

    private void showFirstPicture() {
        if (picPaths == null || picPaths.size() == 0) {
            return;
        }

        final String picPath = picPaths.get(0);
        // A path seen before is only redisplayed, not uploaded again. A null value (still running)
        // shows the bar at 100, and a server URL shows it at 0.
        if (uploadedUrls.containsKey(picPath)) {
            //已存在
            //如果url不是空则说明上传成功
            trystProgress0.setProgress(TextUtils.isEmpty(uploadedUrls.get(picPath)) ? 100 : 0);
            ImageLoaderHelper.displayImage(AppConfig.FILE_SCHEME_PREFIX + picPath, trystImage0, displayOptions);
        } else {
            // For a new path, start the bar at 100 and upload only after the image has loaded,
            // because the upload reads the file from the loader's disk cache.
            trystProgress0.setProgress(100);
            ImageLoaderHelper.displayImage(AppConfig.FILE_SCHEME_PREFIX + picPath, trystImage0, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    loadedImageUri = imageUri;

                    // A pending entry is recorded first, so switching back to this path later
                    // redisplays it instead of uploading again.
                    uploadedUrls.put(picPath, null);
                    OssUploader ossUploader = new OssUploader(getActivity());
                    ossUploader.asyncPutObjectFromLocalFile(picPath, ImageLoader.getInstance().getDiskCache().get(imageUri).getPath());
                }
            });
        }
        // The delete button is shown in both branches, whenever a photo is displayed.
        trystImageDelete0.setVisibility(View.VISIBLE);


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores this step's title and menu each time it is shown again, since another step may
        // have set its own while this one was hidden.
        if (!hidden) {
            setTitle("图片内容");
            setMenu("提交");
        }
    }
}
