/*
 * Shell activity that shows a fixed web page in a WebFragment and gives back presses to that
 * fragment.
 */
package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.WebFragment;
import com.braritor.yj_ecopark.R;

public class ReserveProcotoActivity extends BaseActivity{

    WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses a fragment the manager restored after recreation, so a second WebFragment is not
        // added.
        webFragment= (WebFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (webFragment == null) {
            webFragment= WebFragment.newInstance("http://www.travelapp.example/lineApp/orderFillInContent.htm");
            getSupportFragmentManager().beginTransaction().add(R.id.content,webFragment).commit();;
        }
    }

    /**
     * super.onBackPressed is not called, so whether going back closes the screen depends entirely
     * on WebFragment.backPressed.
     */
    @Override
    public void onBackPressed() {
        webFragment.backPressed();
    }
}
