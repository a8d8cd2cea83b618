/*
 * Draws a crop mask: a translucent black layer over a screen-sized area, with a circular hole
 * whose diameter equals the screen width. The pixel corners of the square that bounds the circle
 * get a faint extra tint. Sizes come once, at construction, from the display metrics minus the
 * title_height dimension, not from the measured size. getRectOfCircle exposes that square to other
 * views, such as a crop image view.
 */
package com.braritor.my.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.braritor.yj_ecopark.R;

/**
 * 裁剪遮罩View
 *
 */
public class ClipView extends View {

    private Path circlePath;

    private RectF circleRect;
    private RectF viewRect;

    private Paint paint;

    private int viewWidth;
    private int viewHeight;

    public ClipView(Context context) {
        super(context);
        init();
    }

    public ClipView(Context context, AttributeSet attr) {
        super(context, attr);
        setFocusable(true);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewWidth = dm.widthPixels;
        // Mask height is the screen height minus the title bar height resource, not the height
        // this view is laid out with.
        viewHeight = dm.heightPixels - getResources().getDimensionPixelOffset(R.dimen.title_height);
        initRect();
        initCirclePath();
        initCircleRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, 0);
        // 设置View区域
        canvas.clipRect(viewRect);
        // 排除圆
        canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        // 黑色
        paint.setColor(Color.BLACK);
        paint.setAlpha(140);// 设置透明度
        canvas.drawRect(viewRect, paint);

        // This intersects with the clip that already excludes the circle, so the light fill
        // reaches only the square's four corners outside the circle.
        canvas.clipRect(circleRect);
        paint.setColor(Color.parseColor("#f0f0f0"));
        paint.setAlpha(25);
        canvas.drawRect(circleRect, paint);
        canvas.restore();
    }

    private void initRect() {
        viewRect = new RectF(0, 0, viewWidth, viewHeight);
    }

    private void initCirclePath() {
        circlePath = new Path();
        // The radius is half the view width, so the circle touches both side edges and is centered
        // vertically.
        circlePath.addCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, Path.Direction.CCW);
    }

    private void initCircleRect() {
        // For example, width 1080 and height 1700 give top = 850 - 540 = 310, so the square spans
        // y 310 to 1390.
        int top = viewHeight / 2 - viewWidth / 2;
        circleRect = new RectF(0, top, viewWidth, top + viewWidth);
    }

    public RectF getRectOfCircle() {
        return circleRect;
    }

}
