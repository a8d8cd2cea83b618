package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.TicketOrderFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts a TicketOrderFragment, which reads the commodity id (extra_id) from this intent.
 */
public class TicketOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; the fragment reads extra_id from the intent, so it needs no
        // arguments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new TicketOrderFragment()).commit();
        }
    }
}
