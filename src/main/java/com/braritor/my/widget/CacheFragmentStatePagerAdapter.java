/*
 * Keeps every page fragment attached to the FragmentManager and toggles it between shown and
 * hidden, rather than removing and recreating it as pages scroll. instantiateItem finds a page's
 * fragment by a tag built from the container id and the item id, and calls getItem only when no
 * fragment carries that tag yet. instantiateItem and destroyItem queue their work on one lazily
 * opened transaction, and finishUpdate commits it synchronously. setPrimaryItem turns the menu and
 * the user-visible hint on only for the current page. saveState returns null, so the adapter
 * itself persists nothing.
 */
package com.braritor.my.widget;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * FragmentStatePagerAdapter缓存碎片，主要用于{@link android.support.v4.view.PagerAdapter}
 *
 */
public abstract class CacheFragmentStatePagerAdapter extends PagerAdapter {

    private static final String TAG = "FragmentPagerAdapter";
    private static final boolean DEBUG = false;

    /**
     * Holds the fragments across page changes; the tags produced by makeFragmentName are how they
     * are found again.
     */
    private final FragmentManager fragmentManager;

    /**
     * Pending transaction shared by instantiateItem, destroyItem and finishUpdate; it is null
     * between update cycles.
     */
    private FragmentTransaction curTransaction = null;

    /**
     * Fragment whose menu and user-visible hint are currently on; null until setPrimaryItem first
     * runs.
     */
    private Fragment currentPrimaryItem = null;

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * 获取对应位置的碎片.
     */
    public abstract Fragment getItem(int position);

    /**
     * For example, container id 5 and item id 3 give "android:switcher:5:3", so the same page in
     * the same pager always maps to the same tag.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is used both in the tag and as the view that fragments are added to, so
        // a pager without an id cannot work.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily so that every add, show and hide in one update cycle goes into a single
        // commit.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        // A hit means destroyItem earlier only hid this fragment, so showing it again restores the
        // page with its state.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.show(fragment);
        } else {
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // New or re-shown pages start with their menu and hint off, so only the primary page
        // reports itself as visible.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    /**
     * The tag depends on this id; a subclass whose items change position must return a stable id,
     * or a page will pick up another page's fragment.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 没有进行中的事务时，开启并立即提交一个事务。
     */
    public void destroyAll(ViewGroup container, List<Fragment> fragments) {
        // Does nothing while an update cycle's transaction is still open; otherwise it opens a
        // transaction and commits it at once.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
            String name;
            long itemId;
            for (int i = fragments.size() - 1; i >= 0; --i) {
                itemId = getItemId(i);
                name = makeFragmentName(container.getId(), itemId);
            }
            for (int i=0; i<fragments.size(); ++i) {
                for (Fragment fragment : fragments) {

                }
            }
            // Commits synchronously and clears the field, so the next instantiateItem or
            // destroyItem opens a fresh transaction.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Hides the fragment instead of removing it, so it stays findable by its tag in
        // instantiateItem.
        curTransaction.hide((Fragment)object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        // Acts only on a change of page, so repeated calls with the same fragment cost nothing.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Runs the queued operations immediately; it does not throw if the activity state has
            // already been saved, but such changes may then be lost.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is the root view of the fragment stored as the page object.
        return ((Fragment)object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // restoreState ignores its input, matching this null.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
