/*
 * Routes audio to the earpiece while something is near the proximity sensor and back to the
 * speaker when it moves away, as long as the ear-mode preference is on. start registers this
 * object for sensor events. A near reading switches to communication mode with the speakerphone
 * off and holds a screen-off proximity wake lock, and a far reading switches to normal mode with
 * the speakerphone on and releases the lock. stop unregisters, restores the normal route if the
 * last reading was near, and releases the lock. One instance is shared, and it keeps the context
 * passed on the first getInstance call.
 */
package com.braritor.communal.player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.widget.Toast;

import com.braritor.communal.util.SharedPrefsUtils;

/**
 * 音频播放模式管理
 */

public class ProximityAudioRouter implements SensorEventListener {

    /**
     * Used only as the wake lock tag.
     */
    private static final String TAG = "AudioManagerUtils";
    private static ProximityAudioRouter instance;

    private Context context;
    private AudioManager audioManager;
    PowerManager.WakeLock wakeLock;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * True after a near reading; cleared by start, stop and far readings. It decides whether stop
     * must restore the speaker and whether a far reading shows the toast.
     */
    boolean near = false;


    private ProximityAudioRouter(Context context) {
        this.context = context;
        // 获得音频管理对象
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 传感器管理者，监听距离
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 接近时会回调
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public static ProximityAudioRouter getInstance(Context context) {
        if (instance == null) {
            // Created on the first call; later calls ignore their context argument.
            instance = new ProximityAudioRouter(context);
        }
        return instance;
    }

    public void start() {
        // The preference defaults to true when it has never been stored, so ear mode is on unless
        // it is turned off explicitly.
        if (!isEarModeEnabled()) {
            releaseWakeLock();
            return;
        }

        if (this.sensorManager != null) {
            this.sensorManager.registerListener(this, this.proximitySensor, SensorManager
                    .SENSOR_DELAY_NORMAL);
        }
        // Resets the flag without touching the current audio mode.
        this.near = false;
    }

    private boolean isEarModeEnabled() {
        return SharedPrefsUtils.getBoolean(context, "pref_key_ear_mode", true);
    }

    public void setOpen(boolean open) {
        // Opening while the preference is off only releases the wake lock, because start returns
        // early.
        if (!open) {
            stop();
        } else {
            start();
        }
    }

    /**
     * stop watching proximity sensor events
     */
    public void stop() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
        // The route is restored only after a near reading, so stopping after a far reading or
        // before any reading leaves the audio mode unchanged.
        if (this.near) {
            this.setAudioRoute(AudioManager.MODE_NORMAL);
            this.near = false;
        }
        releaseWakeLock();
    }

    /**
     * check proximity event, set AudioRoute
     *
     * @param event proximity event
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The reading counts as far only at or beyond the sensor's maximum range; with a 5.0
        // range, 5.0 is far and 0.0 is near. The toast appears only on a near-to-far change.
        if (event.values[0] >= this.proximitySensor.getMaximumRange()) { // is far
            if (this.near) {
                Toast.makeText(context, "已从听筒切换回扬声器播放", Toast.LENGTH_LONG).show();
            }
            this.near = false;
            this.setAudioRoute(AudioManager.MODE_NORMAL);
            releaseWakeLock();
        } else {
            this.near = true;
            this.setAudioRoute(AudioManager.MODE_IN_COMMUNICATION);
            acquireWakeLock();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * 设置音频声音输出模式。
     *
     * @param mode MODE_NORMAL：扬声器
     *             MODE_IN_COMMUNICATION：听筒
     */
    private void setAudioRoute(int mode) {
        // Any other mode is ignored, leaving both speakerphone and mode unchanged.
        if (mode == AudioManager.MODE_NORMAL || mode == AudioManager.MODE_IN_COMMUNICATION) {
            if (mode == AudioManager.MODE_NORMAL) {
                audioManager.setSpeakerphoneOn(true);
            } else { // mode = AudioManager.MODE_IN_COMMUNICATION;
                audioManager.setSpeakerphoneOn(false);
            }
            audioManager.setMode(mode);
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Cleared so that acquireWakeLock creates a fresh lock on the next near reading.
            wakeLock = null;
        }
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off while the sensor reports an
            // object near, so a face against the screen does not touch the UI.
            wakeLock = manager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        // acquire is called on a near reading only when the lock is not already held, without a
        // timeout; releaseWakeLock drops the lock once and clears the field so the next near
        // reading creates a fresh one.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }
}
