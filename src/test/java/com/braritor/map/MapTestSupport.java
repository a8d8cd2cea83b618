package com.braritor.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.SupportMapFragment;
import com.braritor.AppHarness;
import com.braritor.communal.player.service.AudioService;
import com.braritor.http.RestAdapter;
import com.braritor.map.activity.BaiduMapDetailActivity;
import com.braritor.map.controller.KeyManager;
import com.braritor.yj_ecopark.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** Helpers the map tests share: the home map, logins, the audio service, markers, views. */
final class MapTestSupport {

    /** The API server stand-in; AppHarness.server() is called only as a screen opens (it renews the event bus). */
    static ApiServer server;
    /**
     * A single controller serves all the commands in one test, so later commands reach the same
     * service; afterTest destroys it.
     */
    private static ServiceController<AudioService> audio;

    private MapTestSupport() {
    }

    /** Common after-test clean-up: lets late answers land, clears the fix, stops the player, drops the park's files. */
    static void afterTest() throws Exception {
        // lets this test's answers still on their way from the server land here, not in the next test
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // With the property cleared, the next test has no fix unless it sets one.
        System.clearProperty("baidu.location");
        if (audio != null) {
            audio.destroy();
            audio = null;
        }
        // Both the unpacked park folder and its archive are removed, so no test inherits a
        // finished download.
        String root = com.braritor.base.AppConfig.getAttractionRootDirectory("1001");
        delete(new java.io.File(root));
        delete(new java.io.File(root + ".zip"));
    }

    static void delete(java.io.File file) {
        // listFiles returns null for a plain file or a missing path, so this works on both; a
        // delete that fails is ignored.
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Lets FileDownloader's service bind, as the system would start it for the app. */
    static void bindDownloadService() {
        Class<com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService> type =
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        android.content.ComponentName name = new android.content.ComponentName(application(), type);
        // The service is built in this process, and its binder is handed to Robolectric so a
        // bindService to that component receives it.
        com.liulishuo.filedownloader.services.FileDownloadService service = Robolectric.buildService(type).create().get();
        android.os.IBinder binder = service.onBind(new Intent(application(), type));
        shadowOf(application()).setComponentNameAndServiceForBindService(name, binder);
    }

    /** Buys the park guide with points the test gives the account, as the pay window's points button does. */
    static void payWithPoints(String account) {
        // Gives the account 200 points, then pays for key K1001 of park 1001 with the Point method
        // and blocks until the answer arrives.
        server.setPoints(account, 200);
        RestAdapter.getAdapter().getRestMethod().keyPayment(account, "K1001", "Point").blockingFirst();
        // Binding fetches the account's keys, which land asynchronously, hence the wait that
        // follows.
        KeyManager.getInstance().BindKey();
        waitFor("the key", () -> KeyManager.getInstance().getkey("1001") != null);
    }

    /** Opens the home map from the launcher (its skip button) and waits for the park's spots on it. */
    static BaiduMapDetailActivity home() throws Exception {
        server = AppHarness.server();
        // as in a fresh process, the player's controller is made anew on the event bus the harness just renewed
        java.lang.reflect.Field player = com.braritor.communal.player.AudioController.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, null);
        Activity welcome = AppHarness.start(AppHarness.launcher(), new Intent(Intent.ACTION_MAIN));
        // Skips the launcher's ad so the next activity started is the home map.
        click(welcome.findViewById(R.id.adSkip));
        BaiduMapDetailActivity home = (BaiduMapDetailActivity) AppHarness.startNext(welcome);
        // Tests rely on all five spots having loaded before they change zoom or click markers.
        waitFor("the park's spots", () -> shownIds(home).containsAll(ids("1101", "1102", "1103", "1104", "1105")));
        return home;
    }

    /** Waits as the harness does while time passes on the main looper (the app's delayed steps run). */
    static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) {
        AppHarness.waitFor(what, () -> {
            // Every poll advances the main looper by 200 ms, so the app's delayed posts run while
            // waiting.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** A new account logged in, as AppHarness.login does it. */
    static String login(String prefix) {
        server = AppHarness.server();
        return AppHarness.login(prefix);
    }

    /** Hands the player commands the app sent to the audio service, as the system would. */
    static void runAudioService() {
        Intent command;
        // Each call removes one started intent, so the loop drains every pending command; commands
        // for other services are dropped.
        while ((command = shadowOf(application()).getNextStartedService()) != null) {
            if (!AudioService.class.getName().equals(command.getComponent().getClassName())) {
                continue;
            }
            if (audio == null) {
                // The service is created once, with the first audio command's intent.
                audio = Robolectric.buildService(AudioService.class, command).create();
            }
            audio.withIntent(command).startCommand(0, 1);
            idle();
        }
    }


    static boolean hasRoute(Activity home) {
        for (com.baidu.mapapi.map.Overlay o : map(home).getOverlays()) {
            if (o instanceof Polyline) {
                return true;
            }
        }
        return false;
    }

    static Set<String> mustPlayIds(Activity home) {
        Set<String> found = new HashSet<>();
        for (Marker marker : map(home).getMarkers()) {
            if (marker.getExtraInfo() != null
                    && com.braritor.map.enu.MarkerType.TYPE_RECOMMEND == marker.getExtraInfo().getSerializable("type")) {
                found.add(marker.getExtraInfo().getString("id"));
            }
        }
        return found;
    }

    /** A popup window the home map holds (the ad, the first-run guide). */
    static PopupWindow popup(BaiduMapDetailActivity home, String field) throws Exception {
        Object fragment = home.getSupportFragmentManager().findFragmentById(R.id.mapPanel);
        java.lang.reflect.Field f = fragment.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (PopupWindow) f.get(fragment);
    }

    static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    static BaiduMap map(Activity home) {
        return ((SupportMapFragment) ((BaiduMapDetailActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.map_frame)).getBaiduMap();
    }

    static Set<String> shownIds(Activity home) {
        Set<String> shown = new HashSet<>();
        SupportMapFragment fragment = (SupportMapFragment) ((BaiduMapDetailActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.map_frame);
        if (fragment != null) {
            // Returns an empty set while the map fragment is not attached yet; markers without
            // extra info, which carry no id, are skipped.
            for (Marker marker : fragment.getBaiduMap().getMarkers()) {
                if (marker.getExtraInfo() != null) {
                    shown.add(marker.getExtraInfo().getString("id"));
                }
            }
        }
        return shown;
    }

    static Marker marker(Activity home, String id) {
        for (Marker marker : map(home).getMarkers()) {
            if (marker.getExtraInfo() != null && id.equals(marker.getExtraInfo().getString("id"))) {
                return marker;
            }
        }
        // Fails the test and names the id instead of returning null.
        throw new AssertionError("no marker " + id);
    }

    static Set<String> ids(String... ids) {
        Set<String> set = new HashSet<>();
        java.util.Collections.addAll(set, ids);
        return set;
    }

    static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(application()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        assertNotNull(view);
        // performClick returns false when the view has no click listener, so this also proves the
        // view is clickable.
        assertTrue(view.performClick());
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        assertFalse("no view shows " + text, found.isEmpty());
        return found.get(0);
    }

    static void collect(View view, String text, List<View> found) {
        // Hidden subtrees are skipped, so a view that is not shown never matches; the first match
        // in depth-first order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
