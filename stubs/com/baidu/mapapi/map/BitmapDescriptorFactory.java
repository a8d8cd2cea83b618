/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory (not served by any registry): makes icon
 * bitmaps from a resource (a bitmap file, or any drawable drawn at its own size) or from a view (measured
 * at its wanted size, laid out and drawn).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {

    /** Side of a drawable that has no size of its own, in dp. */
    private static final int DEFAULT_SIZE_DP = 24;

    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = SDKInitializer.getContext();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
            int fallback = Math.round(DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density);
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
