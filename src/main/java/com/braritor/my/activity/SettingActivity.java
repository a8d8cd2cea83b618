/*
 * Shows SettingsFragment in the content container. It is added only on a fresh start, so a
 * recreated activity keeps the restored fragment instead of stacking a second one.
 */
package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.SettingsFragment;
import com.braritor.yj_ecopark.R;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
