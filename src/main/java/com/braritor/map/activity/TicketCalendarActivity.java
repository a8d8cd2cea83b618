package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.TicketCalendarFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts the ticket price calendar: extra_id is the commodity id, packageId the index of the
 * ticket type. The fragment posts the chosen day and finishes this activity.
 */
public class TicketCalendarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String commodityId = getIntent().getStringExtra("extra_id");
        // packageId defaults to 0 when absent.
        int ticketIndex = getIntent().getIntExtra("packageId", 0);
        // Only on a fresh start; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, TicketCalendarFragment.newInstance(commodityId, ticketIndex))
                    .commit();
        }
    }
}
