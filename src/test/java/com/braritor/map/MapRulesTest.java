package com.braritor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.braritor.map.MapTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritor.communal.util.UserSession;
import com.braritor.map.activity.BaiduMapDetailActivity;
import com.braritor.map.controller.KeyManager;
import com.braritor.yj_ecopark.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the park map's jobs rest on: marker zoom bands and collisions, GPS quality, the next route spot, the lock, downloads. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    @org.junit.Before
    public void anonymous() {
        UserSession.loginOut();
    }

    @After
    public void clear() throws Exception {
        MapTestSupport.afterTest();
    }

    /**
     * Far out only the park's own marker shows; at 14 the spots are collision-checked so overlapping
     * icons are dropped; from 15 the regions join; close in, the spot at the centre shows.
     */
    @Test
    public void zoomBandsAndMarkerCollisions() throws Exception {
        BaiduMapDetailActivity home = home();
        com.baidu.mapapi.model.LatLng centre = map(home).getMapStatus().target;
        move(home, new com.baidu.mapapi.map.MapStatus.Builder().zoom(13).build());
        waitFor("only the park", () -> shownIds(home).equals(ids("1001")));
        move(home, new com.baidu.mapapi.map.MapStatus.Builder().zoom(14).build());
        waitFor("some spots", () -> !shownIds(home).contains("1001") && spots(home) > 0);
        assertTrue(spots(home) < 5);
        assertFalse(shownIds(home).contains("A1"));
        move(home, new com.baidu.mapapi.map.MapStatus.Builder().zoom(16).build());
        waitFor("the regions", () -> shownIds(home).containsAll(ids("A1", "A2")));
        move(home, new com.baidu.mapapi.map.MapStatus.Builder()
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
        payWithPoints(login("1392"));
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

    /** A park with one route and no must-play has no route list to pick from, yet the menu still switches to the route. */
    @Test
    @SuppressWarnings("unchecked")
    public void singleRouteWithoutMustPlayFromTheMenu() throws Exception {
        payWithPoints(login("1393"));
        java.lang.reflect.Field f = apiserver.ApiServer.class.getDeclaredField("data");
        f.setAccessible(true);
        java.util.Map<String, Object> data = (java.util.Map<String, Object>) f.get(server);
        java.util.List<Object> lines = (java.util.List<Object>) ((java.util.Map<String, Object>) data.get("park")).get("maplines");
        Object second = lines.remove(1);
        Object mustPlay = data.put("mustPlay", new java.util.ArrayList<>());
        try {
            BaiduMapDetailActivity home = home();
            click(home.findViewById(R.id.menu));
            click(withText(latestPopup().getContentView(), "环湖经典线"));
            waitFor("the route", () -> hasRoute(home) && shownIds(home).contains("1104"));
        } finally {
            lines.add(1, second);
            data.put("mustPlay", mustPlay);
        }
    }

    /** Leaving the indoor map before its beacon list arrives leaves no beacon scanner bound to it. */
    @Test
    public void indoorMapLeftBeforeItsBeaconListBindsNoScanner() throws Exception {
        BaiduMapDetailActivity home = home();
        map(home).performMarkerClick(marker(home, "1104"));
        idle();
        click(home.findViewById(R.id.air_spot_indoor));
        org.robolectric.android.controller.ActivityController<com.braritor.map.activity.BaiduAttractionDetailActivity> indoor =
                org.robolectric.Robolectric.buildActivity(com.braritor.map.activity.BaiduAttractionDetailActivity.class,
                        shadowOf(home).getNextStartedActivity()).create().start().resume().pause().stop().destroy();
        java.lang.reflect.Field list = indoor.get().getClass().getDeclaredField("mLocationInfo");
        list.setAccessible(true);
        waitFor("the beacon list", () -> list.get(indoor.get()) != null);
        java.lang.reflect.Field consumers = org.altbeacon.beacon.BeaconManager.class.getDeclaredField("consumers");
        consumers.setAccessible(true);
        assertFalse(((java.util.Set<?>) consumers.get(org.altbeacon.beacon.BeaconManager.getInstanceForApplication(application())))
                .contains(indoor.get()));
    }

    // ---------------------------------------------------------------- helpers

    private static int spots(Activity home) {
        int n = 0;
        for (String id : shownIds(home)) {
            n += id.startsWith("110") ? 1 : 0;
        }
        return n;
    }

    /** Moves the map once the markers' refresh has ended, as the app takes no new view while one runs. */
    private static void move(BaiduMapDetailActivity home, com.baidu.mapapi.map.MapStatus status) throws Exception {
        java.lang.reflect.Field pending = com.braritor.map.provider.MapOverlayProvider.class.getDeclaredField("regionPending");
        pending.setAccessible(true);
        waitFor("the refresh's end", () -> pending.getBoolean(provider(home)));
        map(home).performMapStatusChange(status);
    }

    private static com.braritor.map.provider.MapOverlayProvider provider(BaiduMapDetailActivity home) throws Exception {
        Object fragment = home.getSupportFragmentManager().findFragmentById(R.id.mapPanel);
        java.lang.reflect.Field f = fragment.getClass().getDeclaredField("mapDataProvider");
        f.setAccessible(true);
        return (com.braritor.map.provider.MapOverlayProvider) f.get(fragment);
    }
}
