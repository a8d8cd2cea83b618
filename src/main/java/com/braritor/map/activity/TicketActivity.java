package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.TicketDetailFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts a TicketDetailFragment for the location in extra_id. Most callers put it as an Integer,
 * OrderSuccessFragment as a long, so any number (or numeric text) is accepted.
 */
public class TicketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int ticketId = 0;
        // An absent extra gives 0. A Number is narrowed with intValue, so a long such as 12L
        // becomes 12. Numeric text is parsed, and other text makes parseInt throw.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("extra_id");
        if (id instanceof Number) {
            ticketId = ((Number) id).intValue();
        } else if (id instanceof String) {
            ticketId = Integer.parseInt((String) id);
        }
        TicketDetailFragment fragment = new TicketDetailFragment().newInstance(ticketId, false);
        // The fragment is built every time but added only on a fresh start; after recreation the
        // restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
