/*
 * Shows the user agreement in a WebFragment and sends the back key to that fragment.
 */
package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.WebFragment;
import com.braritor.yj_ecopark.R;

/**
 * The user agreement page (AppConfig.USER_PROTOCOL_URL) in a WebFragment.
 */
public class RegisterProcotolActivity extends BaseActivity {

    WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing fragment is looked up first, so after recreation the restored instance is
        // reused and onBackPressed reaches the one on screen.
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (webFragment == null) {
            webFragment = WebFragment.newInstance(AppConfig.USER_PROTOCOL_URL);
            getSupportFragmentManager().beginTransaction().add(R.id.content, webFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so what back does here is left entirely to backPressed.
        webFragment.backPressed();
    }
}
