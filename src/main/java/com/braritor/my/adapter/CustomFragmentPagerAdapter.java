/*
 * Feeds a pager with a list of fragments and optional page titles, both kept in the adapter's own
 * lists. setData replaces the fragments and notifies the pager, and getCount follows the fragment
 * list.
 */
package com.braritor.my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.braritor.my.widget.CacheFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomFragmentPagerAdapter extends CacheFragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public CustomFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 设置Titlte，如果不需要titile，则不用调用
     */
    public void setTitle(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
    }

    /**
     * 设置具体的Fragment
     */
    public void setData(List<? extends Fragment> fragmentsList) {
        fragments.clear();
        // A null or empty list still notifies, which leaves zero pages.
        if (null == fragmentsList || fragmentsList.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        fragments.addAll(fragmentsList);

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public String getPageTitle(int position) {
        // With no titles every page gets "". Once titles are set, there must be at least as many
        // titles as fragments, or get throws.
        return titles.size() == 0 ? "" : titles.get(position);
    }
}
