package com.braritor.communal.player.capricorn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Floating player menu: a round control button at the bottom left showing the play state and the
 * playback progress as a ring, the title being played next to it, and the menu items, which a tap
 * on the control fans out on a quarter circle around it (and a second tap, a tap on an item or a
 * tap on the dimmed background folds back).
 */
public class ArcMenu extends FrameLayout {

    private static final int CONTROL_SIZE = 56;
    private static final int MARGIN = 8;
    private static final int ITEM_SIZE = 44;
    private static final int RADIUS = 110;

    private ArcLayout arcLayout;
    private ControlView controlView;
    private TextView titleView;

    public ArcMenu(Context context) {
        super(context);
        init(context);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArcMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int controlSize = dp(CONTROL_SIZE);
        int margin = dp(MARGIN);
        // The arc centre is the control's centre, margin + half the control from the left and
        // bottom. At density 1 that is 8 + 28 = 36.
        arcLayout = new ArcLayout(context, dp(ITEM_SIZE), dp(RADIUS), margin + controlSize / 2, margin + controlSize / 2);
        // Added first, so it lies below the control. Items sliding back to the centre end up
        // hidden behind it.
        addView(arcLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));

        controlView = new ControlView(context);
        GradientDrawable controlBg = new GradientDrawable();
        controlBg.setShape(GradientDrawable.OVAL);
        controlBg.setColor(Color.parseColor("#FF8A00"));
        controlView.setBackground(controlBg);
        // The icon is drawn at its own size in the middle of the circle, tinted white by the
        // filter below.
        controlView.setScaleType(ImageView.ScaleType.CENTER);
        controlView.setColorFilter(Color.WHITE);
        LayoutParams controlParams = new LayoutParams(controlSize, controlSize, Gravity.BOTTOM | Gravity.LEFT);
        controlParams.leftMargin = margin;
        controlParams.bottomMargin = margin;
        addView(controlView, controlParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#404040"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxWidth(dp(160));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, controlSize, Gravity.BOTTOM | Gravity.LEFT);
        // The title starts one margin to the right of the control. At density 1 that is 8 * 2 + 56
        // = 72.
        titleParams.leftMargin = margin * 2 + controlSize;
        titleParams.bottomMargin = margin;
        addView(titleView, titleParams);

        // The menu starts in the paused look, showing the play icon.
        qiehuan(1);
        controlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState();
            }
        });
    }

    /**
     * Adds a menu item; a tap runs the listener and folds the menu.
     */
    public void addItem(View item, final OnClickListener listener) {
        arcLayout.addView(item);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Folds only if still open, so a listener that already folded the menu does not
                // reopen it.
                if (arcLayout.isExpanded()) {
                    switchState();
                }
            }
        });
    }

    public void setOnSwitchListener(ArcLayout.OnSwitchListener listener) {
        arcLayout.setOnSwitchListener(listener);
    }

    /**
     * 0 shows the playing state (pause icon), any other value the paused state (play icon).
     */
    public void qiehuan(int state) {
        controlView.setImageResource(state == 0 ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Dims the screen behind the menu while it is open.
     */
    public void switchBackground(boolean open) {
        // switchState does not call this. Callers dim or clear the background themselves, for
        // example from the switch listener.
        setBackgroundColor(open ? Color.parseColor("#99000000") : Color.TRANSPARENT);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Right edge of the control button in the coordinates of this menu's parent.
     */
    public int getControlRight() {
        // The control's right edge is relative to this menu, so the menu's own left is added to
        // it.
        return getLeft() + controlView.getRight();
    }

    public boolean isExpanded() {
        return arcLayout.isExpanded();
    }

    public void switchState() {
        arcLayout.switchState();
        // The title is hidden while open so it does not sit under the fanned-out items.
        titleView.setVisibility(arcLayout.isExpanded() ? INVISIBLE : VISIBLE);
    }

    /**
     * Playback progress in percent, drawn as a ring around the control.
     */
    public void setProgress(int progress) {
        controlView.setProgress(progress);
    }

    /**
     * While open, a tap outside the items folds the menu; while closed, touches outside the
     * control pass through to what lies below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches the children did not take arrive here. Returning false while closed lets
        // them reach the views below.
        if (!arcLayout.isExpanded()) {
            return false;
        }
        // Returning true on the down event is what brings the up event here, so a full tap folds
        // the menu.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switchState();
        }
        return true;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The control button: an icon with a progress ring along its edge.
     */
    private static class ControlView extends AppCompatImageView {

        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF ringBounds = new RectF();
        private int progress;

        ControlView(Context context) {
            super(context);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setColor(Color.WHITE);
            ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        }

        void setProgress(int progress) {
            // Values are held to 0-100, so the ring never wraps past a full circle.
            this.progress = Math.max(0, Math.min(100, progress));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (progress > 0) {
                // Insetting by the stroke width keeps the stroke inside the view's bounds.
                float inset = ringPaint.getStrokeWidth();
                ringBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
                // The ring starts at the top and runs clockwise. For example, 25 sweeps 90
                // degrees.
                canvas.drawArc(ringBounds, -90, 360f * progress / 100, false, ringPaint);
            }
        }
    }
}
