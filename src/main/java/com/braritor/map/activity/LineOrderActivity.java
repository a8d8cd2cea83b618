package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.LineOrderFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts a LineOrderFragment, which reads extra_id (route id), packageId (package index) and begin
 * from this intent. Started by LineCalendarActivity once a day is chosen.
 */
public class LineOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, since a recreated activity gets its fragment back. The fragment
        // reads its extras from this intent, so it takes no arguments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new LineOrderFragment()).commit();
        }
    }
}
