/*
 * Renders a text label as an image inside styled text. The constructor inflates a layout and fills
 * its TextView. getDrawable measures and lays out that detached view by hand and wraps its drawing
 * cache in a BitmapDrawable. getSize then shifts the line metrics around that bitmap.
 */
package com.braritor.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braritor.yj_ecopark.R;

/**
 * 仿票据标签样式的图片Span
 *
 */
public class TicketSpan extends DynamicDrawableSpan {
    private View ticketView;
    private Resources resources;
    /**
     * Size 0 with UNSPECIFIED lets the view take whatever width and height its content asks for.
     */
    private static final int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);

    public TicketSpan(Context context, String text) {
        // The view is inflated with no parent, so only the measure call in getDrawable gives it a
        // size.
        ticketView = LayoutInflater.from(context).inflate(R.layout.ticket_span, null);
        resources = context.getResources();
        TextView txtView = (TextView) ticketView.findViewById(R.id.location_tag);
        txtView.setText(text);
        ticketView.setDrawingCacheEnabled(true);

    }

    @Override
    public Drawable getDrawable() {
        ticketView.measure(measureSpec, measureSpec);
        // Measure and layout must run before the drawing cache is read, since the cached bitmap
        // takes its size from these bounds.
        ticketView.layout(0, 0, ticketView.getMeasuredWidth(), ticketView.getMeasuredHeight());
        BitmapDrawable formWordsDrawable = new BitmapDrawable(resources, ticketView.getDrawingCache());
        formWordsDrawable.setBounds(0, 0, formWordsDrawable.getIntrinsicWidth(), formWordsDrawable.getIntrinsicHeight());
        return formWordsDrawable;
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {

        int size = super.getSize(paint, text, start, end, fm);

        if (fm != null) {
            int fontHeight = fm.bottom - fm.ascent;

            // After super.getSize, DynamicDrawableSpan has set ascent to minus the drawable height
            // and bottom to 0, so fontHeight is that height. It is split two thirds above the
            // baseline and one third below. Height 30 gives top and ascent -20, descent and bottom
            // 10; height 31 also gives -20 and 10, because the casts truncate.
            fm.top = (int) (-(fontHeight / 3.0 * 2));
            fm.ascent = -(int) (fontHeight / 3.0 * 2);
            fm.descent = (int) (fontHeight / 3.0 * 1);
            fm.bottom = (int) (fontHeight / 3.0 * 1);
        }
        return size;

    }
}
