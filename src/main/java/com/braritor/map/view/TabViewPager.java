package com.braritor.map.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose sliding can be switched off.
 */
public class TabViewPager extends ViewPager {
    private boolean slideable = true;

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set whether can scroll.
     * When true, it can scroll. Otherwise, it can not scroll.
     *
     * @param ableScroll true to allow sliding.
     */
    public void setSlideAble(boolean ableScroll) {
        this.slideable = ableScroll;
    }

    /**
     * Intercepts touch events only while sliding is enabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When sliding is off, false is returned, so touches pass through to child views.
        boolean dis = this.slideable;
        try {
            dis = this.slideable;
            if (this.slideable) {
                dis = super.onInterceptTouchEvent(event);
            }
        } catch (Exception e) {
        }
        return dis;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When sliding is off, false is returned and the pager does not consume the event, so no
        // page drag starts.
        boolean dis = this.slideable;
        try {

            dis = this.slideable;
            if (this.slideable) {
                dis = super.onTouchEvent(event);
            }
        } catch (Exception e) {
        }
        return dis;

    }
}
