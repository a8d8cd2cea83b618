package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.PraiseGivenFragment;
import com.braritor.yj_ecopark.R;

/**
 * The praise the user received (PraiseGivenFragment, type 1: with today's and total counts),
 * opened from the user centre; the menu shows the praise the user gave (type 2).
 */
public class PraiseGivenActivity extends BaseActivity {

    private static final String MENU_GIVEN = "我赞过的";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的赞");
        setMenu(MENU_GIVEN);
        // Unlike the hosts above, this does not check savedInstanceState, so it always puts a
        // fresh type 1 fragment in R.id.content.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, PraiseGivenFragment.newInstance(1))
                .commit();
    }

    @Override
    public void onMenuClick() {
        // The title is set before the type 2 fragment opens over type 1.
        setTitle(MENU_GIVEN);
        toNewFragment(PraiseGivenFragment.newInstance(2));
    }

    @Override
    public void onHomeAsUpClick() {
        // The count is read before super handles the click, because that call can pop the type 2
        // entry and the count would then be 0.
        boolean showingGiven = getSupportFragmentManager().getBackStackEntryCount() > 0;
        super.onHomeAsUpClick();
        if (showingGiven) {
            setTitle("我的赞");
            setMenu(MENU_GIVEN);
        }
    }
}
