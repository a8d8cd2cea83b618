/*
 * Draws the user's position over a map: an accuracy circle, an optional ring, a direction arc, a
 * dot and a rotating marker, all centred on a projected screen point. Shared fields are fed from
 * several sources. A self-reposting runnable reprojects latlng into screenPoint and rescales
 * radiusPx every 25 ms. The orientation sensor writes heading and hands it to rotateHandler, which
 * rotates markerMatrix. Callers set location, compassAngle and style. onDraw only reads these
 * fields, so nothing appears until setLocation has run and a refresh has followed.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.braritor.communal.util.BitmapUtil;
import com.braritor.map.bean.LocationViewStyle;
import com.braritor.yj_ecopark.R;

public class LocationMarkerView extends View {

    private Context context;
    private BaiduMap baiduMap;
    private MapView mapView;

    private Paint bitmapPaint;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint arcPaint;

    private Point screenPoint;

    /**
     * Accuracy circle radius in pixels; 110 is used only until the first refresh computes it from
     * the location.
     */
    private int radiusPx = 110;
    private int markerWidth;
    private Bitmap markerBitmap;
    private Matrix markerMatrix;
    private Bitmap circleBitmap;
    private Bitmap dotBitmap;
    private Matrix dotMatrix;

    /**
     * Screen bearing toward a target in degrees, set from outside; it rotates the dot and anchors
     * the start of the arc.
     */
    private float compassAngle = 0;
    private float arcSweep;
    /**
     * Shared by the arc paint and the ring inset, so the stroke stays inside a markerWidth square.
     */
    private int strokeWidth = 15;
    private Bitmap rotatedDotBitmap;
    private BDLocation location;

    private LatLng latlng;
    /**
     * Runs on the view's message queue and re-posts itself, so it keeps running every 25 ms until
     * onDestroy removes it. The radius is the location's radius times the scale control width,
     * divided by the map level. A projection failure is printed, and the next tick tries again.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(location != null && baiduMap != null && mapView != null && latlng != null) {
                try {
                    screenPoint = baiduMap.getProjection().toScreenLocation(latlng);
                    radiusPx = (int) (location.getRadius() * mapView.getScaleControlViewWidth()/ mapView.getMapLevel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            postDelayed(this, 25);
            postInvalidate();
        }
    };
    /**
     * 主线程更新UI
     */
    private Handler rotateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            float rotate = (float) msg.obj;
            markerMatrix.setRotate(rotate, markerBitmap.getWidth() / 2, markerBitmap.getHeight() / 2);
            postInvalidate();
        }
    };
    private float heading;
    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The orientation sensor gives azimuth in degrees at index 0. The display rotation is
            // added so the heading follows the screen; for example, 300 at ROTATION_90 becomes 390
            // % 360 = 30.
            float x = event.values[SensorManager.DATA_X];

            Display display = ((WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = display.getRotation();

            if (rotation == Surface.ROTATION_0) {
                x = x % 360.0F;
            } else if (rotation == Surface.ROTATION_90) {
                x = (x + 90) % 360.0F;
            } else if (rotation == Surface.ROTATION_180) {
                x = (x + 180) % 360.0F;
            } else if (rotation == Surface.ROTATION_270) {
                x = (x + 270) % 360.0F;
            }

            // Changes of half a degree or less are dropped to limit redraws. The test compares
            // wrapped values, so a move from 359.8 to 0.1 counts as a change.
            if (Math.abs(heading - x) > 0.5) {
                heading = x;
                rotateHandler.obtainMessage(1, x).sendToTarget();
            }
        }
    };

    public LocationMarkerView(Context context, BaiduMap baiduMap, MapView mapView) {
        super(context);
        this.baiduMap = baiduMap;
        this.context = context;
        this.mapView = mapView;

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#4c728cdc"));
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#cc6381db"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3f);
        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_marker);
        markerMatrix = new Matrix();
        dotMatrix = new Matrix();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // Seeds heading with the map's rotation until the first sensor reading replaces it.
        heading = baiduMap.getMapStatus().rotate;
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        // The sensor registration and this first post are both undone in onDestroy, which must be
        // called.
        postDelayed(refreshRunnable, 50);
    }

    public void setCompassAngle(float angle) {
        this.compassAngle = angle;
    }

    public void setLocationViewStyle(LocationViewStyle locationViewStyle) {

        // LINE_MODE and RACE_MODE load the same bitmaps. A non-zero markerWidth turns the arc on
        // in onDraw, and the transparent paints hide the accuracy circle. DEFAULT clears the ring
        // and dot and restores the circle colours.
        switch (locationViewStyle) {
            case LINE_MODE:
                markerBitmap = BitmapFactory.
                        decodeResource(getResources(), R.drawable.icon_location_arrow);
                circleBitmap = BitmapFactory.
                        decodeResource(getResources(), R.drawable.icon_location_circle);
                dotBitmap = BitmapFactory.
                        decodeResource(getResources(), R.drawable.icon_location_dot);
                markerWidth = circleBitmap.getWidth();
                fillPaint.setColor(Color.parseColor("#00000000"));
                strokePaint.setColor(Color.parseColor("#00000000"));
                break;
            case RACE_MODE:
                markerBitmap = BitmapFactory.
                        decodeResource(getResources(), R.drawable.icon_location_arrow);
                circleBitmap = BitmapFactory.
                        decodeResource(getResources(), R.drawable.icon_location_circle);
                dotBitmap = BitmapFactory.
                        decodeResource(getResources(), R.drawable.icon_location_dot);
                markerWidth = circleBitmap.getWidth();
                fillPaint.setColor(Color.parseColor("#00000000"));
                strokePaint.setColor(Color.parseColor("#00000000"));
                break;
            case DEFAULT:
                markerBitmap = BitmapFactory.
                        decodeResource(getResources(), R.drawable.location_marker);
                circleBitmap = null;
                dotBitmap = null;
                markerWidth = 0;
                fillPaint.setColor(Color.parseColor("#4c728cdc"));
                strokePaint.setColor(Color.parseColor("#cc6381db"));
                break;
        }
    }

    public void setLocation(BDLocation location, LatLng latLng) {
        this.location = location;
        // With no explicit point the location's own coordinates are used, so location must be
        // non-null in that case. getCorrectLatlng returns whichever point was stored.
        if (latLng == null) {
            this.latlng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            this.latlng = latLng;
        }
    }

    public LatLng getCorrectLatlng() {
        return latlng;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (screenPoint != null) {
            // 画精度圈
            canvas.drawCircle(screenPoint.x, screenPoint.y, radiusPx, fillPaint);
            canvas.drawCircle(screenPoint.x, screenPoint.y, radiusPx, strokePaint);
            // 画定位点
            if (circleBitmap != null && !circleBitmap.isRecycled()) {
                canvas.drawBitmap(circleBitmap,
                        screenPoint.x - circleBitmap.getWidth() / 2,
                        screenPoint.y - circleBitmap.getHeight() / 2, bitmapPaint);
            }

            // The arc is drawn only in the ring styles, where markerWidth is the ring bitmap's
            // width.
            if (markerWidth != 0) {
                // 画圈
                float degrees = 270 + compassAngle;
                // Start angle 270 points straight up on the canvas and is turned by compassAngle.
                // The sweep is the device heading's offset from that bearing, wrapped into
                // -180..180; for example, heading 10 and compassAngle 350 give -340, which wraps
                // to 20.
                float sweep = heading - compassAngle;
                if (sweep > 180) {
                    sweep -= 360;
                } else if (sweep < -180) {
                    sweep += 360;
                }
                arcSweep = sweep;
                // Three bands pick the colour: within 20 degrees either way, between 20 and 40
                // exclusive, and 40 or more. Every wrapped sweep falls in exactly one band.
                if(arcSweep >= -20 && arcSweep <= 20) {
                    arcPaint.setColor(Color.parseColor("#ace639"));
                }else if((arcSweep > 20 && arcSweep < 40) || (arcSweep > -40 && arcSweep < -20)) {
                    arcPaint.setColor(Color.parseColor("#ffe832"));
                } else if (((arcSweep >= 40) && (arcSweep <= 180)) || ((arcSweep >= -180) && (arcSweep <= -40))) {
                    arcPaint.setColor(Color.parseColor("#ff636e"));
                }
                // Inset by half the stroke so the arc stays inside the ring. For example,
                // markerWidth 60 and stroke 15 give 60/2 - 15/2 = 23 on each side of the centre, a
                // 46 px box.
                RectF rectf = new RectF(screenPoint.x - markerWidth / 2 + strokeWidth / 2,
                        screenPoint.y - markerWidth / 2 + strokeWidth / 2,
                        screenPoint.x + markerWidth / 2 - strokeWidth / 2,
                        screenPoint.y + markerWidth / 2 - strokeWidth / 2);
                arcPaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rectf, degrees, arcSweep, false, arcPaint);
            }

            // 画箭头
            if (dotBitmap != null && !dotBitmap.isRecycled()) {
                // A fresh rotated copy is made on every draw; the field keeps the latest one so
                // onDestroy can release it.
                rotatedDotBitmap = BitmapUtil.adjustPhotoRotation(dotBitmap, compassAngle);
                if (rotatedDotBitmap != null && !rotatedDotBitmap.isRecycled()) {
                    canvas.drawBitmap(rotatedDotBitmap, screenPoint.x - rotatedDotBitmap.getWidth() / 2,
                            screenPoint.y - rotatedDotBitmap.getHeight() / 2, bitmapPaint);
                }
            }


            if (markerBitmap != null && !markerBitmap.isRecycled()) {
                // The marker is drawn last so it sits on top. The translation puts its top-left
                // corner in place, and markerMatrix rotates it about the bitmap centre, which
                // keeps that centre on screenPoint.
                canvas.translate(screenPoint.x - markerBitmap.getWidth() / 2,
                        screenPoint.y - markerBitmap.getHeight() / 2);
                canvas.drawBitmap(markerBitmap, markerMatrix, bitmapPaint);
            }
        }
        super.onDraw(canvas);
    }

    public void onDestroy() {
        // Releases the bitmaps, then stops the refresh loop and the sensor updates that the
        // constructor started.
        BitmapUtil.releaseBitmap(markerBitmap);
        BitmapUtil.releaseBitmap(circleBitmap);
        BitmapUtil.releaseBitmap(dotBitmap);
        BitmapUtil.releaseBitmap(rotatedDotBitmap);

        removeCallbacks(refreshRunnable);
        sensorManager.unregisterListener(sensorListener);
    }
}
