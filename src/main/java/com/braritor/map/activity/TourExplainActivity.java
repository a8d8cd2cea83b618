/*
 * Passes the extra_data string unchanged to TourExplainFragment.newInstance and adds that fragment
 * to R.id.content.
 */
package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.TourExplainFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts a TourExplainFragment for the venue JSON in extra_data.
 */
public class TourExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("extra_data");
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, TourExplainFragment.newInstance(json))
                    .commit();
        }
    }
}
