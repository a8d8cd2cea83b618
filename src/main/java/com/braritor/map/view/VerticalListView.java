/*
 * Intercepting follows ListView until a move passes the slop more horizontally than vertically.
 * After that the list gives up the gesture until the next down. Before Lollipop, onTouchEvent
 * makes the NestedScrollingChild calls itself, using a scroll offset and last touch y kept across
 * events. Every NestedScrollingChild method forwards to one lazily created helper.
 */
package com.braritor.map.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.widget.ListView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * List view that forwards vertical scrolling to a nested scrolling parent and
 * stops intercepting touches once a horizontal drag is detected.
 */
public class VerticalListView extends ListView implements NestedScrollingChild {
    public VerticalListView(Context context) {
        super(context);
        // touchSlop is static, so each constructor sets the same 10 px for all instances.
        touchSlop = 10;
        setNestedScrollingEnabled(true);
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = 10;
        setNestedScrollingEnabled(true);
    }

    public VerticalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = 10;
        setNestedScrollingEnabled(true);
    }

    private static float touchSlop;
    private float downX, downY;
    private boolean dragging;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // super runs on every event, so ListView's own intercept state stays current even when its
        // result is overridden.
        boolean pre = super.onInterceptTouchEvent(ev);
        // getAction is compared unmasked, so secondary-pointer events match no case and leave
        // dragging as it is.
        int action = ev.getAction();
        float moveX = ev.getX();
        float moveY = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // For example, a down at (0,0) and a move to (15,5) give dx 15, which is over
                    // the slop and above dy 5. dragging turns false and stays so for the rest of
                    // the gesture.
                    int dx = (int) Math.abs(downX - moveX);
                    int dy = (int) Math.abs(downY - moveY);
                    // a mostly horizontal drag is left to other views
                    if (dx > touchSlop && dx > dy) {
                        dragging = false;
                    }
                }
                break;
        }
        return !dragging ? false : pre;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;

        // From Lollipop on, the superclass touch handling is used as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onTouchEvent(event);
        } else {
            int action = MotionEventCompat.getActionMasked(event);

            // mScrollOffset totals how far the parent has moved this view during the gesture, and
            // each event is shifted by it so super sees steady coordinates. It restarts at 0 on
            // each down.
            if (action == MotionEvent.ACTION_DOWN) {
                mScrollOffset = 0;
            }

            final int y = (int) event.getY();
            event.offsetLocation(0, mScrollOffset);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    returnValue = super.onTouchEvent(event);
                    mLastTouchY = y;
                    break;

                case MotionEvent.ACTION_MOVE: {
                    // dy is positive when the finger moves up. The parent gets the first claim
                    // through the pre-scroll, and dy drops by what it consumed.
                    int dy = mLastTouchY - y;

                    int oldY = getScrollY();
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);

                    if (dispatchNestedPreScroll(0, dy, mConsumed, mOffsetInWindow)) {
                        dy -= mConsumed[1];
                        event.offsetLocation(0, -mOffsetInWindow[1]);
                        mScrollOffset += mOffsetInWindow[1];
                    }

                    returnValue = super.onTouchEvent(event);
                    // The last y is stored minus the window offset, so the next dy is not inflated
                    // by the parent's movement.
                    mLastTouchY = y - mOffsetInWindow[1];

                    // When the finger moves down, scrolling toward the top is capped at 0 and the
                    // rest goes to the parent. For example, oldY 0 and dy -12 give newY 0, nothing
                    // consumed and -12 unconsumed.
                    if (dy < 0) {
                        int newY = Math.max(0, oldY + dy);
                        int dyConsumed = newY - oldY;
                        int dyUnconsumed = dy - dyConsumed;

                        if (dispatchNestedScroll(0, newY - dyUnconsumed, 0, dyUnconsumed,
                                mOffsetInWindow)) {
                            event.offsetLocation(0, mOffsetInWindow[1]);
                            mScrollOffset += mOffsetInWindow[1];
                            mLastTouchY -= mOffsetInWindow[1];
                        }
                    }
                    // Each move opens and closes its own nested scroll.
                    stopNestedScroll();
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    returnValue = super.onTouchEvent(event);
                    stopNestedScroll();
                    break;
            }

            return returnValue;
        }
    }

    /**
     * Reused output arrays that the helper writes on each dispatch.
     */
    private final int[] mOffsetInWindow = new int[2];
    private int mScrollOffset;
    private int mLastTouchY;
    private final int[] mConsumed = new int[2];

    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getScrollingChildHelper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    // NestedScrollingChild

    private NestedScrollingChildHelper mScrollingChildHelper;

    /**
     * Created on first use, so any call that comes before this class's fields are set, even one
     * from a superclass constructor, still gets a helper.
     */
    private NestedScrollingChildHelper getScrollingChildHelper() {
        if (mScrollingChildHelper == null) {
            mScrollingChildHelper = new NestedScrollingChildHelper(this);
        }
        return mScrollingChildHelper;
    }

}
