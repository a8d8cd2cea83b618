/*
 * ViewPager that keeps horizontal drags from being taken by its parent and reports a tap on the
 * current page to an OnItemClickListener. The position recorded on ACTION_DOWN is the reference
 * for both the drag direction and the tap test. Every event still reaches the normal pager
 * handling.
 */
package com.braritor.map.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private float downX;
    private float downY;

    private OnItemClickListener itemClickListener;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float upX;
        float upY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                upX = ev.getX();
                upY = ev.getY();
                float orientationX = upX - downX;
                float orientationY = upY - downY;
                // A drag of 30 px across and 10 px down from the down point counts as horizontal,
                // so the parent is asked not to intercept; a mostly vertical drag hands
                // interception back.
                if (Math.abs(orientationX) > Math.abs(orientationY)) {
                    // 左右滚动
                    requestDisallowInterceptTouchEvent(true);
                } else {
                    requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                //当手指抬起,距离小于20的时候，就作为是点击事件
                upX = ev.getX();
                upY = ev.getY();
                //当x,y轴上的移动距离大约20的时候，则不认为他是一个点击事件
                if (Math.abs(upX-downX)+Math.abs(upY-downY) < 20){
                    if (itemClickListener != null) {
                        itemClickListener.onClick(getCurrentItem());
                    }
                }

                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int item);
    }

}
