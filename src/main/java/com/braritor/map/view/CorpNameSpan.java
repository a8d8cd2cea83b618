/*
 * Renders a label layout, a line of text with a drawable on its left, into a bitmap and places it
 * inline in text as an image span. The view is inflated once in the constructor. It is measured
 * and laid out again on every getDrawable call before its drawing cache is read. getSize then
 * reshapes the line's font metrics around the image.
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

public class CorpNameSpan extends DynamicDrawableSpan {

    private View view;
    private Resources r;
    private static final int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    public CorpNameSpan(Context context, String text, int resId) {
        view = LayoutInflater.from(context).inflate(R.layout.cropname_span, null);
        r = context.getResources();
        TextView textView = (TextView) view.findViewById(R.id.corp_name);
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // getDrawable reads the bitmap through getDrawingCache, which builds it only while caching
        // is enabled on the view.
        view.setDrawingCacheEnabled(true);
    }

    @Override
    public Drawable getDrawable() {
        // The view has no parent, so an unspecified spec lets it take its natural size before
        // layout.
        view.measure(unspecifiedSpec, unspecifiedSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        BitmapDrawable bitmapDrawable = new BitmapDrawable(r, view.getDrawingCache());
        bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
        return bitmapDrawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        int size = super.getSize(paint, text, start, end, fontMetricsInt);
        if (fontMetricsInt != null) {
            // Splits the line's full height so two thirds lie above the baseline and one third
            // below, with top and bottom matched to them. For example, bottom 6 and ascent -24
            // give 30, so ascent becomes -20 and descent 10.
            int offset = fontMetricsInt.bottom - fontMetricsInt.ascent;
            fontMetricsInt.ascent = -(int) (offset / 3.0 * 2);
            fontMetricsInt.descent = (int) (offset / 3.0 * 1);
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = fontMetricsInt.descent;
        }
        return size;
    }
}
