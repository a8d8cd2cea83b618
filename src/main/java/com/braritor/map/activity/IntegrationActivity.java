/*
 * Places an IntegrationFragment in the content frame and has no logic of its own.
 */
package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.IntegrationFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts the points tasks page (IntegrationFragment).
 */
public class IntegrationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new IntegrationFragment()).commit();
        }
    }
}
