package com.braritor.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braritor.communal.player.PlayerMenuView;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Base of the app's activities. It puts a title bar (back button, title, menu) above a content
 * frame with the id {@code R.id.content}: {@link #setContentView(int)} fills that frame, and
 * activities without a layout add their fragment to it. It also keeps the activity in
 * {@link MapApplication}'s activity stack, registers it on EventBus when it has
 * {@code @Subscribe} methods, shows the loading UI of the requests, and lays the floating audio
 * player ({@link com.braritor.communal.player.PlayerMenuView}) over the content.
 * <p>
 * Content view styles ({@link #setContentViewStyle(int)}): 1 and 4 hide the title bar (the page
 * draws its own header); 2 shows it above the content (as before any call); 3 lays a transparent
 * title bar over the content, made opaque with {@link #setActionBarAlpha(int)}.
 * <p>
 * Back: the back key and the title bar's back button first ask the shown {@link BaseFragment}
 * ({@code onBackPressed()} false = handled; then its {@code onHomeAsUpClick()}), whose default is
 * this activity's {@link #onHomeAsUpClick()}: pop the fragment back stack, else finish.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Height of the title bar, which is also the width of the back button, the title's side
     * margins and the icon menu's side. For example, 48 dp is 144 px at density 3.
     */
    private static final int TITLE_BAR_HEIGHT_DP = 48;

    private FrameLayout contentFrame;
    private RelativeLayout titleBar;
    private TextView titleView;
    private FrameLayout menuFrame;
    private FrameLayout loadingLayer;
    private Dialog progressDialog;
    /**
     * Number of requests now showing each loading style; neither count ever goes below zero.
     */
    private int fullLoadingCount;
    private int centerLoadingCount;
    /**
     * Set by showProgress. The dialog stays up while this is true or centerLoadingCount is above
     * zero.
     */
    private boolean progressShown;
    /** The fragment whose menu the title bar shows; null = the activity's own menu. */
    private BaseFragment menuOwner;
    private PlayerMenuView playerMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any content is set. The window's own title is dropped because
        // createBaseLayout draws the title bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (MapApplication.getInstance() != null) {
            MapApplication.getInstance().addActivity(this);
        }
        // This calls super because this class's setContentView fills contentFrame, which
        // createBaseLayout only creates here.
        super.setContentView(createBaseLayout());
        // EventBus rejects a class without @Subscribe methods, and it rejects registering twice,
        // hence both checks.
        if (hasSubscriberMethods() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (MapApplication.getInstance() != null) {
            MapApplication.getInstance().removeActivity(this);
        }
        playerMenuView.destory();
        super.onDestroy();
    }

    private View createBaseLayout() {
        int titleHeight = dp(TITLE_BAR_HEIGHT_DP);
        FrameLayout root = new FrameLayout(this);

        // Children of root draw in the order added: content, loading layer, player, then the title
        // bar on top. So in style 3 the bar lies over the content.
        contentFrame = new FrameLayout(this);
        contentFrame.setId(R.id.content);
        root.addView(contentFrame, contentLayoutParams(titleHeight));

        // This covers only the content area (same top margin). Being clickable, it swallows taps
        // meant for the content while loading.
        loadingLayer = new FrameLayout(this);
        loadingLayer.setBackgroundColor(Color.WHITE);
        loadingLayer.setClickable(true);
        loadingLayer.setVisibility(View.GONE);
        loadingLayer.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(loadingLayer, contentLayoutParams(titleHeight));

        View player = LayoutInflater.from(this).inflate(R.layout.layout_player_menu, root, false);
        root.addView(player);
        playerMenuView = new PlayerMenuView(player);
        playerMenuView.initArcMenu();

        titleBar = new RelativeLayout(this);
        titleBar.setBackground(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));

        ImageView back = new ImageView(this);
        Drawable arrow = AppCompatResources.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        if (arrow != null) {
            // mutate so the white tint does not change the arrow drawable's shared state.
            arrow = DrawableCompat.wrap(arrow.mutate());
            DrawableCompat.setTint(arrow, Color.WHITE);
            back.setImageDrawable(arrow);
        }
        back.setScaleType(ImageView.ScaleType.CENTER);
        // Same path as the back key in onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment fragment = getShownFragment();
                if (fragment != null) {
                    if (fragment.onBackPressed()) {
                        fragment.onHomeAsUpClick();
                    }
                } else {
                    onHomeAsUpClick();
                }
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(titleHeight, titleHeight);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(back, backParams);

        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(getTitle());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The margins equal the back button's width so a centred title never runs under it. A
        // longer title ends in an ellipsis.
        titleParams.leftMargin = titleHeight;
        titleParams.rightMargin = titleHeight;
        titleBar.addView(titleView, titleParams);

        menuFrame = new FrameLayout(this);
        menuFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMenuClick();
            }
        });
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(menuFrame, menuParams);

        root.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
        return root;
    }

    // ---------------------------------------------------------------- content

    /** Puts the layout into the content frame, below (or under) the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        // Each call replaces whatever the content frame held.
        contentFrame.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    /** See the class comment for the styles. */
    public void setContentViewStyle(int style) {
        int topMargin;
        // Any style other than 1, 3 and 4 takes the default, which is style 2.
        switch (style) {
            case 1:
            case 4:
                titleBar.setVisibility(View.GONE);
                topMargin = 0;
                break;
            case 3:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.getBackground().setAlpha(0);
                topMargin = 0;
                break;
            default:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.getBackground().setAlpha(255);
                topMargin = dp(TITLE_BAR_HEIGHT_DP);
                break;
        }
        // The loading layer gets the same margin so it keeps covering exactly the content.
        contentFrame.setLayoutParams(contentLayoutParams(topMargin));
        loadingLayer.setLayoutParams(contentLayoutParams(topMargin));
    }

    private static FrameLayout.LayoutParams contentLayoutParams(int topMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = topMargin;
        return params;
    }

    /** Opacity of the title bar's background, 0 (transparent) to 255. */
    public void setActionBarAlpha(int alpha) {
        // The value is clamped, e.g. 300 gives 255 and -5 gives 0. It holds until
        // setContentViewStyle sets 0 or 255 again.
        titleBar.getBackground().setAlpha(Math.max(0, Math.min(255, alpha)));
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleView is null until createBaseLayout has run.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // ---------------------------------------------------------------- menu

    /** Shows a text menu in the title bar (null or "" hides the menu) and returns its view. */
    public View setMenu(String text) {
        return setMenu(text, null);
    }

    /** Shows an icon menu in the title bar and returns its view. */
    public ImageView setMenu(int drawableRes) {
        return setMenu(drawableRes, null);
    }

    /**
     * A null owner means the activity's own onMenuClick. Every call replaces the previous owner
     * and menu. Null or empty text hides the frame and returns the frame, not a TextView.
     */
    View setMenu(String text, BaseFragment owner) {
        menuOwner = owner;
        menuFrame.removeAllViews();
        if (TextUtils.isEmpty(text)) {
            menuFrame.setVisibility(View.GONE);
            return menuFrame;
        }
        TextView menu = new TextView(this);
        menu.setText(text);
        menu.setTextColor(Color.WHITE);
        menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        menu.setGravity(Gravity.CENTER);
        menu.setPadding(dp(12), 0, dp(12), 0);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMenuClick();
            }
        });
        menuFrame.addView(menu, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuFrame.setVisibility(View.VISIBLE);
        return menu;
    }

    /**
     * The icon takes a square the height of the title bar.
     */
    ImageView setMenu(int drawableRes, BaseFragment owner) {
        menuOwner = owner;
        menuFrame.removeAllViews();
        ImageView menu = new ImageView(this);
        menu.setImageResource(drawableRes);
        menu.setScaleType(ImageView.ScaleType.CENTER);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMenuClick();
            }
        });
        int size = dp(TITLE_BAR_HEIGHT_DP);
        menuFrame.addView(menu, new FrameLayout.LayoutParams(size, size));
        menuFrame.setVisibility(View.VISIBLE);
        return menu;
    }

    private void dispatchMenuClick() {
        // A menu left behind by a fragment that is no longer added falls back to the activity's
        // onMenuClick.
        if (menuOwner != null && menuOwner.isAdded()) {
            menuOwner.onMenuClick();
        } else {
            onMenuClick();
        }
    }

    /** Called when the title bar's menu is tapped (menus set by the activity itself). */
    public void onMenuClick() {
    }

    // ---------------------------------------------------------------- navigation

    /** Shows the fragment in the content frame; back returns to the previous one. */
    public void toNewFragment(Fragment fragment) {
        // The new fragment starts without a menu and sets its own.
        setMenu(null, null);
        // commitAllowingStateLoss lets this run after onSaveInstanceState, but the transaction is
        // lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /** Up/back: goes back one fragment, or finishes the activity. */
    public void onHomeAsUpClick() {
        // Hide the keyboard first, while the focused view still has its window.
        hideSoftKeyboard();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The menu is cleared before the pop, so the fragment shown afterwards has to set its
            // menu again.
            setMenu(null, null);
            // popBackStack is asynchronous; the back stack count changes only when the pop runs.
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = getShownFragment();
        if (fragment != null) {
            // true means the fragment did not handle the key.
            if (fragment.onBackPressed()) {
                fragment.onHomeAsUpClick();
            }
        } else {
            onHomeAsUpClick();
        }
    }

    /** The BaseFragment the user sees: the last added one that is visible. */
    protected BaseFragment getShownFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The loop walks from the last added fragment; instanceof also skips null entries.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (BaseFragment) fragment;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    public RestAdapter.ApiService getRestMethod() {
        return RestAdapter.getAdapter().getRestMethod();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows or hides the progress dialog (not cancelable). */
    public void showProgress(boolean show) {
        showProgress(show, false);
    }

    /** Shows or hides the progress dialog; cancelable lets the back key close it. */
    public void showProgress(boolean show, boolean cancelable) {
        progressShown = show;
        updateProgressDialog(cancelable);
    }

    /** The loading UI of a request (RxTransformers.io_main); counted, so requests may overlap. */
    public void showLoading(LoadingStyle style, boolean show) {
        if (style == LoadingStyle.FULL) {
            // Counting keeps the UI up while requests overlap: two shows and one hide leave 1,
            // still visible. An extra hide stays at 0. Other styles are ignored here.
            fullLoadingCount = Math.max(0, fullLoadingCount + (show ? 1 : -1));
            loadingLayer.setVisibility(fullLoadingCount > 0 ? View.VISIBLE : View.GONE);
        } else if (style == LoadingStyle.CENTER) {
            centerLoadingCount = Math.max(0, centerLoadingCount + (show ? 1 : -1));
            updateProgressDialog(false);
        }
    }

    private void updateProgressDialog(boolean cancelable) {
        // The dialog is shared by showProgress and CENTER requests, and it stays while either
        // wants it.
        boolean show = progressShown || centerLoadingCount > 0;
        // No dialog is shown on a finishing activity.
        if (show && !isFinishing()) {
            // The dialog is built once and reused; the transparent background leaves only the
            // spinner visible.
            if (progressDialog == null) {
                progressDialog = new Dialog(this);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(new ProgressBar(this));
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
            // This is set on every call, so the latest caller decides whether back closes the
            // dialog.
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        // With nothing focused, the decor view's window token is used.
        hideSoftKeyboard(focus != null ? focus : getWindow().getDecorView());
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private int dp(int value) {
        // The result is rounded, e.g. 12 dp at density 1.5 is 18 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private boolean hasSubscriberMethods() {
        // This walks the runtime class up to, but not including, BaseActivity, so only methods
        // declared by subclasses count.
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
