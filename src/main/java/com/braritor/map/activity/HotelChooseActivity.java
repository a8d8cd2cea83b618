package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.event.TimeRange;
import com.braritor.map.fragment.HotelCalendarFragment;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Changes the stay of an open hotel order (from HotelOrderFragment: name, begin, end, extra_id).
 * The calendar posts the new TimeRange, which the order form receives; this activity then closes.
 */
public class HotelChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String roomId = getIntent().getStringExtra("extra_id");
        String name = getIntent().getStringExtra("name");
        // 0 when the order form passes no begin or end.
        long begin = getIntent().getLongExtra("begin", 0);
        long end = getIntent().getLongExtra("end", 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, HotelCalendarFragment.newInstance(name, roomId, begin, end))
                    .commit();
        }
    }

    /**
     * The range is not passed on here: the order form receives the same event itself. Any
     * TimeRange closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeRange range) {
        finish();
    }
}
