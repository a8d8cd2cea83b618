package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.HotelOrderFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts a HotelOrderFragment, which reads extra_id (room id), begin and end from this intent.
 * Started by HotelCalendarActivity once a stay is chosen.
 */
public class HotelOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; the restored fragment is kept on recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new HotelOrderFragment()).commit();
        }
    }
}
