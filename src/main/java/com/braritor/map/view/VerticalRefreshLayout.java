/*
 * A SwipeRefreshLayout with one spinner colour. It stops intercepting a gesture once the gesture
 * turns mostly horizontal or ends as a tap, so children keep those touches. touchSlop is static
 * and set to 10 px by each constructor.
 */
package com.braritor.map.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalRefreshLayout extends SwipeRefreshLayout{
    public VerticalRefreshLayout(Context context) {
        super(context);
        touchSlop = 10;
        // A single colour given as a signed ARGB int.
        final int color = -15946758;
        setColorSchemeColors(color);
    }

    public VerticalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = 10;
        final int color = -15946758;
        setColorSchemeColors(color);
    }

    private static float touchSlop;
    private float downX, downY;
    private boolean dragging;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean pre = super.onInterceptTouchEvent(ev);
        int action = ev.getAction();
        float moveX = ev.getX();
        float moveY = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                // A gesture whose total x plus y movement is under 10 px counts as a tap. For
                // example, 3 px and 4 px give 7, so the up is not intercepted and the child
                // receives it.
                if(dragging)
                    if(Math.abs(moveX - downX) + Math.abs(moveY - downY) < 10)
                    dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int dx = (int) Math.abs(downX - moveX);
                    int dy = (int) Math.abs(downY - moveY);
                    // A move past the slop that is wider than it is tall hands the rest of the
                    // gesture back to the children.
                    if (dx > touchSlop && dx > dy) {
                        dragging = false;
                    }
                }
                break;
        }
        return !dragging ? false : pre;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
