package com.braritor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.braritor.communal.util.UserSession;
import com.braritor.http.RestAdapter;
import com.braritor.map.activity.BaiduMapDetailActivity;
import com.braritor.map.controller.KeyManager;
import com.braritor.my.country.UserAccount;
import com.braritor.yj_ecopark.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** The rules the park map's jobs rest on: marker zoom bands and collisions, GPS quality, the next route spot, the lock, downloads. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    private static int accounts;
    /** The API server stand-in; AppHarness.server() is called only as a screen opens (it renews the event bus). */
    private static ApiServer server;
    private ServiceController<AudioService> audio;

    @org.junit.Before
    public void anonymous() {
        UserSession.loginOut();
    }

    @After
    public void clear() throws Exception {
        // lets this test's answers still on their way from the server land here, not in the next test
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        System.clearProperty("baidu.location");
        if (audio != null) {
            audio.destroy();
        }
        String root = com.braritor.base.AppConfig.getAttractionRootDirectory("1001");
        delete(new java.io.File(root));
        delete(new java.io.File(root + ".zip"));
    }

    private static void delete(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Far out only the park's own marker shows; at 14 the spots are collision-checked so overlapping
     * icons are dropped; from 15 the regions join; close in, the spot at the centre shows.
     */
    @Test
    public void zoomBandsAndMarkerCollisions() throws Exception {
        BaiduMapDetailActivity home = home();
        BaiduMap map = map(home);
        com.baidu.mapapi.model.LatLng centre = map.getMapStatus().target;
        map.performMapStatusChange(new com.baidu.mapapi.map.MapStatus.Builder().zoom(13).build());
        waitFor("only the park", () -> shownIds(home).equals(ids("1001")));
        map.performMapStatusChange(new com.baidu.mapapi.map.MapStatus.Builder().zoom(14).build());
        waitFor("some spots", () -> !shownIds(home).contains("1001") && spots(home) > 0);
        assertTrue(spots(home) < 5);
        assertFalse(shownIds(home).contains("A1"));
        map.performMapStatusChange(new com.baidu.mapapi.map.MapStatus.Builder().zoom(16).build());
        waitFor("the regions", () -> shownIds(home).containsAll(ids("A1", "A2")));
        map.performMapStatusChange(new com.baidu.mapapi.map.MapStatus.Builder()
                .target(new com.baidu.mapapi.model.LatLng(35.17610, 106.87450)).zoom(20).build());
        waitFor("the spot in view", () -> shownIds(home).contains("1103") && !shownIds(home).contains("1105"));
        assertNotNull(centre);
    }

    /** The GPS warning follows the fix's accuracy (16-30 m orange, over 30 m red); a locked park plays nothing by itself. */
    @Test
    public void gpsQualityBandsAndNoAutoPlayWhileLocked() throws Exception {
        shadowOf((android.location.LocationManager) application().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        System.setProperty("baidu.location", "35.17300,106.87650,10");
        BaiduMapDetailActivity home = home();
        TextView alert = (TextView) home.findViewById(R.id.gps_signal_alert);
        assertEquals(View.GONE, alert.getVisibility());
        System.setProperty("baidu.location", "35.17300,106.87650,25");
        waitFor("the orange warning", () -> alert.getVisibility() == View.VISIBLE
                && alert.getCurrentTextColor() == android.graphics.Color.parseColor("#FFAF22"));
        System.setProperty("baidu.location", "35.17300,106.87650,40");
        waitFor("the red warning", () -> alert.getCurrentTextColor() == android.graphics.Color.parseColor("#FF636E"));
        assertNull(shadowOf(application()).getNextStartedService());
    }

    /** In route mode the next spot is the first unplayed one after the last played; none after the route's end. */
    @Test
    public void nextRouteSpotSkipsPlayedOnes() throws Exception {
        payWithPoints(login());
        BaiduMapDetailActivity home = home();
        click(home.findViewById(R.id.menu));
        click(withText(latestPopup().getContentView(), "环湖经典线"));
        waitFor("the route", () -> hasRoute(home) && shownIds(home).contains("1104"));
        com.braritor.map.provider.MapOverlayProvider provider = provider(home);
        assertEquals("1101", provider.getNextLineNotPlayedSpotInfo().getSpotId());
        com.braritor.map.provider.MapContract.playedSpot(application(), "1001", new String[]{"1101", "1102"});
        assertEquals("1103", provider.getNextLineNotPlayedSpotInfo().getSpotId());
        com.braritor.map.provider.MapContract.playedSpot(application(), "1001", new String[]{"1104"});
        assertNull(provider.getNextLineNotPlayedSpotInfo());
    }

    /** A guest's pay window sends the guest to log in, for points and for cash alike. */
    @Test
    public void lockedParkSendsAGuestToLogIn() throws Exception {
        BaiduMapDetailActivity guest = home();
        map(guest).performMarkerClick(marker(guest, "1102"));
        idle();
        click(guest.findViewById(R.id.air_spot_player));
        PopupWindow pay = latestPopup();
        assertTrue(pay.isShowing());
        click(pay.getContentView().findViewById(R.id.submit));
        assertEquals(com.braritor.my.activity.UserActivity.class.getName(),
                shadowOf(application()).getNextStartedActivity().getComponent().getClassName());
        click(pay.getContentView().findViewById(R.id.alipay));
        assertEquals(com.braritor.my.activity.UserActivity.class.getName(),
                shadowOf(application()).getNextStartedActivity().getComponent().getClassName());
        assertNull(KeyManager.getInstance().getkey("1001"));
    }

    /** A spot card shows its distance in whole metres nearby and in kilometres with one decimal from afar. */
    @Test
    public void distanceInMetresThenKilometres() throws Exception {
        System.setProperty("baidu.location", "35.17400,106.87520,10");
        BaiduMapDetailActivity home = home();
        map(home).performMarkerClick(marker(home, "1102"));
        idle();
        TextView distance = (TextView) home.findViewById(R.id.air_spot_dis);
        assertTrue(distance.getText().toString(), distance.getText().toString().matches("1[0-9]{2}m"));
        System.setProperty("baidu.location", "35.54270,106.66520,10");
        waitFor("a far card", () -> {
            map(home).performMarkerClick(marker(home, "1102"));
            return distance.getText().toString().matches("[0-9]+\\.[0-9]km");
        });
    }

    /** Without storage permission the offline button asks for it and opens no download. */
    @Test
    public void offlineDownloadNeedsStoragePermission() throws Exception {
        BaiduMapDetailActivity home = home();
        click(home.findViewById(R.id.scenic_detail));
        View offline = home.findViewById(R.id.air_offline);
        click(offline);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof com.braritor.map.dialog.OfflineMapDownDialog && dialog.isShowing());
        assertEquals("离线", ((TextView) offline).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Lets FileDownloader's service bind, as the system would start it for the app. */
    private static void bindDownloadService() {
        Class<com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService> type =
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        android.content.ComponentName name = new android.content.ComponentName(application(), type);
        com.liulishuo.filedownloader.services.FileDownloadService service = Robolectric.buildService(type).create().get();
        android.os.IBinder binder = service.onBind(new Intent(application(), type));
        shadowOf(application()).setComponentNameAndServiceForBindService(name, binder);
    }

    /** Buys the park guide with points the test gives the account, as the pay window's points button does. */
    private static void payWithPoints(String account) {
        server.setPoints(account, 200);
        RestAdapter.getAdapter().getRestMethod().keyPayment(account, "K1001", "Point").blockingFirst();
        KeyManager.getInstance().BindKey();
        waitFor("the key", () -> KeyManager.getInstance().getkey("1001") != null);
    }

    /** Opens the home map as the launcher does and waits for the park's spots on it. */
    private static BaiduMapDetailActivity home() throws Exception {
        server = AppHarness.server();
        // as in a fresh process, the player's controller is made anew on the event bus the harness just renewed
        java.lang.reflect.Field player = com.braritor.communal.player.AudioController.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, null);
        BaiduMapDetailActivity home = AppHarness.start(BaiduMapDetailActivity.class, new Intent());
        waitFor("the park's spots", () -> shownIds(home).containsAll(ids("1101", "1102", "1103", "1104", "1105")));
        return home;
    }

    /** Waits as the harness does while time passes on the main looper (the app's delayed steps run). */
    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) {
        AppHarness.waitFor(what, () -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** Logs a new account in the way the login screen does: UserSession.setUser, then the home page from Zone. */
    private static String login() {
        server = AppHarness.server();
        RestAdapter.ApiService api = RestAdapter.getAdapter().getRestMethod();
        String phone = String.format("1392%07d", ++accounts);
        api.sendRegSMS(phone).blockingFirst();
        UserAccount user = api.registerByPhone(phone, "secret1", server.lastSmsCode(phone), "", null, null, 1, "test", "test")
                .blockingFirst().getData();
        UserSession.setUser(user);
        UserSession.setMyHomePage(api.myZone(user.getAccount().getId()).blockingFirst().getData());
        idle();
        return user.getAccount().getId();
    }

    /** Hands the player commands the app sent to the audio service, as the system would. */
    private void runAudioService() {
        Intent command;
        while ((command = shadowOf(application()).getNextStartedService()) != null) {
            if (!AudioService.class.getName().equals(command.getComponent().getClassName())) {
                continue;
            }
            if (audio == null) {
                audio = Robolectric.buildService(AudioService.class, command).create();
            }
            audio.withIntent(command).startCommand(0, 1);
            idle();
        }
    }


    private static boolean hasRoute(Activity home) {
        for (com.baidu.mapapi.map.Overlay o : map(home).getOverlays()) {
            if (o instanceof Polyline) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> mustPlayIds(Activity home) {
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
    private static PopupWindow popup(BaiduMapDetailActivity home, String field) throws Exception {
        Object fragment = home.getSupportFragmentManager().findFragmentById(R.id.mapPanel);
        java.lang.reflect.Field f = fragment.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (PopupWindow) f.get(fragment);
    }


    private static int spots(Activity home) {
        int n = 0;
        for (String id : shownIds(home)) {
            n += id.startsWith("110") ? 1 : 0;
        }
        return n;
    }

    private static com.braritor.map.provider.MapOverlayProvider provider(BaiduMapDetailActivity home) throws Exception {
        Object fragment = home.getSupportFragmentManager().findFragmentById(R.id.mapPanel);
        java.lang.reflect.Field f = fragment.getClass().getDeclaredField("mapDataProvider");
        f.setAccessible(true);
        return (com.braritor.map.provider.MapOverlayProvider) f.get(fragment);
    }

    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    private static BaiduMap map(Activity home) {
        return ((SupportMapFragment) ((BaiduMapDetailActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.map_frame)).getBaiduMap();
    }

    private static Set<String> shownIds(Activity home) {
        Set<String> shown = new HashSet<>();
        SupportMapFragment fragment = (SupportMapFragment) ((BaiduMapDetailActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.map_frame);
        if (fragment != null) {
            for (Marker marker : fragment.getBaiduMap().getMarkers()) {
                if (marker.getExtraInfo() != null) {
                    shown.add(marker.getExtraInfo().getString("id"));
                }
            }
        }
        return shown;
    }

    private static Marker marker(Activity home, String id) {
        for (Marker marker : map(home).getMarkers()) {
            if (marker.getExtraInfo() != null && id.equals(marker.getExtraInfo().getString("id"))) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + id);
    }

    private static Set<String> ids(String... ids) {
        Set<String> set = new HashSet<>();
        java.util.Collections.addAll(set, ids);
        return set;
    }

    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(application()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        assertFalse("no view shows " + text, found.isEmpty());
        return found.get(0);
    }

    private static void collect(View view, String text, List<View> found) {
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
