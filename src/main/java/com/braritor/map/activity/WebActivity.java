package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.WebFragment;
import com.braritor.yj_ecopark.R;

/**
 * Shows the page in extra_url in a WebFragment (the extras are its arguments).
 */
public class WebActivity extends BaseActivity {

    WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the restored fragment is found in its container and reused, so back
        // still reaches the right page.
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (webFragment == null) {
            // The whole extras bundle becomes the fragment's arguments, so extra_url and any other
            // keys pass through.
            webFragment = WebFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content, webFragment).commit();
        }
    }

    /**
     * Back goes through the page history first, as in ReserveProcotoActivity.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here, so the screen closes only if backPressed closes
        // it.
        webFragment.backPressed();
    }
}
