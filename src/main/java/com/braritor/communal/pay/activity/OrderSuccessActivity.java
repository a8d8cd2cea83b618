/*
 * Hosts OrderSuccessFragment in BaseActivity's content frame, built from the launching intent's
 * extras.
 */
package com.braritor.communal.pay.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.communal.pay.fragment.OrderSuccessFragment;
import com.braritor.yj_ecopark.R;

/**
 * Payment result: the extras extra_id and extra_type (from OrderPlayFragment) become
 * OrderSuccessFragment's id and type.
 */
public class OrderSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderSuccessFragment fragment = OrderSuccessFragment.newInstance(
                getIntent().getStringExtra("extra_id"),
                getIntent().getStringExtra("extra_type"));
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy; the fragment built above then goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
