package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.HotelDetailFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts a HotelDetailFragment for the hotel id in extra_id. The LocationId extra some callers add
 * is not needed (the fragment takes the city from CityManager). Booking stays enabled.
 */
public class HotelDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String hotelId = getIntent().getStringExtra("extra_id");
        // Built on every create but added only on the first. A recreated activity keeps the
        // restored fragment.
        HotelDetailFragment fragment = new HotelDetailFragment().newInstance(hotelId, false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
