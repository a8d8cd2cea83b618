package com.braritor.map.activity;

import android.content.Intent;
import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.event.BeginTimeEvent;
import com.braritor.map.fragment.LineCalendarFragment;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Departure calendar of a route package: extra_id is the route id, packageId the package index.
 * The calendar posts the chosen day and finishes this activity. Opened from LineDetailFragment
 * (no begin extra) it then opens the order form (LineOrderActivity: extra_id, packageId, begin);
 * opened from the order form to change the day (with begin), the form takes the event itself.
 */
public class LineCalendarActivity extends BaseActivity {

    /**
     * Set once the order form is started, so a repeated day event does not open a second form.
     */
    private boolean orderStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lineId = getIntent().getStringExtra("extra_id");
        // packageId defaults to 0 and begin to 0 when the caller passes none.
        int index = getIntent().getIntExtra("packageId", 0);
        long begin = getIntent().getLongExtra("begin", 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, LineCalendarFragment.newInstance(lineId, index, begin))
                    .commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BeginTimeEvent event) {
        // A begin extra means the order form opened this calendar. That form takes the event, so
        // nothing is started here.
        if (orderStarted || getIntent().hasExtra("begin")) {
            return;
        }
        orderStarted = true;
        Intent intent = new Intent(this, LineOrderActivity.class);
        intent.putExtra("extra_id", getIntent().getStringExtra("extra_id"));
        intent.putExtra("packageId", getIntent().getIntExtra("packageId", 0));
        intent.putExtra("begin", event.getBegin());
        // This activity is not finished here; the calendar does that after posting the day.
        startActivity(intent);
    }
}
