/*
 * Shows the play recommendation list by placing a new list fragment, created without arguments, in
 * the content container, and does this on first create only.
 */
package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.PlayRecommendListFragment;
import com.braritor.yj_ecopark.R;

public class PlayRecommendActivity extends BaseActivity {

    public static final String EXTRA_NAME = "extra_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added on first create only; on recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new PlayRecommendListFragment()).commit();
        }
    }
}
