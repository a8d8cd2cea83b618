package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.LineDetailFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts a LineDetailFragment for the route id in extra_id; its packages can be booked.
 */
public class LineDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lineId = getIntent().getStringExtra("extra_id");
        LineDetailFragment fragment = new LineDetailFragment().newInstance(lineId, false);
        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the fragment manager restores its own copy,
            // and adding again would stack a second one.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
