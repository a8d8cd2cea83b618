package com.braritor.communal.pay.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.communal.pay.fragment.OrderPlayFragment;
import com.braritor.yj_ecopark.R;

/**
 * Pays an order started from a web page (WebFragment's JS Pay): the extras extra_id, extra_name,
 * extra_price and extra_type become OrderPlayFragment's id, name, price and type.
 */
public class OrderPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderPlayFragment fragment = OrderPlayFragment.newInstance(
                getIntent().getStringExtra("extra_id"),
                getIntent().getStringExtra("extra_name"),
                getIntent().getStringExtra("extra_price"),
                getIntent().getStringExtra("extra_type"));
        // After recreation the fragment manager restores the earlier fragment, and adding again
        // would stack a second one. A missing extra arrives as null.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
