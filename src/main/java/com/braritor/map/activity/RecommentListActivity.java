/*
 * Shell activity that reads the item id, title and data type from its intent extras and shows them
 * in a RecommentListFragment placed in R.id.content.
 */
package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.RecommentListFragment;
import com.braritor.yj_ecopark.R;

public class RecommentListActivity extends BaseActivity {

    String commodityId;
    String title;
    int dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commodityId=getIntent().getStringExtra("extra_id");
        title=getIntent().getStringExtra("title");
        dataType = getIntent().getIntExtra("extra_data", 0);
        RecommentListFragment fragment = RecommentListFragment.newInstance(commodityId, title, dataType);
        // After recreation the fragment manager restores the earlier fragment, so the new instance
        // is added only on a fresh start; otherwise it would be added a second time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }

}
