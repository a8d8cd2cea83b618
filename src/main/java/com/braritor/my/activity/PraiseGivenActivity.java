package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.PraiseGivenFragment;
import com.braritor.yj_ecopark.R;

/**
 * The praise the user received (PraiseGivenFragment, type 1: with today's and total counts),
 * opened from the user centre.
 */
public class PraiseGivenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的赞");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, PraiseGivenFragment.newInstance(1))
                .commit();
    }
}
