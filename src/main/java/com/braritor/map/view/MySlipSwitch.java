package com.braritor.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn from three images: the track when on, the track when off, and the knob,
 * which sits at the right end when on and at the left end when off. A tap flips the state and
 * reports it; updateSwitchState only changes the state shown.
 */
public class MySlipSwitch extends View {

    private Drawable switchOnBg;
    private Drawable switchOffBg;
    private Drawable slipBtn;
    private boolean isSwitchOn;
    private OnSwitchListener onSwitchListener;

    public MySlipSwitch(Context context) {
        super(context);
        setClickable(true);
    }

    public MySlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public MySlipSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * Must be called before the switch is shown; until then nothing is drawn.
     */
    public void setImageResource(int switchOnBkg, int switchOffBkg, int slipBtnRes) {
        switchOnBg = ContextCompat.getDrawable(getContext(), switchOnBkg);
        switchOffBg = ContextCompat.getDrawable(getContext(), switchOffBkg);
        slipBtn = ContextCompat.getDrawable(getContext(), slipBtnRes);
        // The measured size depends on the on-track's intrinsic size, so a new image set needs a
        // new layout pass.
        requestLayout();
        invalidate();
    }

    public void updateSwitchState(boolean switchState) {
        isSwitchOn = switchState;
        invalidate();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        onSwitchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this is 104 x 60 px.
        int width = (int) (52 * density);
        int height = (int) (30 * density);
        // Image tracks give their own size; shapes without one keep the default 52 x 30 dp.
        if (switchOnBg != null && switchOnBg.getIntrinsicWidth() > 0 && switchOnBg.getIntrinsicHeight() > 0) {
            width = switchOnBg.getIntrinsicWidth();
            height = switchOnBg.getIntrinsicHeight();
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        Drawable track = isSwitchOn ? switchOnBg : switchOffBg;
        if (track != null) {
            track.setBounds(left, top, right, bottom);
            track.draw(canvas);
        }
        if (slipBtn != null) {
            // The knob is a square as tall as the content area. For 104 x 60 px it is 60 x 60, at
            // left 0 when off and at left 44 when on.
            int size = bottom - top;
            int knobLeft = isSwitchOn ? right - size : left;
            slipBtn.setBounds(knobLeft, top, knobLeft + size, bottom);
            slipBtn.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false, so touches go on to its parents and the state never
        // flips.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // Claiming the down event is what delivers the matching up event here.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                // Only a release inside the switch counts as a tap.
                if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                    performClick();
                }
                return true;
        }
        // Other actions get View's own handling; a cancelled gesture never flips the state.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so an OnClickListener already sees the new
        // state; onSwitched runs after it. Accessibility clicks take this path too.
        isSwitchOn = !isSwitchOn;
        invalidate();
        boolean handled = super.performClick();
        if (onSwitchListener != null) {
            onSwitchListener.onSwitched(isSwitchOn);
        }
        return handled;
    }

    public interface OnSwitchListener {
        void onSwitched(boolean isSwitchOn);
    }
}
