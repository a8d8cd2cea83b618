/*
 * Screen for posting a review of one item. The user gives one to five stars, writes text, picks at
 * most four tags fetched from the server for the item's data type, and attaches photos. Each photo
 * starts uploading as soon as its thumbnail finishes loading in the grid. Photo choices, upload
 * progress and upload results all arrive as event-bus events, and the upload events pass through a
 * Handler that updates the grid adapter and uploadedUrls. submitComment posts only when every
 * selected photo has a server address; on success it closes the screen and posts a RefreshEvent.
 */
package com.braritor.map.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.braritor.base.AppConfig;
import com.braritor.base.BaseActivity;
import com.braritor.communal.upload.OssUploader;
import com.braritor.communal.upload.event.ImageUploadFailEvent;
import com.braritor.communal.upload.event.UploadFailEvent;
import com.braritor.communal.upload.event.UploadSuccessEvent;
import com.braritor.communal.permission.PermissionUtil;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.communal.photo.selection.ImagesSelectedEvent;
import com.braritor.communal.util.ToastUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.adapter.CommendImageAdapter;
import com.braritor.map.bean.Comment;
import com.braritor.map.bean.DownloadInfo;
import com.braritor.map.bean.ItemCount;
import com.braritor.map.event.RefreshEvent;
import com.braritor.map.view.FlowLayout;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendActivity extends BaseActivity {

    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.edit_number)
    TextView editNumber;
    @BindView(R.id.commend_image_grid)
    GridView commendImageGrid;
    /**
     * Item being reviewed, read from the "extra_id" intent extra and copied into the posted
     * Comment.
     */
    String commodityId;
    CommendImageAdapter imageAdapter;
    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;
    /**
     * Read from "extra_data" with a default of 0; it selects which tags are requested and is sent
     * as the comment type.
     */
    int dataType = 0;
    /**
     * Built in onCreate around uploadHandlerCallback; every upload event is queued through it.
     */
    Handler handler;
    /**
     * Most recent list from ImagesSelectedEvent; null until the picker first reports, which is why
     * every reader checks for null.
     */
    private ArrayList<String> selectedImages;
    /**
     * Upload key to server address; a key mapped to null means the upload has started but not
     * finished, and a missing key means it was never started.
     */
    private HashMap<String, String> uploadedUrls;
    /**
     * Ids of the selected tags in tap order; addTags keeps the size at four or fewer.
     */
    private ArrayList<String> selectedTags;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.rating_text)
    TextView ratingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_commend);
        setContentViewStyle(2);
        ButterKnife.bind(this);
        // throttleFirst drops further taps for two seconds after an accepted one, so a quick
        // double tap cannot post the same review twice.
        RxView.clicks(setMenu("发表")).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                submitComment();
            }
        });
        commodityId = getIntent().getStringExtra("extra_id");
        // dataType must be known before requsetTags runs at the end of onCreate.
        dataType = getIntent().getIntExtra("extra_data", 0);
        setTitle(getIntent().getStringExtra("title"));
        // A step of 1 keeps the rating a whole number, so the int casts here and in submitComment
        // lose nothing.
        ratingBar.setStepSize(1.0f);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Each whole star count maps to its own label, and 0 shows the prompt again; no
                // label exists above 5.
                switch ((int) rating) {
                    case 0:
                        ratingText.setText("请评价");
                        break;
                    case 1:
                        ratingText.setText("很差，不好玩！");
                        break;
                    case 2:
                        ratingText.setText("凑合，可以考虑！");
                        break;
                    case 3:
                        ratingText.setText("一般，值得考虑！");
                        break;
                    case 4:
                        ratingText.setText("推荐，强力推荐！");
                        break;
                    case 5:
                        ratingText.setText("必去，一定要去！");
                        break;
                }
            }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is 140 minus the current length; for example, 25 typed characters
                // shows 115.
                editNumber.setText("还剩下" + (140 - s.length()) + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The map and the handler must exist before any thumbnail load or upload event can reach
        // uploadImage or uploadHandlerCallback.
        uploadedUrls = new HashMap<>();
        handler = new Handler(uploadHandlerCallback);
        selectedTags = new ArrayList<>();
        setupImageGrid();
        requsetTags();
    }

    /**
     * Requests the tags for dataType without a loading indicator. handleResult unwraps the
     * response, io_main sets the threads, addTags receives the list, and any failure goes to
     * ErrorConsumer.
     */
    public void requsetTags() {
        RestAdapter.getAdapter().getRestMethod().getTagsByProductType(dataType)
                .compose(RxTransformers.<List<ItemCount>>handleResult())
                .compose(RxTransformers.<List<ItemCount>>io_main(LoadingStyle.NO)).subscribe(new Consumer<List<ItemCount>>() {
            @Override
            public void accept(@NonNull List<ItemCount> itemCounts) throws Exception {
                addTags(itemCounts);
            }
        }, new ErrorConsumer());
    }

    /**
     * The adapter receives the click and remove listeners plus a load listener; whenever a cell
     * finishes loading its image, that URI goes to uploadImage, so uploads are driven by the
     * grid's image loading.
     */
    private void setupImageGrid() {
        imageAdapter = new CommendImageAdapter(this, imageClickListener
                , imageRemoveListener, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                uploadImage(imageUri);
            }
        });
        commendImageGrid.setAdapter(imageAdapter);
    }

    /**
     * Each tag view stores its selected state as a Boolean view tag. Selecting a tag adds its id
     * only while fewer than four are selected, and deselecting removes the id. With four tags
     * already selected, tapping a fifth shows a toast and leaves that tag unselected.
     */
    private void addTags(List<ItemCount> itemCounts) {
        for (ItemCount item : itemCounts) {
            final TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.comment_span, flowlayout, false);
            tagView.setText(item.getName());
            tagView.setTag(false);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((boolean) tagView.getTag() == false) {
                        if (selectedTags.size() < 4) {
                            tagView.setBackgroundResource(R.drawable.corpname_bg_selected);
                            tagView.setTextColor(getResources().getColor(R.color.white));
                            tagView.setTag(true);
                            selectedTags.add(item.getId());
                        } else {
                            ToastUtils.getInstance().show("最多添加4个标签！", 3000L);
                        }
                    } else {
                        tagView.setBackgroundResource(R.drawable.corpname_bg);
                        tagView.setTextColor(getResources().getColor(R.color.color_666666));
                        tagView.setTag(false);
                        selectedTags.remove(item.getId());
                    }
                }
            });
            flowlayout.addView(tagView);
        }
    }

    /**
     * Splits the URI into an upload key (the path without AppConfig.FILE_SCHEME_PREFIX) and a
     * local URI (with the prefix), whichever form comes in. For example, a bare path p gives key p
     * and local URI prefix+p. The file sent is the copy the image loader already cached under the
     * local URI.
     */
    private void uploadImage(String local) {
        String ossKey;

        if (!local.startsWith(AppConfig.FILE_SCHEME_PREFIX)) {
            ossKey = local;
            local = AppConfig.FILE_SCHEME_PREFIX + local;
        } else {
            ossKey = local.replace(AppConfig.FILE_SCHEME_PREFIX, "");
        }

        // A key that is already present, whether pending or finished, is skipped, so reloading the
        // same cell does not start a second upload.
        if (!uploadedUrls.containsKey(ossKey)) {
            OssUploader ossUploader = new OssUploader(this);
            ossUploader.asyncPutObjectFromLocalFile(ossKey,
                    ImageLoader.getInstance().getDiskCache().get(local).getPath());
            imageAdapter.updateProgress(ossKey, 0);
            // The null value marks the upload as pending; submitComment treats it as not yet
            // uploaded.
            uploadedUrls.put(ossKey, null);
        }
    }

    /**
     * A cell tagged with DownloadInfo is an image. It is retried only when its progress is zero or
     * less and it has no server address; the key is removed first so that uploadImage's guard lets
     * it through. An untagged cell opens the multi-image picker with the current selection, but
     * only when the camera and storage permission check (request code 987) returns true.
     */
    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                DownloadInfo downloadInfo = (DownloadInfo) v.getTag();
                if (downloadInfo.getProgress() <= 0 && TextUtils.isEmpty(downloadInfo.getServer())) {
                    uploadedUrls.remove(downloadInfo.getLocal());
                    uploadImage(downloadInfo.getLocal());
                }
            } else {
                if (PermissionUtil.requestCameraAndStoragePermission(RecommendActivity.this, 987)) {
                    MultiImageActivity.startMultiImageActivity(RecommendActivity.this, selectedImages, 3);
                }
            }

        }
    };

    public View.OnClickListener imageRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownloadInfo downloadInfo = (DownloadInfo) v.getTag();
            if (imageAdapter.removeItem(downloadInfo.getLocal())) {
                uploadedUrls.remove(downloadInfo.getLocal());
                uploadImage(downloadInfo.getLocal());
            } else {
                selectedImages.remove(downloadInfo.getLocal());
            }
            return;
        }
    };

    /**
     * Works out what changed between the previous selection and the new one. For example, a
     * previous list of [a, b] and a new list of [b, c] give urls = [c] (newly added) and set = {a}
     * (no longer chosen). Both are handed to the adapter together with uploadedUrls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImagesSelectedEvent event) {
        HashSet<String> set = new HashSet<>();
        if (selectedImages != null) {
            for (String item : selectedImages) {
                set.add(item);
            }
        }
        selectedImages = event.getImages();
        ArrayList<String> urls = new ArrayList<>();
        if (set == null) {
            urls.addAll(selectedImages);
        } else {
            for (String item : selectedImages) {
                if (!set.remove(item)) {
                    urls.add(item);
                }
            }
        }
        imageAdapter.setData(urls, set, uploadedUrls);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadSuccessEvent event) {
        // sendMessage queues the event, so the adapter update runs on a later turn of the main
        // looper instead of inside the event-bus delivery.
        Message message = new Message();
        message.what = 2;
        message.obj = event;
        handler.sendMessage(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadFailEvent event) {
        Message message = new Message();
        message.what = 1;
        message.obj = event;
        handler.sendMessage(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageUploadFailEvent event) {
        Message message = new Message();
        message.what = 3;
        message.obj = event;
        handler.sendMessage(message);
    }

    /**
     * Message codes are 1 for progress from UploadFailEvent, 2 for success, and 3 for
     * ImageUploadFailEvent. Only code 2 writes a server address into uploadedUrls, which is what
     * submitComment checks. Returning true marks every message as handled.
     */
    private Handler.Callback uploadHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    UploadFailEvent failEvent = (UploadFailEvent) msg.obj;
                    imageAdapter.updateProgress(failEvent.getLocal(), failEvent.getPercent());
                    break;
                }
                case 2: {
                    UploadSuccessEvent successEvent = (UploadSuccessEvent) msg.obj;
                    uploadedUrls.put(successEvent.getLocal(), successEvent.getServer());
                    imageAdapter.updateSuccess(successEvent.getLocal(), successEvent.getServer());
                    break;
                }
                case 3: {
                    ImageUploadFailEvent failEvent = (ImageUploadFailEvent) msg.obj;
                    imageAdapter.updateError(failEvent.getLocal());
                    break;
                }
            }
            return true;
        }
    };

    /**
     * The checks run in order: a non-zero rating, at least ten characters of text, then every
     * selected photo. The first check that fails shows a message and stops. Photo addresses are
     * taken in selectedImages order. When the post succeeds, the screen finishes and a
     * RefreshEvent is posted.
     */
    private void submitComment() {
        if (ratingBar.getRating() == 0) {
            ToastUtils.getInstance().show("请评价！", 3000L);
            return;
        }
        // Text of nine characters, for example, is rejected here.
        if (TextUtils.isEmpty(editContent.getText()) || editContent.length() < 10) {
            ToastUtils.getInstance().show("输入不少于10个字的内容！", 3000L);
            return;
        }

        if (selectedImages != null && selectedImages.size() > 0) {
            for (String item : selectedImages) {
                // A photo counts as uploaded only when its key is present and mapped to a non-null
                // server address; a missing key or a pending null stops the submit.
                if (uploadedUrls.containsKey(item) && uploadedUrls.get(item) != null) {
                    continue;
                } else {
                    Toast.makeText(this, "照片上传中，请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        Comment comment = new Comment();
        comment.setAccId(UserSession.getCurrentAccountId());
        comment.setCommentContext(editContent.getText().toString());
        comment.setCommodityId(commodityId);
        comment.setType(dataType);
        comment.setStarPoint((int) ratingBar.getRating());
        comment.setTags(selectedTags);
        List<String> photos = new ArrayList<>();
        if (selectedImages != null && selectedImages.size() > 0) {
            for (int i = 0; i < selectedImages.size(); i++) {
                photos.add(uploadedUrls.get(selectedImages.get(i)));
            }
        }
        comment.setPhotoes(photos);
        RestAdapter.getAdapter().getRestMethod().addComment(comment).compose(RxTransformers.<String>handleResult())
                .compose(RxTransformers.<String>io_main(LoadingStyle.CENTER)).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) throws Exception {
                ToastUtils.getInstance().show("评论成功", 3000L);
                RecommendActivity.this.finish();
                EventBus.getDefault().post(new RefreshEvent());
            }
        }, new ErrorConsumer());
    }
}
