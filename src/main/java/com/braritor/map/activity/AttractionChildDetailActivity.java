/*
 * Shows a child attraction's details by placing one AttractionChildFragment in the content frame
 * and passing it this activity's intent extras as its arguments.
 */
package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.AttractionChildFragment;
import com.braritor.yj_ecopark.R;

/**
 * Hosts an AttractionChildFragment; the intent extras (extra_id, an int) become its arguments.
 */
public class AttractionChildDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment on its own, so adding another
        // here would stack a second copy.
        if (savedInstanceState != null) return;
        AttractionChildFragment fragment = new AttractionChildFragment();
        // With no extras the fragment still gets an empty Bundle, never null arguments.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }
}
