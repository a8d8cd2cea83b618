/*
 * Image view that pans, pinch-zooms and double-tap-zooms its drawable through a single image
 * Matrix. Every gesture changes the matrix through zoomTo or postTranslate, then calls cutting,
 * which clamps the translation so no blank edge shows. When a circle rect is set, for example from
 * a crop mask, vertical travel is bounded by that rect instead of the frame. setFrame runs on each
 * layout, resets the matrix and rescales so the image's shorter side matches the screen width.
 * getClipBitmap renders the view and cuts out the circle rect's pixels.
 */
package com.braritor.my.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.braritor.communal.util.BitmapUtil;

/**
 * 缩放ImageView
 *
 */
public class ScaleImageView extends AppCompatImageView implements OnTouchListener {
    private Matrix matrix;
    private Context context;
    private int imageWidth, imageHeight;// 图片宽高
    private int frameWidth, frameHeight;// View宽高
    int viewWidth, viewHeight;// 屏幕宽高
    private int bottomOffset;
    /**
     * Scratch buffer reused by matrixValue; each read overwrites all nine values.
     */
    private final float[] matrixValues = new float[9];// 矩阵列结构保存信息

    /**
     * Set in setFrame so the image's shorter side spans the screen width.
     */
    private float baseScale;// 默认大小时的缩放比例
    /**
     * Replaced by twice baseScale on every setFrame.
     */
    private float maxScale = 4;// 最大放大倍数
    private float lastSpacing;
    /**
     * Lower limit of the absolute scale; zoomTo refuses to go below it.
     */
    private float fitScale;

    private GestureDetector gestureDetector;
    private int lastX, lastY;
    private boolean zooming;

    /**
     * When null, cutting clamps to the frame edges instead of the circle area.
     */
    private RectF rectOfCircle;// 圆形遮罩的缩放范围

    private OnClickListener clickListener;

    String tag = "ScaleImageView";

    public ScaleImageView(Context context) {
        super(context);
        this.context = context;
        initMatrix();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMatrix();
    }

    /**
     * The view must be laid out with a nonzero size, since createBitmap rejects a width or height
     * of 0.
     */
    private static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }
        return bitmap;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Kept here rather than passed to super, and fired from onSingleTapConfirmed, so a double
        // tap never also counts as a click.
        this.clickListener = l;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each new image resets the matrix and rebuilds the gesture detector, so a scale left over
        // from the old image does not carry over.
        super.setImageBitmap(bm);
        initMatrix();
    };

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initMatrix();
    };

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initMatrix();
    };

    private void initMatrix() {

        // MATRIX scale type makes setImageMatrix control the drawing.
        setScaleType(ScaleType.MATRIX);// 设置ImageView的ScaleType属性为Matrix
        matrix = new Matrix();
        Drawable drawable = getDrawable();
        // With no drawable the old image size is kept and no touch listener is set.
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
            setOnTouchListener(this);
        }
        // SimpleOnGestureListener ： 简单的手势处理监听器
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // 双击监听
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the fit scale and the maximum scale around the tapped point,
                // then re-clamps.
                zoomAt((int) e.getX(), (int) e.getY());
                cutting();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null)
                    clickListener.onClick(ScaleImageView.this);
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        frameWidth = r - l;
        frameHeight = b - t;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewHeight = dm.heightPixels;
        viewWidth = dm.widthPixels;

        // Height of the screen not covered by this view; it shifts the initial vertical center and
        // widens the vertical clamp.
        bottomOffset = viewHeight - frameHeight;// 偏移距离

        matrix.reset();// 重置Matrix矩阵

        int miniWH = Math.min(imageHeight, imageWidth);
        // For example, a 800x600 image on a 1080-pixel-wide screen gives baseScale = 1080 / 600 =
        // 1.8.
        baseScale = (float) viewWidth / miniWH;

        setImageMatrix(matrix);

        fitScale = baseScale;
        maxScale = 2 * baseScale;
        // After reset the scale is 1, so this relative factor yields an absolute scale of exactly
        // baseScale.
        zoomTo(baseScale, imageWidth / 2, imageHeight / 2 - bottomOffset);

        cutting();

        return super.setFrame(l, t, r, b);
    }

    public void reset() {

        // Converts the absolute target into the relative factor that zoomTo expects, e.g. 1.8 /
        // 3.6 = 0.5.
        if (Math.abs(getScale()) != fitScale) {
            float baseScale = fitScale / getScale();
            zoomTo(baseScale, imageWidth / 2, imageHeight / 2 - bottomOffset);
            cutting();
        }
    }

    protected float matrixValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    protected float getScale() {
        // Only uniform scaling and translation are applied, so the X scale stands for the whole
        // scale.
        return matrixValue(matrix, Matrix.MSCALE_X);
    }

    public float getTranslateX() {
        return matrixValue(matrix, Matrix.MTRANS_X);
    }

    protected float getTranslateY() {
        return matrixValue(matrix, Matrix.MTRANS_Y);
    }

    protected void zoomAt(int centerX, int centerY) {
        float sc = 0;
        // A scale more than 0.1 away from fit zooms back to fit; otherwise it zooms to max. For
        // example, with fit 1.8 and max 3.6, a scale of 1.8 gives a factor of 2.
        if (Math.abs(getScale() - fitScale) > 0.1F) {
            sc = fitScale / getScale();
        } else {
            sc = maxScale / getScale();
        }
        zoomTo(sc, centerX, centerY);
    }

    public void zoomTo(float scale, int px, int py) {
        // The factor is relative. A call is ignored, not clamped, if the result would fall below
        // fitScale, or if an enlarging factor would exceed maxScale.
        if (!(getScale() * scale < fitScale)
                && !(scale >= 1 && getScale() * scale > maxScale)) {
            // 对矩阵进行值改变
            matrix.postScale(scale, scale);
            // postScale scales about the origin; this shift keeps the frame center fixed, and the
            // next two shifts move toward the requested point.
            matrix.postTranslate(-(frameWidth * scale - frameWidth) / 2,
                    -(frameHeight * scale - frameHeight) / 2);
            matrix.postTranslate(-(px - frameWidth / 2) * scale, 0);
            matrix.postTranslate(0, -(py - frameHeight / 2) * scale);
            setImageMatrix(matrix);
        }
    }

    public void setRectOfCircle(RectF rectOfCircle) {
        this.rectOfCircle = rectOfCircle;
    }

    public void cutting() {
        // Scaled sizes are truncated to ints, so the clamps work to a one-pixel precision.
        int scaleWidth = (int) (imageWidth * getScale());
        int scaleHeight = (int) (imageHeight * getScale());

        if (this.rectOfCircle != null) {
            // 左右不留白
            if (getTranslateX() < -(scaleWidth - frameWidth)) {
                matrix.postTranslate(-(getTranslateX() + scaleWidth - frameWidth), 0);
            }

            if (getTranslateX() > 0) {
                matrix.postTranslate(-getTranslateX(), 0);
            }

            // 顶部底部留白大小不能超出圆形白色遮罩范围的空余
            if (getTranslateY() < -(scaleHeight - frameHeight) - rectOfCircle.top + bottomOffset) {
                matrix.postTranslate(0,
                        -(getTranslateY() + scaleHeight - frameHeight) - rectOfCircle.top + bottomOffset);
            }

            // The top edge of the image may not drop below the top of the circle rect.
            if (getTranslateY() > (rectOfCircle.top)) {
                matrix.postTranslate(0, -getTranslateY() + (rectOfCircle.top));
            }
        } else {
            // 左右不留白
            if (getTranslateX() < -(scaleWidth - frameWidth)) {
                matrix.postTranslate(-(getTranslateX() + scaleWidth - frameWidth), 0);
            }

            if (getTranslateX() > 0) {
                matrix.postTranslate(-getTranslateX(), 0);
            }
            // 顶部底部不留白
            if (getTranslateY() < -(scaleHeight - frameHeight)) {
                matrix.postTranslate(0, -(getTranslateY() + scaleHeight - frameHeight));
            }
            if (getTranslateY() > 0) {
                matrix.postTranslate(0, -getTranslateY());
            }

            // Without a circle, an image smaller than the frame is centered after the edge clamps.
            if (scaleWidth < frameWidth) {
                matrix.postTranslate((frameWidth - scaleWidth) / 2, 0);
            }
            if (scaleHeight < frameHeight) {
                matrix.postTranslate(0, (frameHeight - scaleHeight) / 2);
            }
        }

        setImageMatrix(matrix);
    }

    public Bitmap getClipBitmap() {
        RectF rectf = this.rectOfCircle;
        Bitmap bitmap = viewToBitmap(this);
        // rectOfCircle must be set and lie within the view's bitmap; the crop uses its
        // coordinates, truncated to ints.
        Bitmap clipBitmap = Bitmap.createBitmap(bitmap, (int) rectf.left,
                (int) rectf.top,
                (int) (rectf.right - rectf.left),
                (int) (rectf.bottom - rectf.top));
        // The full-size render is released once the cut-out copy exists.
        BitmapUtil.releaseBitmap(bitmap);
        return clipBitmap;
    }

    /**
     * Argument order is both x values, then both y values.
     */
    private float spacing(float x1, float x2, float y1, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    private float diagonal() {
        // Pinch distance changes are divided by this so zoom speed does not depend on frame size.
        return (float) Math.sqrt(frameWidth * frameWidth + frameHeight * frameHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Taps and double taps consumed by the detector skip the drag and pinch handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        int eventCount = event.getPointerCount();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 手指按下屏幕
            case MotionEvent.ACTION_POINTER_DOWN:// 当屏幕上已经有触点(手指)，再有一个手指按下屏幕
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // A second finger starts a pinch from the current finger spacing; a single finger
                // only records the drag anchor.
                if (eventCount >= 2) {
                    lastSpacing = spacing(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    zooming = true;
                } else {
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                // On a pointer-up the count still includes the lifting finger, so zooming is
                // cleared only when the event reports one pointer or fewer.
                if (event.getPointerCount() <= 1) {
                    zooming = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (eventCount >= 2 && zooming) {
                    float s = spacing(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    // For example, spacing growing by 100 px on a 2000 px diagonal gives 0.05, and
                    // the squared factor is about 1.1025.
                    float distance = (s - lastSpacing) / diagonal();
                    lastSpacing = s;
                    zoomTo((1 + distance) * (1 + distance), frameWidth / 2, frameHeight / 2);
                    cutting();
                } else if (!zooming) {
                    // Distance moved since the last event; the anchor is updated so each move
                    // applies only its own step.
                    int l = lastX - (int) event.getX();
                    int t = lastY - (int) event.getY();
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    matrix.postTranslate(-l, -t);
                    cutting();
                }
                break;
        }

        return true;
    }

    public boolean canMoveLeft() {
        // Reports true whenever the horizontal translation is not exactly 0.
        return this.getTranslateX() != 0;
    }

    private boolean canMoveRight() {
        int scaleWidth = (int) (imageWidth * getScale());

        int rightBlank = viewWidth - scaleWidth - (int) getTranslateX();

        return Math.abs(rightBlank) > 5;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void destroy() {
        // Recycles the drawing cache if one exists; setImageBitmap(null) then also resets the
        // matrix through initMatrix.
        Bitmap bitmap = getDrawingCache();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        setImageBitmap(null);
    }
}
