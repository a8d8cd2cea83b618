package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.LoginFragment;
import com.braritor.yj_ecopark.R;

/**
 * Login (LoginFragment; register and the following steps open inside it). The fragment closes this activity once the user is logged in.
 */
public class UserActivity extends BaseActivity {

    /**
     * Shows LoginFragment only on first creation, leaving the restored fragment stack alone after
     * recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new LoginFragment()).commit();
        }
    }
}
