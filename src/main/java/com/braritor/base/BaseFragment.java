package com.braritor.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.braritor.http.RestAdapter;

/**
 * Base of the app's fragments. The title bar calls go to the host {@link BaseActivity}; a menu set
 * here sends its taps to this fragment's {@link #onMenuClick()}.
 */
public class BaseFragment extends Fragment {

    /** The host activity as a Context, set while attached. */
    protected Context context;
    /** The host activity, set while attached. */
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    private BaseActivity host() {
        // Returns null when not attached or when the host is not a BaseActivity. The title bar
        // calls below then do nothing, and setMenu returns null.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public RestAdapter.ApiService getRestMethod() {
        return RestAdapter.getAdapter().getRestMethod();
    }

    public void setTitle(String title) {
        if (getActivity() != null) {
            // This goes through Activity.setTitle, so a BaseActivity host shows the title in its
            // bar via onTitleChanged.
            getActivity().setTitle(title);
        }
    }

    /** Shows a text menu in the title bar (null hides it) and returns its view. */
    public View setMenu(String text) {
        BaseActivity host = host();
        // Passing this as the owner sends the menu's taps to this fragment's onMenuClick while the
        // fragment stays added.
        return host == null ? null : host.setMenu(text, this);
    }

    /** Shows an icon menu in the title bar and returns its view. */
    public ImageView setMenu(int drawableRes) {
        BaseActivity host = host();
        return host == null ? null : host.setMenu(drawableRes, this);
    }

    /** Called when the menu this fragment set is tapped. */
    public void onMenuClick() {
    }

    /** Called by the title bar's back button (and by back when {@link #onBackPressed()} lets it). */
    public void onHomeAsUpClick() {
        BaseActivity host = host();
        if (host != null) {
            host.onHomeAsUpClick();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** @return false when this fragment handled the back key, true to let the host go back. */
    public boolean onBackPressed() {
        // The default lets the host go back.
        return true;
    }

    /** A step screen's "next" action; nothing by default. */
    protected void nextStep() {
    }

    public void toNewFragment(Fragment fragment) {
        BaseActivity host = host();
        if (host != null) {
            host.toNewFragment(fragment);
        }
    }

    public void setContentViewStyle(int style) {
        BaseActivity host = host();
        if (host != null) {
            host.setContentViewStyle(style);
        }
    }

    public void setActionBarAlpha(int alpha) {
        BaseActivity host = host();
        if (host != null) {
            host.setActionBarAlpha(alpha);
        }
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress(boolean show) {
        BaseActivity host = host();
        if (host != null) {
            host.showProgress(show);
        }
    }

    public void showProgress(boolean show, boolean cancelable) {
        BaseActivity host = host();
        if (host != null) {
            host.showProgress(show, cancelable);
        }
    }

    public void hideSoftKeyboard() {
        BaseActivity host = host();
        if (host != null) {
            host.hideSoftKeyboard();
        }
    }
}
