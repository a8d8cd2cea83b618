package com.braritor.map.activity;

import android.content.Intent;
import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.event.BeginTimeEvent;
import com.braritor.map.fragment.NewnessCalendarFragment;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First step of booking a play (from NewnessPlayDetailsFragment: extra_id, optional position of
 * the package): the price calendar. The calendar posts the chosen day and finishes this activity;
 * on that event the order form (NewnessOrderActivity: extra_id, position, begin) is opened.
 */
public class NewnessCalendarActivity extends BaseActivity {

    /**
     * Set by the first BeginTimeEvent, so a repeated event cannot open a second order form.
     */
    private boolean orderStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("extra_id");
        // position defaults to 0 when the caller gives none.
        int position = getIntent().getIntExtra("position", 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, NewnessCalendarFragment.newInstance(id, position, 0))
                    .commit();
        }
    }

    /**
     * Runs on the main thread because it starts an activity. extra_id and position are copied from
     * this intent rather than the event, so the form matches what the calendar was opened with.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BeginTimeEvent event) {
        if (orderStarted) {
            return;
        }
        orderStarted = true;
        Intent intent = new Intent(this, NewnessOrderActivity.class);
        intent.putExtra("extra_id", getIntent().getStringExtra("extra_id"));
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        intent.putExtra("begin", event.getBegin());
        startActivity(intent);
    }
}
