/*
 * Covers single screens reached from elsewhere in the app: a venue's explanation, the points tasks
 * page, a destination map and a package's detail page. Most tests call AppHarness.server() and
 * start the activity with extras shaped the way the calling page would send them. Then they read
 * views, click, and inspect what Robolectric recorded as started activities or services. The
 * package test calls no server and builds its page from extras alone. The After hook clears the
 * static login so no test inherits one.
 */
package com.braritor.spot;

import static com.braritor.spot.SpotTestSupport.click;
import static com.braritor.spot.SpotTestSupport.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.braritor.AppHarness;
import com.braritor.communal.util.UserSession;
import com.braritor.http.RestAdapter;
import com.braritor.map.activity.IntegrationActivity;
import com.braritor.map.activity.NewnessPackageDetialActivity;
import com.braritor.map.activity.NovelMapActivity;
import com.braritor.map.activity.TourExplainActivity;
import com.braritor.map.activity.WebActivity;
import com.braritor.map.bean.VenueDetail;
import com.braritor.my.activity.EditUserActivity;
import com.braritor.yj_ecopark.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /** The login is kept in static fields, which outlive the test: leave the next test logged out. */
    @After
    public void logOut() {
        UserSession.loginOut();
    }

    /** J31: a venue's explanation, as the ticket page passes it, shows its text and plays its audio. */
    @Test
    public void venueExplanationShowsTextAndPlaysAudio() throws Exception {
        AppHarness.server();
        // The venue is fetched from the harness server and passed as fastjson text in extra_data,
        // the form this page takes it in.
        VenueDetail venue = RestAdapter.getAdapter().getRestMethod().getTicketGroup(null, 1001).blockingFirst().getData();
        TourExplainActivity page = AppHarness.start(TourExplainActivity.class,
                new Intent().putExtra("extra_data", JSON.toJSONString(venue)));
        assertEquals("景点介绍", page.getTitle().toString());
        assertEquals("翠湖生态园门票含园内全部步道与生态展馆。", ((TextView) page.findViewById(R.id.content_text)).getText().toString());
        assertEquals("开放时间：08:00-18:00", ((TextView) page.findViewById(R.id.time_text)).getText().toString());
        assertEquals("地址：城东翠湖路1号", ((TextView) page.findViewById(R.id.address_text)).getText().toString());
        click(page.findViewById(R.id.iv_toplisten_play));
        // Audio starts as a service, so the intent is read from the application's shadow rather
        // than the activity's.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(play.getStringExtra("extra_data"), play.getStringExtra("extra_data").endsWith("/audio/venue1001.mp3"));
    }

    /** J32: the points tasks show today's date and the account's progress from the server; rows lead on. */
    @Test
    public void pointsTasksShowTheAccountsProgress() throws Exception {
        AppHarness.server();
        SpotTestSupport.login();
        // A review is sent before the page opens, so the first load already counts it: 1 of 5
        // comments done, progress 20 (1/5 as a percent) and 2 points in the total.
        RestAdapter.getAdapter().getRestMethod().sendReview(UserSession.getCurrentUserId(), 1, "1102", null, "湖水很清澈").blockingFirst();
        IntegrationActivity page = AppHarness.start(IntegrationActivity.class, new Intent());
        assertEquals("积分任务", page.getTitle().toString());
        TextView comments = (TextView) page.findViewById(R.id.comment_done);
        AppHarness.waitFor("the tasks", () -> "1/5".equals(comments.getText().toString()));
        assertEquals("the comment's points are in the total", 2, AppHarness.server().points(UserSession.getCurrentUserId()));
        assertEquals("0/3", ((TextView) page.findViewById(R.id.share_done)).getText().toString());
        assertEquals(20, ((android.widget.ProgressBar) page.findViewById(R.id.comment_progress)).getProgress());
        // Today's date is read from the same default clock the page uses when the test runs.
        // DAY_OF_WEEK is 1 on Sunday, so subtracting 1 indexes a string whose first character
        // stands for Sunday.
        Calendar today = Calendar.getInstance();
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), ((TextView) page.findViewById(R.id.today_date)).getText().toString());
        assertEquals("星期" + "日一二三四五六".charAt(today.get(Calendar.DAY_OF_WEEK) - 1),
                ((TextView) page.findViewById(R.id.today_weeks)).getText().toString());

        assertEquals(View.VISIBLE, page.findViewById(R.id.integration_to_user).getVisibility());
        click(page.findViewById(R.id.integration_to_user));
        assertEquals(EditUserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The menu action opens the help page in WebActivity with a fixed URL.
        tapMenu(page);
        Intent help = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://www.points-help.example/bonusPoints.html", help.getStringExtra("extra_url"));
    }

    /** J33: the destination map marks the place with its name and address; the guide button opens outside navigation. */
    @Test
    public void destinationMapMarksThePlaceAndOpensNavigation() throws Exception {
        AppHarness.server();
        // Everything the map shows comes from the extras: the pin drawable, name, address and
        // coordinates.
        NovelMapActivity page = AppHarness.start(NovelMapActivity.class, new Intent().putExtra("pin", R.drawable.pin_hotel)
                .putExtra("name", "翠湖湖景酒店").putExtra("address", "翠湖路3号").putExtra("lat", 35.1756).putExtra("lng", 106.8768));
        assertEquals("目的地坐标", page.getTitle().toString());
        BaiduMap map = ((MapView) page.findViewById(R.id.mapview)).getMap();
        // The place's marker is the first on the map, and it carries the name as its title.
        Marker marker = map.getMarkers().get(0);
        assertEquals("翠湖湖景酒店", marker.getTitle());
        assertEquals(35.1756, marker.getPosition().latitude, 1e-9);
        View window = map.getInfoWindow().getView();
        // The expected string shows AppHarness.texts joining the window's texts with a newline
        // after each one: name, address, then the guide button's label.
        assertEquals("翠湖湖景酒店\n翠湖路3号\n导航\n", AppHarness.texts(window));
        click(window.findViewById(R.id.marker_guide));
        Intent navigate = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The geo URI starts with the lat and lng extras exactly as passed.
        assertTrue(navigate.getDataString(), navigate.getDataString().startsWith("geo:35.1756,106.8768"));
    }

    /** J34: a package's details, with the shop price struck through, and no shop price line when there is none. */
    @Test
    public void packageDetailShowsPricesAndDescription() throws Exception {
        // No server is set up here; name, prices and description all come from the extras.
        NewnessPackageDetialActivity page = AppHarness.start(NewnessPackageDetialActivity.class, new Intent()
                .putExtra("extra_name", "夜观萤火虫双人票").putExtra("extra_price", "256.0")
                .putExtra("extra_retailprice", "336").putExtra("extra_description", "含向导、手电与驱蚊液"));
        assertEquals("套餐详情", page.getTitle().toString());
        assertEquals("夜观萤火虫双人票", ((TextView) page.findViewById(R.id.tv_onFoot_title)).getText().toString());
        assertEquals("256.0", ((TextView) page.findViewById(R.id.tv_onFoot_price)).getText().toString());
        TextView retail = (TextView) page.findViewById(R.id.tv_onfoot_retail_price);
        // The retail price gets a ￥ sign and the strike-through paint flag, tested as one bit of
        // the flags mask.
        assertEquals("￥336", retail.getText().toString());
        assertTrue((retail.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, retail.getVisibility());
        assertEquals("含向导、手电与驱蚊液", ((TextView) page.findViewById(R.id.tv_desc)).getText().toString());

        NewnessPackageDetialActivity none = AppHarness.start(NewnessPackageDetialActivity.class, new Intent()
                .putExtra("extra_name", "单人票").putExtra("extra_price", "128.0").putExtra("extra_retailprice", "")
                .putExtra("extra_description", "含向导"));
        // An empty retail price hides the line with GONE, so it takes no space, rather than
        // showing "￥" alone.
        assertEquals(View.GONE, none.findViewById(R.id.tv_onfoot_retail_price).getVisibility());
    }
}
