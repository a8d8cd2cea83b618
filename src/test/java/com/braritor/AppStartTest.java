/*
 * Starts the test API server and checks that the manifest's launcher resolves to WelcomeActivity.
 * It then starts the welcome screen and advances the main looper, after which the welcome screen
 * must be finishing. The activity it asked for is started next and must be the map screen. The
 * test waits until that screen's map shows markers carrying the five expected spot ids.
 */
package com.braritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.braritor.map.activity.BaiduMapDetailActivity;
import com.braritor.map.activity.WelcomeActivity;
import com.braritor.yj_ecopark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The launcher leads to the home map, which shows the park's spots from the server on the map. */
    @Test
    public void launcherLeadsToTheParkMapWithItsSpots() throws Exception {
        AppHarness.server();
        assertEquals(WelcomeActivity.class, AppHarness.launcher());
        Activity welcome = AppHarness.start(AppHarness.launcher(), new Intent(Intent.ACTION_MAIN));
        // Advances the main looper clock by five seconds, so that tasks posted with up to that
        // delay run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(welcome.isFinishing());
        BaiduMapDetailActivity home = (BaiduMapDetailActivity) AppHarness.startNext(welcome);

        Set<String> shown = new HashSet<>();
        AppHarness.waitFor("the park's spots on the map", () -> {
            SupportMapFragment map = (SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map_frame);
            // Cleared on each poll, so only the markers present right now are counted.
            shown.clear();
            if (map != null) {
                for (Marker marker : map.getBaiduMap().getMarkers()) {
                    // Markers without extra info are ignored; only markers carrying an id count.
                    if (marker.getExtraInfo() != null) {
                        shown.add(marker.getExtraInfo().getString("id"));
                    }
                }
            }
            // containsAll, so markers beyond these five do not fail the test.
            return shown.containsAll(java.util.Arrays.asList("1101", "1102", "1103", "1104", "1105"));
        });
    }
}
