/*
 * Opens the avatar cropper. startClipActivity packs the image path and request code into the
 * intent, and onCreate hands all of the intent's extras to ImageClipFragment as its arguments.
 */
package com.braritor.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.ImageClipFragment;
import com.braritor.yj_ecopark.R;

/**
 * Crops a picked picture into the avatar (ImageClipFragment, whose arguments are this intent's
 * extras IMAGE_CLIP_EXTRA_PATH and request_code).
 */
public class ImageClipActivity extends BaseActivity {

    public static final String IMAGE_CLIP_EXTRA_PATH = "IMAGE_CLIP_EXTRA_PATH";
    public static final String EXTRA_REQUEST_CODE = "request_code";

    /**
     * The activity is started with startActivity, not for a result, so the request code reaches
     * the fragment only as the request_code extra.
     */
    public static void startClipActivity(Activity activity, String imagePath, int requestCode) {
        Intent intent = new Intent(activity, ImageClipActivity.class);
        intent.putExtra(IMAGE_CLIP_EXTRA_PATH, imagePath);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageClipFragment fragment = new ImageClipFragment();
        fragment.setArguments(getIntent().getExtras());
        // The fragment is added only on a first start; a restored activity keeps the fragment that
        // the fragment manager brought back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
