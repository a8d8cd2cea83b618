/*
 * Shell activity that shows a RestaurantPackageFragment for the item id from the "extra_id" extra,
 * adding it to R.id.content only on a fresh start.
 */
package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.RestaurantPackageFragment;
import com.braritor.yj_ecopark.R;

public class RestaurantPackageActivity extends BaseActivity{
    String commodityId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commodityId=getIntent().getStringExtra("extra_id");
        RestaurantPackageFragment fragment=new RestaurantPackageFragment().newInstance(commodityId);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content,fragment).commit();
        }
    }
}
