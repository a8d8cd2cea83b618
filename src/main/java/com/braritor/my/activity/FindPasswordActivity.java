/*
 * Starts the password-recovery flow by adding FindPasswordFragment to R.id.content; the fragment
 * handles the later steps.
 */
package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.FindPasswordFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts the forgotten-password flow (FindPasswordFragment, then ResetPasswordFragment).
 */
public class FindPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring from saved state, because the fragment manager brings back the
        // fragment that was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new FindPasswordFragment()).commit();
        }
    }
}
