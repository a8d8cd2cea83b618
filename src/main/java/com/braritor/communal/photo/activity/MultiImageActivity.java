/*
 * Hosts the multi-image selector fragment and turns its callbacks into one result posted on the
 * event bus. The static launchers turn a selection limit and earlier picks into intent extras.
 * onCreate copies those extras into the fragment's arguments and seeds the selection list. The
 * fragment's select and unselect callbacks edit that list, which survives recreation through saved
 * state. Confirming, a single-mode pick or a camera shot posts the list with the request code,
 * then closes the screen.
 */
package com.braritor.communal.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.braritor.base.BaseActivity;
import com.braritor.communal.photo.selection.ImagesSelectedEvent;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelectorFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择多张图片
 */
public class MultiImageActivity extends BaseActivity implements MultiImageSelectorFragment.Callback {
    /**
     * Extra key for the request code, which is left out when the code is 0.
     */
    private static final String REQUEST_CODE_KEY = "request_code";
    /**
     * 已经选择的图片
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * 请求码
     */
    private int requestCode;

    public static void startMultiImageActivity(Context context, ArrayList<String> previousCameraImageList, Integer maxSelection) {
        launchActivity(context, previousCameraImageList, maxSelection, 0);
    }

    public static void startMultiImageActivity(Context context, ArrayList<String> previousCameraImageList, Integer maxSelection, int requestCode) {
        launchActivity(context, previousCameraImageList, maxSelection, requestCode);
    }

    private static void launchActivity(Context context, ArrayList<String> previousCameraImageList, Integer maxSelection, int requestCode) {
        Intent intent = new Intent(context, MultiImageActivity.class);
        // An empty earlier list is sent as null, so onCreate finds no default list and seeds
        // nothing.
        if (previousCameraImageList == null || previousCameraImageList.size() == 0) {
            previousCameraImageList = null;
        }
        if (maxSelection != null) {
            // A limit above 1 selects multi mode with that limit, while any other value, such as 0
            // or 1, forces single mode with a limit of 1. A null limit writes neither extra, so
            // onCreate falls back to 3 images in multi mode.
            if (maxSelection > 1) {
                intent.putExtra("max_select_count", maxSelection);
                intent.putExtra("select_count_mode", 1);
            } else {
                intent.putExtra("max_select_count", 1);
                intent.putExtra("select_count_mode", 0);
            }
        }
        intent.putStringArrayListExtra("default_list", previousCameraImageList);
        // Code 0 is omitted because onCreate reads 0 as the default anyway.
        if (requestCode != 0) {
            intent.putExtra(REQUEST_CODE_KEY, requestCode);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        // Taps on the confirm menu are throttled, so only the first tap in each two-second window
        // posts a result.
        RxView.clicks(setMenu("确定"))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onMenuClick();
                    }
                });
        requestCode = getIntent().getIntExtra(REQUEST_CODE_KEY, 0);
        if (savedInstanceState != null) {
            ArrayList<String> savedImages = savedInstanceState.getStringArrayList("selected_images");
            if (savedImages != null) {
                selectedImages = savedImages;
            }
            // On recreation the fragment manager restores the earlier fragment, so only the list
            // is restored and no second fragment is added.
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count", getIntent().getIntExtra("max_select_count", 3));
        bundle.putInt("select_count_mode", getIntent().getIntExtra("select_count_mode", 1));
        bundle.putBoolean("show_camera", true);
        ArrayList<String> defaultSelectImages = getIntent().getStringArrayListExtra("default_list");
        if (defaultSelectImages != null) {
            bundle.putStringArrayList("default_list", defaultSelectImages);
            // Earlier picks count as selected from the start, so confirming without changes
            // returns them.
            selectedImages.addAll(defaultSelectImages);
        }

        // add fragment
        Fragment androidFragment = Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.content, androidFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selected_images", selectedImages);
    }

    /**
     * 回调选择的图片
     */
    public void onMenuClick() {
        // The event holds this list itself, not a copy.
        ImagesSelectedEvent event = new ImagesSelectedEvent();
        event.setRequestCode(requestCode);
        event.setImages(selectedImages);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onSingleImageSelected(String path) {
        // In single mode the tapped path is appended to any earlier picks, and the result is sent
        // at once.
        selectedImages.add(path);
        ImagesSelectedEvent event = new ImagesSelectedEvent();
        event.setRequestCode(requestCode);
        event.setImages(selectedImages);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        selectedImages.add(path);
    }

    @Override
    public void onImageUnselected(String path) {
        // Removes only the first matching entry and stops right after the removal, so the loop
        // never continues over the changed list.
        for (String image : selectedImages) {
            if (path.equals(image)) {
                selectedImages.remove(image);
                break;
            }
        }
    }

    @Override
    public void onCameraShot(File imageFile) {
        // A camera shot ends selection at once, with the new photo's path appended.
        selectedImages.add(imageFile.getPath());

        ImagesSelectedEvent event = new ImagesSelectedEvent();
        event.setRequestCode(requestCode);
        event.setImages(selectedImages);
        EventBus.getDefault().post(event);
        finish();
    }
}
