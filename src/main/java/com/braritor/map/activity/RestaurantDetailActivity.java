/*
 * Shell activity that passes the item id and the preview flag from its intent extras to a
 * RestaurantDetailFragment placed in R.id.content.
 */
package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.RestaurantDetailFragment;
import com.braritor.yj_ecopark.R;

public class RestaurantDetailActivity extends BaseActivity {

    String commodityId;
    boolean isPreView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commodityId = getIntent().getStringExtra("extra_id");
        // The "IsPreView" extra defaults to false when the caller does not set it.
        isPreView = getIntent().getBooleanExtra("IsPreView", false);
        RestaurantDetailFragment fragment = RestaurantDetailFragment.newInstance(commodityId, isPreView);
        // A fresh start adds the fragment; after recreation the restored fragment is kept, and the
        // newly built instance is not used.
        if (savedInstanceState == null) {
            getSupportFragmentManager().
                    beginTransaction().
                    add(R.id.content, fragment)
                    .commit();
        }
    }
}
