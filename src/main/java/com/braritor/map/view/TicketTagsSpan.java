/*
 * Builds the same kind of image span as TicketSpan from a second layout, with an icon beside the
 * text. The constructor inflates the layout, sets the text and a left compound drawable.
 * getDrawable measures and lays out the detached view and wraps its drawing cache in a
 * BitmapDrawable, and getSize shifts the line metrics around it.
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
public class TicketTagsSpan extends DynamicDrawableSpan {
    private View ticketView;
    private Resources resources;
    private static final int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);

    public TicketTagsSpan(Context context, String text, int resId) {
        ticketView = LayoutInflater.from(context).inflate(R.layout.ticket_tags_span, null);
        resources = context.getResources();
        TextView txtView = (TextView) ticketView.findViewById(R.id.location_tag);
        txtView.setText(text);
        // resId is drawn left of the text at its intrinsic size. The zeros leave top, right and
        // bottom empty, and a resId of 0 shows no icon.
        txtView.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0);

        ticketView.setDrawingCacheEnabled(true);

    }

    @Override
    public Drawable getDrawable() {

        // The view has no parent, so it needs a manual measure and layout before getDrawingCache
        // can return a bitmap of the right size.
        ticketView.measure(measureSpec, measureSpec);
        ticketView.layout(0, 0, ticketView.getMeasuredWidth(), ticketView.getMeasuredHeight());
        BitmapDrawable formWordsDrawable = new BitmapDrawable(resources, ticketView.getDrawingCache());

        formWordsDrawable.setBounds(0, 0, formWordsDrawable.getIntrinsicWidth(), formWordsDrawable.getIntrinsicHeight());
        return formWordsDrawable;
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {

        // super obtains the drawable through getDrawable and returns its right bound, the bitmap
        // width, as the span's width.
        int size = super.getSize(paint, text, start, end, fm);

        if (fm != null) {
            // fontHeight equals the drawable height here. Height 24 puts top and ascent at -16 and
            // descent and bottom at 8. For height 25 the casts truncate 16.67 and 8.33 to the same
            // -16 and 8.
            int fontHeight = fm.bottom - fm.ascent;

            fm.top = (int) (-(fontHeight / 3.0 * 2));
            fm.ascent = -(int) (fontHeight / 3.0 * 2);
            fm.descent = (int) (fontHeight / 3.0 * 1);
            fm.bottom = (int) (fontHeight / 3.0 * 1);
        }
        return size;

    }
}
