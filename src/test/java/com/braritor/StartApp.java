/*
 * Drives the app's first screens under Robolectric with native graphics, so the saved PNGs show
 * real drawn pixels. Either one activity named by a property is opened at once, or the launcher
 * screen is shown first and the next screen is shown once its map markers stop changing. Every
 * shown screen is printed via AppHarness.texts and drawn via AppHarness.savePng.
 */
package com.braritor;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.app.FragmentActivity;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.braritor.yj_ecopark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The app's start command (README): the API server stand-in, then the launcher screen, then the screen it
 * leads to; prints each screen's texts and saves a PNG of each to target/screens. Not a test: surefire's
 * patterns skip it, `mvn -q test -Dtest=StartApp` runs it. -Dopen=<activity class> opens that screen
 * instead, with -Dextra.<key>=<value> string extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server runs before any screen starts, so the first requests can reach it.
        AppHarness.server();
        File dir = new File("target/screens");
        String open = System.getProperty("open");
        if (open != null) {
            Intent intent = new Intent();
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("extra.")) {
                    // substring(6) strips "extra.", so -Dextra.title=Map becomes the string extra
                    // "title" with value "Map".
                    intent.putExtra(name.substring(6), System.getProperty(name));
                }
            }
            // The screen is shown right after setup, with no wait for server answers.
            show(AppHarness.start(Class.forName(open).asSubclass(Activity.class), intent), dir);
            return;
        }
        Activity welcome = AppHarness.start(AppHarness.launcher(), new Intent(Intent.ACTION_MAIN));
        // Shown before the looper runs on, so the PNG captures the welcome screen's first state.
        show(welcome, dir);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Activity home = AppHarness.startNext(welcome);
        // seen[0] is the last marker count; seen[1] is how many polls in a row that count stayed
        // the same.
        int[] seen = {-1, 0};
        AppHarness.waitFor("the park's markers on the map, settled", () -> {
            SupportMapFragment map = (SupportMapFragment) ((FragmentActivity) home).getSupportFragmentManager()
                    .findFragmentById(R.id.map_frame);
            int count = map == null ? 0 : map.getBaiduMap().getMarkers().size();
            // The streak restarts whenever the count changes: counts 3, 5, 5 give streaks 0, 0, 1.
            seen[1] = count == seen[0] ? seen[1] + 1 : 0;
            seen[0] = count;
            Thread.sleep(100);
            // Needs at least one marker and 20 unchanged polls. At 100 ms here plus waitFor's 20
            // ms, that is about 2.4 s of stability, all within waitFor's 20 s limit.
            return count > 0 && seen[1] >= 20;
        });
        show(home, dir);
        SupportMapFragment map = (SupportMapFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.map_frame);
        // A marker without extra info prints an empty id.
        for (Marker marker : map.getBaiduMap().getMarkers()) {
            System.out.println("marker " + (marker.getExtraInfo() == null ? "" : marker.getExtraInfo().get("id"))
                    + " at " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
    }

    private static void show(Activity activity, File dir) throws Exception {
        // Files are named by simple class name, so two screens of the same class would share one
        // PNG.
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + "\n" + AppHarness.texts(activity.getWindow().getDecorView()));
        File png = new File(dir, name + ".png");
        AppHarness.savePng(activity, png);
        System.out.println("(saved " + png + ")");
    }
}
