/*
 * Hosts the play-details fragment in the content container, built from the "extra_id" string and
 * the "IsPreView" flag, which is false when absent. On recreation it fetches the fragment the
 * manager restored rather than adding another one.
 */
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
        if (savedInstanceState == null) {
            playFragment = new NewnessPlayDetailsFragment().newInstance(playId, isPreview);

            // Adds the fragment only on first create; after recreation the restored one is reused.
            getSupportFragmentManager().beginTransaction().add(R.id.content, playFragment).commit();
        } else {
            // The cast assumes the container still holds the fragment added on first create, and
            // playFragment is null if the container is empty.
            playFragment = (NewnessPlayDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }
}
