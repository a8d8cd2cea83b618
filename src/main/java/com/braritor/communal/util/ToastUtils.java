/*
 * Keeps one toast on screen for a chosen time by re-showing it from the main thread every 3300 ms
 * until stopped. A single lazily created instance owns the toast and the handler. A duration of -1
 * leaves the toast repeating until stop is called.
 */
package com.braritor.communal.util;

import android.os.Handler;
import android.widget.Toast;

import com.braritor.base.MapApplication;

/**
 * 可以自定义时间的提示框
 */
public class ToastUtils {

    public Toast toast = null;
    private String message;
    private static ToastUtils instance;
    private Handler handler = null;

    private ToastUtils() {
        handler = new Handler(MapApplication.getInstance().getMainLooper());
        toast = Toast.makeText(MapApplication.getInstance(), "", Toast.LENGTH_LONG);
    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            toast.setText(message);
            toast.show();
            // Re-posting itself keeps the toast visible beyond Toast.LENGTH_LONG; removeCallbacks
            // in stop breaks the loop.
            handler.postDelayed(this, 3300);
        }
    };

    public void show(String message, final long duration) {
        this.message = message;
        handler.post(updateRunnable);
        if (duration != -1) {
            // A background thread sleeps for duration milliseconds, then stops the loop and
            // cancels the toast.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(duration);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ToastUtils.this.stop();
                }
            }.start();
        }

    }

    public void stop() {
        handler.removeCallbacks(updateRunnable);
        toast.cancel();
    }
}
