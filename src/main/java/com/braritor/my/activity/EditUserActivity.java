/*
 * Opens the profile editor by placing an EditUserFragment in R.id.content on first creation.
 */
package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.EditUserFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts the profile editor (EditUserFragment).
 */
public class EditUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the fragment was already restored, so it isn't added a second time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new EditUserFragment()).commit();
        }
    }
}
