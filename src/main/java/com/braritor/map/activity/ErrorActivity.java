package com.braritor.map.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.braritor.base.BaseActivity;
import com.braritor.base.BaseFragment;
import com.braritor.yj_ecopark.R;

import java.util.Stack;

/**
 * Base of the step-by-step report screens: each step is a fragment in the content frame;
 * {@link #nextContent(Class)} hides the current step and shows a new one, back/up shows the
 * previous step again (the steps refresh their title and menu in onHiddenChanged) and finishes
 * the activity from the first step. The title bar's menu goes to the shown step.
 */
public class ErrorActivity extends BaseActivity {

    /** The steps shown, the current one on top. Clearing it makes the next step the first. */
    protected Stack<Fragment> fragmentStack = new Stack<>();

    /**
     * Rebuilds the stack in the order getFragments() returns the restored fragments. Only those in
     * the content frame count as steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // the fragment manager brought the steps back: keep them, do not start over
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.content) {
                    fragmentStack.push(fragment);
                }
            }
            navigateBack();
        }
    }

    /** Called in onCreate when the activity is recreated with its steps restored. */
    protected void navigateBack() {
    }

    /** Hides the current step and shows a new instance of the given fragment class. */
    public void nextContent(Class<? extends Fragment> fragmentClass) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            // Drops fragments in the frame that the stack no longer tracks, such as every old step
            // after the stack was cleared.
            if (fragment.getId() == R.id.content && !fragmentStack.contains(fragment)) {
                transaction.remove(fragment);
            }
        }
        if (!fragmentStack.isEmpty()) {
            transaction.hide(fragmentStack.peek());
        }
        // The menu is cleared first; the new step sets its own.
        setMenu((String) null);
        Fragment next = Fragment.instantiate(this, fragmentClass.getName());
        transaction.add(R.id.content, next);
        // Also goes through after the state is saved, for example when an event triggers a step,
        // instead of throwing. Such a change can be lost on recreation.
        transaction.commitAllowingStateLoss();
        // Pushed right away, although the transaction runs later, so the stack's top is the new
        // step at once.
        fragmentStack.push(next);
    }

    /** Back one step, or finish from the first. */
    @Override
    public void onHomeAsUpClick() {
        hideSoftKeyboard();
        // The popped step is removed, not hidden, so it cannot come back. The shown step refreshes
        // in onHiddenChanged.
        if (fragmentStack.size() > 1) {
            Fragment current = fragmentStack.pop();
            setMenu((String) null);
            getSupportFragmentManager().beginTransaction()
                    .remove(current)
                    .show(fragmentStack.peek())
                    .commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    protected BaseFragment getShownFragment() {
        // A top step that is not a BaseFragment falls back to the base class's choice for the
        // menu.
        if (!fragmentStack.isEmpty() && fragmentStack.peek() instanceof BaseFragment) {
            return (BaseFragment) fragmentStack.peek();
        }
        return super.getShownFragment();
    }
}
