package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.NewnessPlayDetailsFragment;
import com.braritor.yj_ecopark.R;

/**
 * 新奇玩详情
 */
public class NewnessPlayDetailsActivity extends BaseActivity {

    String playId;

    boolean isPreview;

    NewnessPlayDetailsFragment playFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playId = getIntent().getStringExtra("extra_id");
        isPreview = getIntent().getBooleanExtra("IsPreView", false);
        // newInstance is called on a fresh instance; the fragment it returns is the one added, not
        // the one built with new.
        playFragment = new NewnessPlayDetailsFragment().newInstance(playId, isPreview);

        // Adds a new fragment on every create, including recreation after rotation, so restored
        // state can end up with two stacked copies.
        getSupportFragmentManager().beginTransaction().add(R.id.content, playFragment).commit();
    }
}
