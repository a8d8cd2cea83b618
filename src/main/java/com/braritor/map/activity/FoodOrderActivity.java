package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.FoodOrderFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts a FoodOrderFragment, which reads the package id (extra_id) from this intent.
 */
public class FoodOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. A recreated activity already has the restored fragment, and
        // adding another would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new FoodOrderFragment()).commit();
        }
    }
}
