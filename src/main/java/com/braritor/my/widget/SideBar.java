/*
 * Draws a vertical index strip of section titles beside a sticky-header list and scrolls the list
 * as the user drags along it. setListView reads the titles from a SectionIndexer and sizes three
 * parallel arrays. The first onDraw after that fills those arrays with each title's text baseline
 * and its touch band. A touch finds the band under the finger, jumps the list to that section's
 * position and shows the title in a separate TextView. A press brightens the background and text
 * color until release. setListView and setTextView must be called before the view draws or
 * receives touches.
 */
package com.braritor.my.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.braritor.yj_ecopark.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 侧边栏
 *
 */
public class SideBar extends View {

    private final int normalTextColor = 0xff0cacfa;
    private final int selectedTextColor = 0xff19abff;
    private final int whiteColor = 0xffffffff;
    /**
     * Alpha values out of 255: 12 while idle and 51 while pressed.
     */
    private final int normalAlpha = 12;
    private final int selectedAlpha = 51;
    private final float textSize;
    private final float roundRadius;
    private final float textBorder;
    private final Paint paint;
    private final Paint smallPaint;
    private final Paint backgroundPaint;
    /**
     * Full font line height, from the top to the bottom font metric, of the main text paint.
     */
    private final float fontHeight;
    private StickyListHeadersListView listView;
    private SectionIndexer sectionIndexer = null;
    private float itemHeight;
    /**
     * getSections must return an actual String[], or the cast in setListView fails.
     */
    private String sectionTitles[];
    private float[] textY;
    /**
     * Touch bands per section, between sectionTop[i] and sectionBottom[i]; they are computed in
     * onDraw, not at layout.
     */
    private float[] sectionTop;
    private float[] sectionBottom;
    private float textX;
    private RectF rect;
    private TextView textView;


    /**
     * Both constructors set up the same resources and paints.
     */
    public SideBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.textSize = context.getResources().getDimension(R.dimen.side_text_size);
        this.roundRadius = context.getResources().getDimension(R.dimen.side_round);
        this.textBorder = context.getResources().getDimension(R.dimen.text_border);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(normalTextColor);
        this.paint.setTextSize(textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.smallPaint.setColor(normalTextColor);
        this.smallPaint.setTextSize(context.getResources().getDimension(R.dimen.side_small_text_size));
        this.smallPaint.setTextAlign(Paint.Align.CENTER);
        this.fontHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(whiteColor);
        this.backgroundPaint.setAlpha(normalAlpha);
    }

    public SideBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.textSize = context.getResources().getDimension(R.dimen.side_text_size);
        this.roundRadius = context.getResources().getDimension(R.dimen.side_round);
        this.textBorder = context.getResources().getDimension(R.dimen.text_border);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(normalTextColor);
        this.paint.setTextSize(textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.smallPaint.setColor(normalTextColor);
        this.smallPaint.setTextSize(context.getResources().getDimension(R.dimen.side_small_text_size));
        this.smallPaint.setTextAlign(Paint.Align.CENTER);
        this.fontHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(whiteColor);
        this.backgroundPaint.setAlpha(normalAlpha);
    }

    public void setListView(StickyListHeadersListView listView, SectionIndexer sectionIndexer) {
        this.listView = listView;
        this.sectionIndexer = sectionIndexer;
        this.sectionTitles = (String[]) this.sectionIndexer.getSections();
        this.textY = new float[sectionTitles.length];
        this.sectionTop = new float[sectionTitles.length];
        this.sectionBottom = new float[sectionTitles.length];
        // Setting itemHeight to 0 makes the next onDraw recompute the layout for the new titles.
        this.itemHeight = 0.0F;
        postInvalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        float Y = motionEvent.getY();
        int index = -1;
        // Bands are open intervals, so a Y exactly on a band edge, or outside all bands, leaves
        // index at -1 and does not scroll.
        for (int i = 0; i < sectionTitles.length; i++) {
            if ((Y > sectionTop[i]) && (Y < sectionBottom[i])) {
                index = i;
                break;
            }
        }
        switch (motionEvent.getAction()) {
            // No break here: a press also jumps the list, the same as a move.
            case MotionEvent.ACTION_DOWN:
                backgroundPaint.setAlpha(selectedAlpha);
                paint.setColor(selectedTextColor);
                postInvalidate();
            case MotionEvent.ACTION_MOVE:
                if (index >= 0) {
                    int position = sectionIndexer.getPositionForSection(index);
                    // A negative position from the indexer means the section has no row to jump
                    // to, so the list is left as it is.
                    if (position >= 0) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(sectionTitles[index]);
                        listView.setSelectionFromTop(position, 0);// 让内容跳出侧边栏对应位置
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Release and every other action, such as a cancel, restore the idle colors and hide
            // the popup.
            default:
                backgroundPaint.setAlpha(normalAlpha);
                paint.setColor(normalTextColor);
                textView.setVisibility(View.GONE);
                postInvalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemHeight == 0.0F) {
            // Ascent is negative, so the height is reduced by twice the ascent; for example,
            // height 1000, ascent -20 and 25 sections give itemHeight 38.4.
            float doubleAscent = paint.getFontMetrics().ascent * 2.0F;
            itemHeight = ((doubleAscent + getMeasuredHeight()) / sectionTitles.length);
            // Centers each title in its slot. For example, with itemHeight 38.4 and fontHeight 48,
            // the offset is -4.8 + 40 = 35.2, so textY[i] = 35.2 + 38.4 * i.
            float baselineOffset = (itemHeight - fontHeight) / 2.0F - doubleAscent;
            for (int i = 0; i < sectionTitles.length; i++) {
                textY[i] = (baselineOffset + itemHeight * i);
                sectionTop[i] = (fontHeight + itemHeight * i);
                sectionBottom[i] = (itemHeight + sectionTop[i]);
            }
            // Text is centered in the width left after textBorder is taken off the right side.
            textX = ((getMeasuredWidth() - textBorder) / 2.0F);
            rect = new RectF();
            rect.left = 0.0F;
            rect.right = (getMeasuredWidth() - textBorder);
            rect.top = textBorder;
            rect.bottom = (getMeasuredHeight() - textBorder);
        }
        // A radius of 0 draws a plain rectangle.
        if (roundRadius == 0.0F) {
            canvas.drawRect(rect, backgroundPaint);
        } else {
            canvas.drawRoundRect(rect, roundRadius, roundRadius, backgroundPaint);//画圆角矩形
        }
        for (int i = 0; i < sectionTitles.length; i++) {
            // Titles must be non-empty. Single-character titles use the main paint; longer ones
            // show their first two characters in the smaller paint.
            if (sectionTitles[i].length() == 1) {
                canvas.drawText(sectionTitles[i], textX, textY[i], paint);
            } else {
                canvas.drawText(sectionTitles[i].substring(0, 2), textX, textY[i], smallPaint);
            }
        }
        super.onDraw(canvas);
    }
}
