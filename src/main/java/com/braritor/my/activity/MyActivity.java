/*
 * Opens the user centre by adding MyHomePageFragment to R.id.content the first time the activity
 * is created.
 */
package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.MyHomePageFragment;
import com.braritor.yj_ecopark.R;

/**
 * The user centre (MyHomePageFragment), opened from the park map's head.
 */
public class MyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the restored fragment is kept, so no duplicate is stacked on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new MyHomePageFragment()).commit();
        }
    }
}
