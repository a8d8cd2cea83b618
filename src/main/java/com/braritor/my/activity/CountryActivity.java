package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.CountryFragment;
import com.braritor.yj_ecopark.R;

/**
 * Country / calling code picker (CountryFragment posts the choice as a CountryEvent and closes this activity).
 */
public class CountryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, because a restored activity gets its fragment back from the
        // fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new CountryFragment()).commit();
        }
    }
}
