/*
 * Opens the account-binding screen by adding a BindAccountFragment into R.id.content.
 */
package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.BindAccountFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts the third-party account bindings (BindAccountFragment).
 */
public class BindAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new BindAccountFragment()).commit();
        }
    }
}
