package com.braritor.communal.player.capricorn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children on a quarter circle that runs from straight above a centre point to straight
 * right of it. The centre is a fixed offset from the layout's bottom left corner (where the menu's
 * control button sits). Collapsed, the children are hidden at the centre; expanding slides them
 * out to the circle, collapsing slides them back.
 */
public class ArcLayout extends ViewGroup {

    private static final int ANIMATION_DURATION = 300;

    private int childSize;
    private int radius;
    private int centerFromLeft;
    private int centerFromBottom;
    private boolean expanded;
    private OnSwitchListener onSwitchListener;

    public ArcLayout(Context context, int childSize, int radius, int centerFromLeft, int centerFromBottom) {
        super(context);
        this.childSize = childSize;
        this.radius = radius;
        this.centerFromLeft = centerFromLeft;
        this.centerFromBottom = centerFromBottom;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // New children take the current state's visibility, so an item added while collapsed does
        // not show at the centre. INVISIBLE still keeps it laid out.
        child.setVisibility(expanded ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed size the layout is just big enough for the expanded circle.
        int needWidth = centerFromLeft + radius + childSize / 2 + getPaddingLeft() + getPaddingRight();
        int needHeight = centerFromBottom + radius + childSize / 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(needWidth, widthMeasureSpec), resolveSize(needHeight, heightMeasureSpec));
        int childSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int[] center = getChildCenter(i, count);
            View child = getChildAt(i);
            // Children are always laid out at their expanded spot. The collapsed state exists only
            // as translation toward the centre plus INVISIBLE.
            child.layout(center[0] - childSize / 2, center[1] - childSize / 2,
                    center[0] + childSize / 2, center[1] + childSize / 2);
        }
    }

    private int getCenterX() {
        return getPaddingLeft() + centerFromLeft;
    }

    private int getCenterY() {
        // The centre is measured up from the bottom, so it stays by the control when the layout is
        // taller than needed.
        return getHeight() - getPaddingBottom() - centerFromBottom;
    }

    /**
     * Centre of the child on the circle: the first child straight above, the last straight
     * right, the others evenly between.
     */
    private int[] getChildCenter(int index, int count) {
        // Screen y grows downward, so -90 is straight up and 0 straight right. For example, 3
        // children sit at -90, -45 and 0. A lone child sits at -45.
        double degrees = count <= 1 ? -45 : -90 + 90.0 * index / (count - 1);
        double radians = Math.toRadians(degrees);
        return new int[]{getCenterX() + (int) Math.round(radius * Math.cos(radians)),
                getCenterY() + (int) Math.round(radius * Math.sin(radians))};
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Expands when collapsed and collapses when expanded, then tells the switch listener the new
     * state.
     */
    public void switchState() {
        expanded = !expanded;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int[] center = getChildCenter(i, count);
            float toCenterX = getCenterX() - center[0];
            float toCenterY = getCenterY() - center[1];
            // Stops a running slide so a quick second tap starts from where the child is now. A
            // cancelled collapse does not run its end action.
            child.animate().cancel();
            if (expanded) {
                // Expanding starts each child at the centre and slides it back to its laid-out
                // spot.
                child.setTranslationX(toCenterX);
                child.setTranslationY(toCenterY);
                child.setVisibility(VISIBLE);
                child.animate().translationX(0).translationY(0).setDuration(ANIMATION_DURATION);
            } else {
                child.animate().translationX(toCenterX).translationY(toCenterY).setDuration(ANIMATION_DURATION)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // The state may have flipped back to expanded before the collapse
                                // finished. In that case the child must stay visible.
                                if (!expanded) {
                                    child.setVisibility(INVISIBLE);
                                }
                            }
                        });
            }
        }
        if (onSwitchListener != null) {
            // The listener hears the new state at once, before the slides finish.
            onSwitchListener.isOpen(expanded);
        }
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.onSwitchListener = listener;
    }

    public interface OnSwitchListener {
        void isOpen(boolean open);
    }
}
