/*
 * Wraps a vertical ScrollView in the pull-to-refresh base so the base can check whether the
 * content is at its top or bottom edge before a pull starts. The base builds the inner scroll view
 * through createRefreshableView. On API 9 and later it gets a subclass that also passes overscroll
 * to the pull-to-refresh helper. Both inner subclasses forward each scroll change to the single
 * listener held by the outer class, which can be set or replaced at any time.
 */
package com.braritor.map.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.braritor.yj_ecopark.R;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    /**
     * Read by both inner scroll views on each scroll change; null means no callback is made.
     */
    private ScrollChangeListener scrollChangeListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attributeSet) {
        return createScrollView(context, attributeSet);
    }

    /**
     * 滑动监听
     */
    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Subclasses may override this to supply another ScrollView. On API 9 and later the overscroll
     * variant is used so edge drags reach the pull-to-refresh helper. Earlier versions get a plain
     * subclass that only reports scroll changes.
     */
    protected ScrollView createScrollView(Context context, AttributeSet attrs) {
        final ScrollView scrollView;
        if (Build.VERSION.SDK_INT >= 9) {
            scrollView = new OverScrollScrollView(context, attrs);
        } else {
            scrollView = new CompatScrollView(context, attrs);
        }

        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top may begin only when the content is scrolled fully up, with scrollY
        // exactly zero.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Compares against this container's height, not the inner view's. With a 1500 px child in
        // a 1000 px container, a scrollY of 500 or more counts as the bottom. With no child a pull
        // from the end is refused.
        final View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }

    @TargetApi(9)
    final class OverScrollScrollView extends ScrollView {

        public OverScrollScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent) {

            // The framework result is kept and returned unchanged so scrolling behaves as in
            // ScrollView; the helper call only adds the pull-to-refresh reaction.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            com.handmark.pulltorefresh.library.OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);


            return returnValue;
        }

        /**
         * Maximum vertical scroll is the child height minus the padded inner height, floored at
         * zero. A 1200 px child in a 1000 px view with 20 px top and bottom padding gives 1200 −
         * 960 = 240.
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Runs the superclass first, then the optional listener with the same four offsets.
            super.onScrollChanged(l, t, oldl, oldt);
            if (null != scrollChangeListener)
                scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    final class CompatScrollView extends ScrollView {

        public CompatScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (null != scrollChangeListener)
                scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
