package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.NewnessOrderFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts a NewnessOrderFragment, which reads extra_id, position and begin from this intent.
 * Started by NewnessCalendarActivity once a day is chosen.
 */
public class NewnessOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; the fragment reads extra_id, position and begin from the intent,
        // so it needs no arguments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new NewnessOrderFragment()).commit();
        }
    }
}
