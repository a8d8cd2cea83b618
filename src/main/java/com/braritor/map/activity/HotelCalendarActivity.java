package com.braritor.map.activity;

import android.content.Intent;
import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.event.TimeRange;
import com.braritor.map.fragment.HotelCalendarFragment;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First step of booking a room (from HotelDetailFragment: extra_id = room id, name = room name):
 * the stay calendar. The calendar only posts the chosen TimeRange, so this activity then opens the
 * order form (HotelOrderActivity with extra_id, begin, end) and closes.
 */
public class HotelCalendarActivity extends BaseActivity {

    /**
     * Set once the order form is started, so a second TimeRange cannot open a second form.
     */
    private boolean orderStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every create, but used only when the fragment is first added.
        String roomId = getIntent().getStringExtra("extra_id");
        String name = getIntent().getStringExtra("name");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, HotelCalendarFragment.newInstance(name, roomId))
                    .commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeRange range) {
        if (orderStarted) {
            return;
        }
        orderStarted = true;
        Intent intent = new Intent(this, HotelOrderActivity.class);
        // Only the room id and the stay are passed on; the room name is not.
        intent.putExtra("extra_id", getIntent().getStringExtra("extra_id"));
        intent.putExtra("begin", range.getBegin());
        intent.putExtra("end", range.getEnd());
        startActivity(intent);
        // Closing the calendar makes back from the order form skip it.
        finish();
    }
}
