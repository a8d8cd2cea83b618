/*
 * Counts down with a Handler that reposts tick every second and updates the label, then leaves
 * through goHome, which the skip button also calls. The leaving flag and removeCallbacks make the
 * hand-off happen once, and onDestroy drops any tick still queued.
 */
package com.braritor.map.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseActivity;
import com.braritor.yj_ecopark.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Launcher: a splash page with the app's version that counts down 3, 2, 1 and then opens the park
 * map (BaiduMapDetailActivity), closing itself. "Skip" opens the map at once.
 */
public class WelcomeActivity extends BaseActivity {

    private static final int COUNTDOWN_SECONDS = 3;

    @BindView(R.id.adSkipCount)
    TextView adSkipCount;
    @BindView(R.id.adSkip)
    LinearLayout adSkip;
    @BindView(R.id.adVersion)
    TextView adVersion;

    /**
     * Created on the main thread, so tick runs there and may update the label.
     */
    private final Handler handler = new Handler();
    private int secondsLeft = COUNTDOWN_SECONDS;
    private boolean leaving;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Trace: 3 is shown at start, then 2 after one second, 1 after two, and at the third
            // tick the count reaches 0 and goHome runs.
            secondsLeft--;
            if (secondsLeft <= 0) {
                goHome();
            } else {
                adSkipCount.setText(String.valueOf(secondsLeft));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setContentViewStyle(1);
        ButterKnife.bind(this);
        try {
            adVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info cannot be found, the version label is left blank.
            adVersion.setText("");
        }
        adSkipCount.setText(String.valueOf(secondsLeft));
        handler.postDelayed(tick, 1000);
    }

    @OnClick(R.id.adSkip)
    public void clickSkip(View view) {
        goHome();
    }

    private void goHome() {
        // Both the timer and the skip button reach here; the flag keeps a second map screen from
        // being started.
        if (leaving) {
            return;
        }
        leaving = true;
        handler.removeCallbacks(tick);
        startActivity(new Intent(this, BaiduMapDetailActivity.class).putExtra("extra_id", AppConfig.spotId));
        finish();
    }

    @Override
    protected void onDestroy() {
        // When the screen closes some other way, for example with Back, the queued tick is dropped
        // so it cannot open the map afterwards.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
