/*
 * Draws text with a coloured outline. A second, hidden TextView paints the same text using a
 * stroke-style paint, and that outline is drawn just before this view's own fill text. The
 * overrides keep that inner view's text, layout params, compound drawables, measurement and layout
 * in step with the outer view.
 */
package com.braritor.map.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritor.map.MapAttrs;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Never added to a view hierarchy; it is measured, laid out and drawn by hand from this view's
     * callbacks.
     */
    private TextView innerText = null;
    /**
     * The default of 4 applies only to the one-argument constructor. The XML constructors fall
     * back to 3 px when the attribute is absent.
     */
    private int strokeWidth = 4;
    private int strokeColor = Color.WHITE;

    public StrokeTextView(Context context) {
        super(context);
        innerText = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerText = new TextView(context, attrs);
        // The first and second entries of the styleable array give the outline colour and the
        // outline width.
        TypedArray ta = context.obtainStyledAttributes(attrs, MapAttrs.StyleableAttrs.StrokeTextView);
        strokeColor = ta.getColor(0, Color.WHITE);
        strokeWidth = ta.getDimensionPixelOffset(1, 3);
        ta.recycle();
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        innerText = new TextView(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, MapAttrs.StyleableAttrs.StrokeTextView);
        strokeColor = ta.getColor(0, Color.WHITE);
        strokeWidth = ta.getDimensionPixelOffset(1, 3);
        ta.recycle();
        init();
    }

    /**
     * Applies the outline settings to the inner paint. Gravity is copied once here, so later
     * gravity changes are not mirrored.
     */
    public void init() {
        TextPaint tp = innerText.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.STROKE);
        innerText.setTextColor(strokeColor);
        innerText.setGravity(getGravity());
    }

    /**
     * Changes only the inner paint and colour; the strokeColor and strokeWidth fields keep their
     * old values.
     */
    public void setBorder(int borderColor, int strokeWidth) {
        TextPaint tp = innerText.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.STROKE);
        innerText.setTextColor(borderColor);
        innerText.setGravity(getGravity());
        invalidate();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        innerText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence s = innerText.getText();
        // The text is synced here because the outer text can change without the inner view being
        // told. postInvalidate then redraws the new outline.
        if (s == null || !s.equals(getText())) {
            innerText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The inner view is measured with the same specs so its size matches the outer view.
        innerText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The inner view receives the same bounds as this view.
        innerText.layout(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        innerText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is synced again in case it changed after measuring.
        CharSequence s = innerText.getText();
        if (s == null || !s.equals(getText())) {
            innerText.setText(getText());
        }
        // The outline is drawn first, so super.onDraw paints the fill text on top of it.
        innerText.draw(canvas);
        super.onDraw(canvas);
    }
}
