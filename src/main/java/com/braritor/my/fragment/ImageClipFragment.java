/*
 * Lets the user crop an image chosen elsewhere, saves the crop to a file, uploads it, and then
 * either updates the account profile or just closes the screen. onActivityCreated reads the source
 * path and request code from the arguments and shows the image inside the crop circle. A menu
 * click hands the cropped bitmap to SaveAvatarTask, which writes it to a file in the background
 * and starts the upload on the main thread. The upload result comes back as an UploadSuccessEvent
 * or ImageUploadFailEvent, and requestCode, read once from the arguments, decides what the success
 * handler does.
 */
package com.braritor.my.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.braritor.base.AppConfig;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.upload.OssUploader;
import com.braritor.communal.upload.event.ImageUploadFailEvent;
import com.braritor.communal.upload.event.UploadSuccessEvent;
import com.braritor.communal.util.BitmapUtil;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.my.country.UserInfo.UserProfile;
import com.braritor.my.widget.ClipView;
import com.braritor.my.widget.ScaleImageView;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageClipFragment extends BaseEventFragment {
    @BindView(R.id.iv_scale)
    ScaleImageView siImage;
    @BindView(R.id.cv_clip)
    ClipView clipView;
    /**
     * Path of the image to crop, from the "IMAGE_CLIP_EXTRA_PATH" argument; it is turned into a
     * file URI only when loading.
     */
    private String localPath;
    /**
     * Read from "request_code" with -1 as the default, so a missing argument falls into the
     * default branch of the success handler.
     */
    private int requestCode;

    public ImageClipFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_clip, container, false);
        // Binding must happen here, before onActivityCreated, because siImage and clipView are
        // used there.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMenu("截取头像");
        // Assumes arguments were set; both keys come from the same Bundle.
        localPath = getArguments().getString("IMAGE_CLIP_EXTRA_PATH");
        requestCode = getArguments().getInt("request_code",-1);
        Logger.d("localPath=" + localPath);
        // Gives the image view the circle area of the bound ClipView before any image is loaded
        // into it.
        siImage.setRectOfCircle(clipView.getRectOfCircle());
        ImageLoaderHelper.displayImage("file://" + localPath, siImage, ImageLoaderHelper.getOptions());
        // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout container = (RelativeLayout) getView();
        // This adds a second ClipView instance, separate from the bound clipView, as the last
        // child, so it draws above the other children.
        container.addView(new ClipView(getActivity()));
    }

    @Override
    public void onMenuClick() {
        excuteClip();
    }

    public void excuteClip() {
        // The progress shown here is hidden only by the upload event handlers or the profile
        // request that follows them.
        showProgress(true,true);
        // The clip bitmap is produced on the main thread; only writing it to a file runs in the
        // background task.
        new SaveAvatarTask().execute(siImage.getClipBitmap());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check covers the case where the view was never bound or has already been cleared.
        if (siImage != null) {
            siImage.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final UploadSuccessEvent event) {
        // Releases the image view first, whichever request code follows.
        BitmapUtil.releaseImageView(siImage);
        switch (requestCode){
            case 1://修改头像，上传服务器
                // Request code 1 sends only event.getServer() as the new profile field; every
                // other field is null. doOnTerminate hides the progress and finishes the activity
                // after success or error, and a successful response also stores the profile and
                // shows a toast.
                getRestMethod().updateUserInfo(UserSession.getCurrentAccountId(),event.getServer(),null,
                        null,null,null,
                        null,null,null,null,
                        null,null,null)
                        .compose(RxTransformers.<UserProfile>handleResult())
                        .compose(RxTransformers.<UserProfile>io_main(LoadingStyle.NO))
                        .doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                showProgress(false);
                                getActivity().finish();
                            }
                        })
                        .subscribe(new Consumer<UserProfile>() {
                            @Override
                            public void accept(@NonNull UserProfile userProfile) throws Exception {
                                UserSession.setCurrentUserDetail(userProfile);
                                Toast.makeText(getActivity(),"修改成功",Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        },new ErrorConsumer());
                break;
            // Request code 2 only closes the screen; the uploaded file's address is not sent
            // anywhere here.
            case 2://直接上传服务器
                showProgress(false);
                getActivity().finish();
                break;
            // Any other code, including the -1 default, shows an error toast and closes.
            default:
                showToast("无效的请求码");
                showProgress(false);
                getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageUploadFailEvent e){
        Toast.makeText(getActivity(),"修改失败，请重试",Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }


    /**
     * Takes one Bitmap and yields the path of the file it was saved to.
     */
    class SaveAvatarTask extends AsyncTask<Bitmap,Integer,String> {
        @Override
        protected String doInBackground(Bitmap... params) {
            return saveClipBitmap(params);
        }

        @Override
        protected void onPostExecute(String s) {
            uploadAvatar(s);
        }

        /**
         * Only params[0] is used. It is saved at quality 100 to the fixed path from
         * AppConfig.getHeadLocalPath(), so each crop overwrites the last one, and the bitmap is
         * released afterwards, so the caller must not use it again.
         */
        protected String saveClipBitmap(Bitmap... params){
            String localDst = AppConfig.getHeadLocalPath();
            Bitmap srcBitmap = params[0];
            BitmapUtil.saveBitmap2file(srcBitmap, localDst, 100);
            BitmapUtil.releaseBitmap(srcBitmap);
            return localDst;
        }

        /**
         * Runs on the main thread via onPostExecute; the same path is passed as both the local
         * file and the upload key, and the outcome arrives later as an event.
         */
        protected void uploadAvatar(String path){
            super.onPostExecute(path);
            new OssUploader(getActivity()).asyncPutObjectFromLocalFile(path,path);
        }
    }


}
