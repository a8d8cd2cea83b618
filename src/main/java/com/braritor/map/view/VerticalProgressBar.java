/*
 * Draws a standard progress bar turned a quarter turn. Measure and size calls pass width and
 * height to ProgressBar swapped, and onDraw rotates the canvas so the bar fills along the view's
 * height.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {
    public VerticalProgressBar(final Context context, final AttributeSet attrs,
                               final int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalProgressBar(final Context context) {
        super(context);
    }

    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        // Rotating 90 degrees, then shifting by -width, maps the bar's x to screen y and its y to
        // width - y on screen, so progress fills from top to bottom.
        canvas.rotate(90);
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec,
                                          final int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec,widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
                                 final int oldh) {
        super.onSizeChanged(h, w, oldw, oldh);
    }
    
    
}
