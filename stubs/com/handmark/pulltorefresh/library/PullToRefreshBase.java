/*
 * Stand-in for the handmark pull-to-refresh library's PullToRefreshBase (not served by any
 * registry): a vertical LinearLayout around the refreshable view the subclass creates, with a
 * text header (pull from the start) and footer (pull from the end). Dragging the content past the
 * start (when isReadyForPullStart) or the end (isReadyForPullEnd) by more than the header height
 * and letting go starts a refresh: the header/footer reads "正在刷新..." and the refresh listener is
 * called; onRefreshComplete() hides it again. Children given in a layout go into the refreshable
 * view. setOnScrollChangeListener(OnScrollChangedListener) reports the refreshable view's scroll
 * position changes (the shape AttractionChildFragment uses). Vertical pulls only.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * This stub only stores the animation style and never uses it; in the library it chooses
     * between a rotating and a flipping loading indicator.
     */
    private AnimationStyle animationStyle = AnimationStyle.ROTATE;
    private TextView header;
    private TextView footer;
    private int threshold;
    private int touchSlop;
    private boolean refreshing;
    private boolean dragging;
    private boolean pullingFromStart;
    private float initialY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnScrollChangedListener onScrollChangedListener;
    private int lastScrollX;
    private int lastScrollY;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub hands attrs only to createRefreshableView and reads no pull-to-refresh
        // attributes from them, so a mode or animation style set in layout XML is ignored here,
        // unlike the library, which reads its own XML attributes for these.
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        this.animationStyle = animStyle;
        init(context, null);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The stub uses a fixed 48dp as the pull distance that triggers a refresh and as the
        // height of the refreshing header or footer; the library takes these from its loading
        // layouts instead.
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        header = createLoadingView(context);
        footer = createLoadingView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshableView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int x = mRefreshableView.getScrollX();
                int y = mRefreshableView.getScrollY();
                if (x != lastScrollX || y != lastScrollY) {
                    int oldX = lastScrollX;
                    int oldY = lastScrollY;
                    lastScrollX = x;
                    lastScrollY = y;
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrollChanged(x, y, oldX, oldY);
                    }
                }
            }
        });
    }

    private static TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setVisibility(GONE);
        return view;
    }

    /** Children inflated inside this view belong to the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnScrollChangeListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    /** Shows the header refreshing and calls the refresh listener, as a pull from the start would. */
    public final void setRefreshing() {
        if (!refreshing && mode != Mode.DISABLED) {
            startRefreshing(mode != Mode.PULL_FROM_END);
        }
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            // The stub hides the header and footer at once; the library scrolls the view back
            // smoothly when a refresh completes.
            showLoadingView(header, 0, null);
            showLoadingView(footer, 0, null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || !(mode.permitsPullFromStart() || mode.permitsPullFromEnd())) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        dragging = true;
                        pullingFromStart = true;
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        dragging = true;
                        pullingFromStart = false;
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        int pull = (int) (Math.abs(event.getY() - initialY) / FRICTION);
        TextView loadingView = pullingFromStart ? header : footer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The stub shows fixed text in a plain TextView; the library shows a loading
                // layout whose labels come from string resources.
                showLoadingView(loadingView, pull, pull >= threshold ? "松开刷新" : (pullingFromStart ? "下拉刷新" : "上拉加载"));
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (pull >= threshold) {
                    startRefreshing(pullingFromStart);
                } else {
                    showLoadingView(loadingView, 0, null);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                showLoadingView(loadingView, 0, null);
                return true;
            default:
                return true;
        }
    }

    /** Briefly shifts the content by an overscroll (a fling past an edge), then puts it back. */
    final void bounce(int offset) {
        if (refreshing) {
            return;
        }
        scrollTo(0, offset);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, 0);
            }
        }, 200);
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        showLoadingView(fromStart ? header : footer, threshold, "正在刷新...");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void showLoadingView(TextView view, int height, String text) {
        view.setText(text);
        view.setVisibility(height > 0 ? VISIBLE : GONE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
