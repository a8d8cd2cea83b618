package com.braritor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.braritor.map.MapTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritor.AppHarness;
import com.braritor.communal.player.service.AudioService;
import com.braritor.communal.util.UserSession;
import com.braritor.map.activity.BaiduMapDetailActivity;
import com.braritor.map.controller.KeyManager;
import com.braritor.yj_ecopark.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The park map's jobs as a user reaches them from the home map, against the API server and SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    @org.junit.Before
    public void anonymous() {
        UserSession.loginOut();
    }

    @After
    public void clear() throws Exception {
        System.clearProperty("altbeacon.beacons");
        MapTestSupport.afterTest();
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
        waitFor("the spots again", () -> shownIds(home).containsAll(ids("1101", "1102")));
    }

    /** J3: from the app's start, the park's open walking navigation shows the route button on its spot cards. */
    @Test
    public void openWalkingNavigationShowsTheRouteButton() throws Exception {
        AppHarness.server();
        Activity welcome = AppHarness.start(AppHarness.launcher(), new Intent(Intent.ACTION_MAIN));
        waitFor("the home map", welcome::isFinishing);
        Activity home = AppHarness.startNext(welcome);
        waitFor("the park's spots", () -> shownIds(home).contains("1102"));
        map(home).performMarkerClick(marker(home, "1102"));
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.air_spot_nav).getVisibility());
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
     * points it has unlock the park, and then play starts the spot's audio through the player service;
     * when its introduction ends, the spot's story (a clip with no spoken prompt) plays.
     */
    @Test
    public void unlockWithPointsThenPlayTheSpotsAudio() throws Exception {
        String account = login("1391");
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

        server.setPoints(account, 250);
        Thread.sleep(3100); // the pay button takes one tap in 3 s
        click(pay.getContentView().findViewById(R.id.submit));
        waitFor("the key", () -> KeyManager.getInstance().getkey("1001") != null);
        assertEquals(50, server.points(account));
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
        waitFor("the story playing", () -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            runAudioService();
            return AudioService.isPlaying && AudioService.playUrl.endsWith("/audio/1102s.mp3");
        });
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

    /** J8, J13: in toilet mode a toilet's marker opens its card; facility mode shows the facilities and, locked, the pay window. */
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

        click(home.findViewById(R.id.menu));
        click(withText(latestPopup().getContentView(), "设施"));
        PopupWindow pay = latestPopup();
        waitFor("the facilities", () -> shownIds(home).containsAll(ids("1201", "1202", "1205")));
        assertTrue(pay instanceof com.braritor.map.view.TourCoinPopWindow && pay.isShowing());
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

    /** J12: menu 住宿 shows the hotel cards, as 门票 and 美食 show theirs, also after a login has reloaded the map. */
    @Test
    public void lodgingMenuShowsTheHotelCards() throws Exception {
        BaiduMapDetailActivity home = home();
        Object fragment = home.getSupportFragmentManager().findFragmentById(R.id.mapPanel);
        java.lang.reflect.Field ticketInfo = fragment.getClass().getDeclaredField("ticketInfo");
        ticketInfo.setAccessible(true);
        Object guest = ticketInfo.get(fragment);
        View pager = home.findViewById(R.id.consumption_pager);
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                login("1391");
                // the reload ends with the park card, shown 500 ms after the map is set up again
                waitFor("the map set up again for the account", () -> ticketInfo.get(fragment) != guest
                        && home.findViewById(R.id.scenic_spot_air_mgr_frame).getVisibility() == View.VISIBLE);
            }
            click(home.findViewById(R.id.menu));
            click(withText(latestPopup().getContentView(), "住宿"));
            waitFor("the hotel cards", () -> pager.getVisibility() == View.VISIBLE);
            assertTrue(AppHarness.texts(pager), AppHarness.texts(pager).contains("翠湖湖景酒店"));
        }
    }

    /** J9, J10, J13: must-play and tour-route modes are locked for a new user; once paid, the route draws its line and spots. */
    @Test
    public void mustPlayAndTourRouteModes() throws Exception {
        String account = login("1391");
        BaiduMapDetailActivity home = home();
        click(home.findViewById(R.id.menu));
        click(withText(latestPopup().getContentView(), "必玩清单"));
        PopupWindow pay = latestPopup();
        waitFor("the must-play markers", () -> !mustPlayIds(home).isEmpty());
        assertTrue(pay.isShowing());
        click(pay.getContentView().findViewById(R.id.btn_cancel));
        assertEquals("请激活景点", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isShowing());

        server.setPoints(account, 200);
        click(pay.getContentView().findViewById(R.id.submit));
        waitFor("the key", () -> KeyManager.getInstance().getkey("1001") != null && !pay.isShowing());

        click(home.findViewById(R.id.menu));
        click(withText(latestPopup().getContentView(), "环湖经典线"));
        waitFor("the route", () -> hasRoute(home) && shownIds(home).containsAll(ids("1101", "1102", "1103", "1104")));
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
        assertTrue(texts, texts.contains("2F"));
        String shown = AppHarness.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("生态展馆") && shown.contains("湿地的形成"));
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

    /** J6: a paid user's location fix inside a spot's range plays its audio by itself; a 20 m fix shows the GPS warning. */
    @Test
    public void locationNearASpotPlaysItsAudio() throws Exception {
        String account = login("1391");
        payWithPoints(account);
        shadowOf((android.location.LocationManager) application().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        System.setProperty("baidu.location", "35.17300,106.87650,20");
        BaiduMapDetailActivity home = home();
        waitFor("the spot's audio", () -> {
            runAudioService();
            return AudioService.playUrl != null && AudioService.playUrl.endsWith("/audio/1105.mp3");
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.gps_signal_alert).getVisibility());
    }

    /**
     * J23, J4: the global player pauses on an incoming call and goes on when it ends; held to the ear
     * (ear mode) it plays through the earpiece, and back on the speaker with a toast.
     */
    @Test
    public void playerPausesForAPhoneCallAndUsesTheEarpiece() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager)
                application().getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor proximity = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        java.lang.reflect.Field router = com.braritor.communal.player.ProximityAudioRouter.class.getDeclaredField("instance");
        router.setAccessible(true);
        router.set(null, null); // a fresh process: the router is made with this device's sensors
        String account = login("1391");
        payWithPoints(account);
        BaiduMapDetailActivity home = home();
        map(home).performMarkerClick(marker(home, "1101"));
        idle();
        click(home.findViewById(R.id.air_spot_player));
        waitFor("the spot's audio playing", () -> {
            runAudioService();
            return AudioService.isPlaying;
        });
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager)
                application().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
        application().sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        waitFor("the pause", () -> {
            runAudioService();
            return !AudioService.isPlaying;
        });
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE);
        application().sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        waitFor("the audio going on", () -> {
            runAudioService();
            return AudioService.isPlaying;
        });
        assertTrue(AudioService.playUrl.endsWith("/audio/1101.mp3"));

        android.media.AudioManager sound = (android.media.AudioManager)
                application().getSystemService(android.content.Context.AUDIO_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder
                .newBuilder(proximity, new float[]{0f}).build());
        assertEquals(android.media.AudioManager.MODE_IN_COMMUNICATION, sound.getMode());
        assertFalse(sound.isSpeakerphoneOn());
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder
                .newBuilder(proximity, new float[]{5f}).build());
        assertEquals(android.media.AudioManager.MODE_NORMAL, sound.getMode());
        assertTrue(sound.isSpeakerphoneOn());
        assertEquals("已从听筒切换回扬声器播放", ShadowToast.getTextOfLatestToast());
    }

    /** J4: the floating player shows while the spot card's audio is loaded; its buttons pause, resume, rewind, go back to the map from the spot's page and stop it. */
    @Test
    public void playerMenuPausesResumesRewindsAndStopsTheSpotsAudio() throws Exception {
        payWithPoints(login("1391"));
        BaiduMapDetailActivity home = home();
        ViewGroup player = home.findViewById(R.id.arc_menu);
        assertEquals(View.GONE, ((View) player.getParent()).getVisibility());
        map(home).performMarkerClick(marker(home, "1101"));
        idle();
        click(home.findViewById(R.id.air_spot_player));
        waitFor("the spot's audio playing", () -> {
            runAudioService();
            return AudioService.isPlaying;
        });
        assertEquals(View.VISIBLE, ((View) player.getParent()).getVisibility());
        waitFor("20 s of it on the ring", () -> progress(player) >= 33);
        tapPlayerButton(player, 0);
        assertFalse(AudioService.isPlaying);
        tapPlayerButton(player, 0);
        assertTrue(AudioService.isPlaying);
        tapPlayerButton(player, 1);
        waitFor("15 s back on the ring", () -> progress(player) < 15);

        // 详情 on the spot's own page brings back the home map of the park that plays
        click(home.findViewById(R.id.air_spot_introduce));
        Activity page = AppHarness.startNext(home);
        tapPlayerButton(page.findViewById(R.id.arc_menu), 2);
        assertTrue(home.isFinishing());
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(BaiduMapDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1001, back.getIntExtra("extra_id", 0));
        tapPlayerButton(player, 3);
        assertNull(AudioService.playUrl);
        assertEquals(View.GONE, ((View) player.getParent()).getVisibility());
    }

    /** Opens the arc menu with its round control, taps one of its buttons (0 play/pause, 1 rewind, 3 stop). */
    private static void tapPlayerButton(ViewGroup player, int index) {
        click(player.getChildAt(1));
        click(((ViewGroup) player.getChildAt(0)).getChildAt(index));
        runAudioService();
    }

    /** The progress the player's ring shows, in percent. */
    private static int progress(ViewGroup player) throws Exception {
        View control = player.getChildAt(1);
        java.lang.reflect.Field progress = control.getClass().getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(control);
    }

    /**
     * J13: the pay window's other ways: a user's cash payment the payment
     * stand-in leaves unpaid keeps the lock; the phone button dials the service line; scan opens the scanner.
     */
    @Test
    public void payWindowOtherWays() throws Exception {
        login("1391");
        BaiduMapDetailActivity home = home();
        map(home).performMarkerClick(marker(home, "1102"));
        idle();
        click(home.findViewById(R.id.air_spot_player));
        PopupWindow pay2 = latestPopup();
        int orders = server.orders().size();
        click(pay2.getContentView().findViewById(R.id.alipay));
        waitFor("the cash order", () -> server.orders().size() > orders);
        int[] turns = {0};
        waitFor("the answer of the payment", () -> ++turns[0] > 15);
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertTrue(next == null || !next.getComponent().getClassName().endsWith("TourOrderActivity"));
        assertTrue(pay2.isShowing());
        assertNull(KeyManager.getInstance().getkey("1001"));
        assertFalse(Boolean.TRUE.equals(server.orders().get(orders).get("paid")));

        click(pay2.getContentView().findViewById(R.id.custom_tel));
        assertEquals("tel:4000000000", shadowOf(application()).getNextStartedActivity().getData().toString());
        click(pay2.getContentView().findViewById(R.id.btn_scan));
        Intent scan = shadowOf(application()).getNextStartedActivity();
        assertEquals(com.braritor.map.activity.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1001, scan.getIntExtra("extra_id", 0));
    }

    /** J13: the pay window's scan reads a code from a picture; the server refuses a code no paid order issued, the park stays locked. */
    @Test
    public void scannedCodeIsRefused() throws Exception {
        login("1391");
        BaiduMapDetailActivity home = home();
        map(home).performMarkerClick(marker(home, "1102"));
        idle();
        click(home.findViewById(R.id.air_spot_player));
        click(latestPopup().getContentView().findViewById(R.id.btn_scan));
        com.braritor.map.activity.CaptureActivity scan = AppHarness.start(com.braritor.map.activity.CaptureActivity.class,
                shadowOf(application()).getNextStartedActivity());
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/77");
        shadowOf(application().getContentResolver()).registerInputStreamSupplier(picture, () -> qrCode("KEY-GUESSED"));
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picture));
        waitFor("the refusal", () -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(KeyManager.getInstance().getkey("1001"));
        assertFalse(scan.isFinishing());
    }

    /** J14: the park card's offline button downloads the park's map file from the server and unpacks it. */
    @Test
    public void offlineMapDownloadsAndUnpacks() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(application()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        bindDownloadService();
        BaiduMapDetailActivity home = home();
        click(home.findViewById(R.id.scenic_detail));
        View card = home.findViewById(R.id.scenic_spot_air_mgr_frame);
        TextView offline = (TextView) card.findViewById(R.id.air_offline);
        assertEquals("离线", offline.getText().toString());
        click(offline);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.texts(dialog.getWindow().getDecorView()).contains("翠湖生态园地图"));
        click(dialog.findViewById(R.id.down_contral));
        java.io.File root = new java.io.File(com.braritor.base.AppConfig.getAttractionRootDirectory("1001"));
        java.io.File zip = new java.io.File(root.getPath() + ".zip");
        waitFor("the unpacked map", () -> "已下载".equals(offline.getText().toString())
                && new java.io.File(root, "data.json").isFile() && !zip.exists());
        assertFalse(offline.isEnabled());
    }

    /**
     * J6, J15: a beacon on a spot inside the pavilion asks to open that indoor map, and does; there the nearest
     * of the spot's beacons plays its audio.
     */
    @Test
    public void beaconInsideThePavilionOffersItsIndoorMap() throws Exception {
        java.lang.reflect.Field scanner = org.altbeacon.beacon.BeaconManager.class.getDeclaredField("instance");
        scanner.setAccessible(true);
        scanner.set(null, null); // a fresh process: no scanner left bound by an earlier screen
        payWithPoints(login("1394"));
        System.setProperty("altbeacon.beacons", "FDA50693-A4E2-4FB1-AFCF-C6EB07647825,10041,1,-60,1.5;"
                + "FDA50693-A4E2-4FB1-AFCF-C6EB07647825,10041,2,-90,30");
        BaiduMapDetailActivity home = home();
        waitFor("the indoor prompt", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing()
                    && AppHarness.texts(d.getWindow().getDecorView()).contains("您不在该区域，是否查看您所在的位置地图？");
        });
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(com.braritor.map.activity.BaiduAttractionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1104, next.getIntExtra(com.braritor.map.activity.BaiduAttractionDetailActivity.EXTRA_CHILD_ID, 0));
        AppHarness.start(com.braritor.map.activity.BaiduAttractionDetailActivity.class, next);
        waitFor("the spot's audio", () -> {
            runAudioService();
            return AudioService.playUrl != null && AudioService.playUrl.endsWith("/audio/1141.mp3");
        });
    }

    /** A PNG picture of a QR code holding the text, as a photo of one would be picked from the gallery. */
    private static java.io.InputStream qrCode(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return new java.io.ByteArrayInputStream(png.toByteArray());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
