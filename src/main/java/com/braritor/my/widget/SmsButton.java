/*
 * Button that counts down the seconds after a verification code is requested, staying disabled
 * until the count reaches 0. A runnable posted to the view runs every 300 ms and decrements the
 * count once more than a second has passed since its last decrement. saveCountdown and reset write
 * the remaining count to shared preferences under the key given to startCountdown.
 */
package com.braritor.my.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.braritor.communal.util.SharedPrefsUtils;
import com.braritor.yj_ecopark.R;

public class SmsButton extends AppCompatButton {

    private String countdownKey;
    /**
     * Seconds left; it starts at 60 on each startCountdown.
     */
    private int countdown = 60;

    public SmsButton(Context context) {
        super(context);
    }

    public SmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reset() {
        countdown = 0;
        // countdownKey is whatever startCountdown last set.
        SharedPrefsUtils.putInt(getContext(), countdownKey, countdown);
        setText(getResources().getString(R.string.sms_code_des));
        removeCallbacks(countdownTask);
        setEnabled(true);
    }

    public void startCountdown(String key) {
        countdownKey = key;
        countdown = 60;
        setEnabled(false);
        // Removing before posting keeps a single task chain running, even when the countdown is
        // restarted.
        removeCallbacks(countdownTask);
        post(countdownTask);
    }

    public void saveCountdown() {
        SharedPrefsUtils.putInt(getContext(), countdownKey, countdown);
    }

    /**
     * Starts at 0, so the first run decrements at once and shows 59.
     */
    long lastCheckTime;

    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Polling every 300 ms keeps the visible tick within about 0.3 s of each elapsed
            // second.
            if (System.currentTimeMillis() - lastCheckTime > 1000) {
                lastCheckTime = System.currentTimeMillis();
                countdown--;
                // Returning without reposting ends the chain; the button is enabled and shows its
                // default label.
                if (countdown <= 0) {
                    countdown = 0;
                    setEnabled(true);
                    setText(getResources().getString(R.string.sms_code_des));
                    return;
                } else {
                    setText(getResources().getString(R.string.sms_code_countdown, countdown));
                }
            }
            postDelayed(this, 300);
        }
    };
}
