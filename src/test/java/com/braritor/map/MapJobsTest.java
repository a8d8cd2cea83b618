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

/** The park map's jobs as a user reaches them from the home map, against the API server and SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private static int accounts;
    private ServiceController<AudioService> audio;

    @After
    public void clear() {
        System.clearProperty("baidu.location");
        if (audio != null) {
            audio.destroy();
        }
    }

    /** J2: the menu switches the map from the park's spots to its toilets, and back. */
    @Test
    public void menuSwitchesWhatTheMapShows() throws Exception {
        BaiduMapDetailActivity home = home();
        click(home.findViewById(R.id.menu));
        View menu = latestPopup().getContentView();
        click(withText(menu, "厕所"));
        waitFor("the toilets", () -> shownIds(home).containsAll(ids("1301", "1302"))
                && !shownIds(home).contains("1101"));
        click(home.findViewById(R.id.menu));
        click(withText(latestPopup().getContentView(), "游玩点"));
        waitFor("the spots again", () -> shownIds(home).contains("1101") && !shownIds(home).contains("1301"));
    }

    /** J3: tapping a spot's marker opens its card with its name and remark. */
    @Test
    public void spotMarkerOpensItsCard() throws Exception {
        BaiduMapDetailActivity home = home();
        assertTrue(map(home).performMarkerClick(marker(home, "1102")));
        idle();
        View card = home.findViewById(R.id.spot_air_mgr_frame);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("翠湖", text(card, R.id.air_spot_title));
        assertEquals("园区中心的天然湖泊", text(card, R.id.air_spot_content));
    }

    /**
     * J13, J4: a new account finds the guide locked (play opens the pay window); points it lacks pay nothing;
     * points it has unlock the park, and then play starts the spot's audio through the player service.
     */
    @Test
    public void unlockWithPointsThenPlayTheSpotsAudio() throws Exception {
        String account = login();
        BaiduMapDetailActivity home = home();
        map(home).performMarkerClick(marker(home, "1102"));
        idle();
        click(home.findViewById(R.id.air_spot_player));
        PopupWindow pay = latestPopup();
        assertTrue(pay.isShowing());
        assertNull(shadowOf(application()).getNextStartedService());

        click(pay.getContentView().findViewById(R.id.submit));
        waitFor("the refusal", () -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());
        assertNull(KeyManager.getInstance().getkey("1001"));

        AppHarness.server().setPoints(account, 250);
        Thread.sleep(3100); // the pay button takes one tap in 3 s
        click(pay.getContentView().findViewById(R.id.submit));
        waitFor("the key", () -> KeyManager.getInstance().getkey("1001") != null);
        assertEquals(50, AppHarness.server().points(account));
        waitFor("the pay window closing", () -> !pay.isShowing());

        map(home).performMarkerClick(marker(home, "1102"));
        idle();
        click(home.findViewById(R.id.air_spot_player));
        runAudioService();
        waitFor("the spot's audio playing", () -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            runAudioService();
            return AudioService.isPlaying;
        });
        assertTrue(AudioService.playUrl.endsWith("/audio/1102.mp3"));
    }


    /** J11, J5: the park card shows the park; its open-time row opens the guide dialog; its address plans a walk there. */
    @Test
    public void parkCardShowsTheParkAndPlansAWalkToIt() throws Exception {
        BaiduMapDetailActivity home = home();
        click(home.findViewById(R.id.scenic_detail));
        View card = home.findViewById(R.id.scenic_spot_air_mgr_frame);
        waitFor("the park card", () -> card.getVisibility() == View.VISIBLE);
        assertEquals("翠湖生态园", text(card, R.id.air_title));
        assertEquals("城东翠湖路1号", text(card, R.id.air_loc_tv));
        assertEquals(View.VISIBLE, card.findViewById(R.id.air_active).getVisibility());
        click(card.findViewById(R.id.air_time));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHarness.texts(dialog.getWindow().getDecorView()).contains("成人80元，儿童40元"));
        dialog.dismiss();

        click(card.findViewById(R.id.air_loc));
        waitFor("the walking route", () -> home.findViewById(R.id.quit_navi_btn).getVisibility() == View.VISIBLE);
        assertTrue(hasRoute(home));
        click(home.findViewById(R.id.quit_navi_btn));
        assertFalse(hasRoute(home));
    }

    /** J7: the spot list shows the park's spots; a keyword keeps only the matching ones. */
    @Test
    public void spotListSearchesByKeyword() throws Exception {
        BaiduMapDetailActivity home = home();
        map(home).performMarkerClick(marker(home, "1101"));
        idle();
        click(home.findViewById(R.id.air_spot_list));
        View list = home.findViewById(R.id.spot_list_mgr_frame);
        assertEquals(View.VISIBLE, list.getVisibility());
        com.braritor.map.adapter.SpotListAdapter adapter =
                ((com.braritor.map.view.SpotListMgr) list).getSpotListAdapter();
        assertEquals(5, adapter.getGroupCount());
        assertEquals("南门广场", adapter.getGroup(0).getName());
        click(list.findViewById(R.id.head_search));
        ((android.widget.EditText) list.findViewById(R.id.head_search_et)).setText("竹林");
        idle();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("竹林栈道", adapter.getGroup(0).getName());
    }

    /** J8: in toilet mode a toilet's marker opens its card with its name and distance. */
    @Test
    public void toiletMarkerOpensItsCard() throws Exception {
        BaiduMapDetailActivity home = home();
        click(home.findViewById(R.id.menu));
        click(withText(latestPopup().getContentView(), "厕所"));
        waitFor("the toilets", () -> shownIds(home).contains("1301"));
        assertTrue(map(home).performMarkerClick(marker(home, "1301")));
        idle();
        View card = home.findViewById(R.id.device_air_mgr_frame);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("南门卫生间", text(card, R.id.air_device_name));
        assertTrue(text(card, R.id.air_device_dis).matches(".*\\d+.*"));
    }

    /** J12: in food mode the product card opens the restaurant's page. */
    @Test
    public void foodCardOpensTheRestaurant() throws Exception {
        BaiduMapDetailActivity home = home();
        click(home.findViewById(R.id.menu));
        click(withText(latestPopup().getContentView(), "美食"));
        View pager = home.findViewById(R.id.consumption_pager);
        waitFor("the food cards", () -> pager.getVisibility() == View.VISIBLE);
        long now = android.os.SystemClock.uptimeMillis();
        pager.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 52, 51, 0));
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.braritor.map.activity.RestaurantDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("extra_id"));
    }

    /** J9, J10, J13: must-play and tour-route modes are locked for a new user; once paid, the route draws its line and spots. */
    @Test
    public void mustPlayAndTourRouteModes() throws Exception {
        String account = login();
        BaiduMapDetailActivity home = home();
        click(home.findViewById(R.id.menu));
        click(withText(latestPopup().getContentView(), "必玩清单"));
        PopupWindow pay = latestPopup();
        waitFor("the must-play markers", () -> !mustPlayIds(home).isEmpty());
        assertTrue(pay.isShowing());
        click(pay.getContentView().findViewById(R.id.btn_cancel));
        assertEquals("请激活景点", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isShowing());

        AppHarness.server().setPoints(account, 200);
        click(pay.getContentView().findViewById(R.id.submit));
        waitFor("the key", () -> KeyManager.getInstance().getkey("1001") != null && !pay.isShowing());

        click(home.findViewById(R.id.menu));
        click(withText(latestPopup().getContentView(), "环湖经典线"));
        waitFor("the route", () -> hasRoute(home) && shownIds(home).containsAll(ids("1101", "1102", "1103", "1104"))
                && !shownIds(home).contains("1105"));
    }

    /** J15: the card of a spot with an indoor map opens it, with its floors and pins. */
    @Test
    public void indoorMapShowsFloorsAndPins() throws Exception {
        BaiduMapDetailActivity home = home();
        map(home).performMarkerClick(marker(home, "1104"));
        idle();
        View indoor = home.findViewById(R.id.air_spot_indoor);
        assertEquals(View.VISIBLE, indoor.getVisibility());
        click(indoor);
        Activity detail = AppHarness.startNext(home);
        waitFor("the floors", () -> ((ViewGroup) detail.findViewById(R.id.floor)).getChildCount() > 0);
        String texts = AppHarness.texts(detail.findViewById(R.id.floor));
        assertTrue(texts, texts.contains("1F"));
        assertTrue(AppHarness.texts(detail.getWindow().getDecorView()).contains("生态展馆"));
    }

    /** J15a: first run shows the guide, then the park card; the ad shows; the head opens the user centre; back twice exits. */
    @Test
    public void firstRunGuideAdUserCentreAndExit() throws Exception {
        BaiduMapDetailActivity home = home();
        PopupWindow guide = popup(home, "useGuidePopwindow");
        assertTrue("no first-run guide", guide != null && guide.isShowing());
        PopupWindow ad = popup(home, "advPopwindow");
        assertTrue("no ad", ad != null && ad.isShowing());
        guide.dismiss();
        View card = home.findViewById(R.id.scenic_spot_air_mgr_frame);
        waitFor("the park card", () -> card.getVisibility() == View.VISIBLE);

        click(home.findViewById(R.id.back));
        assertEquals(com.braritor.my.activity.MyActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.spot_air_mgr_frame).setVisibility(View.GONE);
        card.setVisibility(View.GONE);
        home.onHomeAsUpClick();
        assertEquals("再按一次退出" + home.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onHomeAsUpClick();
        idle();
        assertTrue(home.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the home map as the launcher does and waits for the park's spots on it. */
    private static BaiduMapDetailActivity home() throws Exception {
        AppHarness.server();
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
        ApiServer server = AppHarness.server();
        RestAdapter.ApiService api = RestAdapter.getAdapter().getRestMethod();
        String phone = String.format("1391%07d", ++accounts);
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
