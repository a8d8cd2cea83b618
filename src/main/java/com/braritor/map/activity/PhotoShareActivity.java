package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.PhotoShareFragment;
import com.braritor.yj_ecopark.R;

public class PhotoShareActivity extends BaseActivity {

    public static final String EXTRA_PHOTO = "extra_photo";

    public static final String EXTRA_TITLE = "extra_title";

    public static final String EXTRA_PRICE = "extra_price";

    public static final String EXTRA_MINUS = "extra_minus";

    public static final String EXTRA_CODE = "extra_code";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here; the fragment goes into the content container that the base
        // activity provides.
        setContentViewStyle(1);
        String photo = getIntent().getStringExtra(EXTRA_PHOTO);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String price = getIntent().getStringExtra(EXTRA_PRICE);
        String minus = getIntent().getStringExtra(EXTRA_MINUS);
        String code = getIntent().getStringExtra(EXTRA_CODE);
        // All five extras are passed through unchecked, so any missing one reaches the fragment as
        // null. A new fragment is added only on the first create; on recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, PhotoShareFragment.newInstance(photo, title, price, minus, code)).commit();
        }
    }
}
