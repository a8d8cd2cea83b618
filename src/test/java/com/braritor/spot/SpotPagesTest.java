/*
 * Exercises the scenic spot pages against the harness server: the park's child spot list with
 * refresh and an indoor map link, the park's introduction with comments, the spot comment screen's
 * input checks, and a child spot's detail with audio. Tests start activities with
 * AppHarness.start, poll asynchronous loads with AppHarness.waitFor and check Robolectric's record
 * of started activities and services. A started activity is never launched on its own, so the
 * introduction test starts the comment screen itself with the recorded intent. Two helpers count
 * spot rows and fire the pull-to-refresh listener; the After hook clears the static login.
 */
package com.braritor.spot;

import static com.braritor.spot.SpotTestSupport.login;
import static com.braritor.spot.SpotTestSupport.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braritor.AppHarness;
import com.braritor.communal.util.UserSession;
import com.braritor.map.activity.AttractionChildDetailActivity;
import com.braritor.map.activity.AttractionChildListActivity;
import com.braritor.map.activity.AttractionTextDetailActivity;
import com.braritor.map.activity.BaiduAttractionDetailActivity;
import com.braritor.map.activity.MapDetailRecommondActivity;
import com.braritor.map.bean.MapSpot;
import com.braritor.yj_ecopark.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpotPagesTest {

    /** The login is kept in static fields, which outlive the test: leave the next test logged out. */
    @After
    public void logOut() {
        UserSession.loginOut();
    }

    /** J16: the park's child spots, nearest first, and a row opens that spot's detail page. */
    @Test
    public void childSpotListShowsSpotsByDistanceAndOpensOne() throws Exception {
        AppHarness.server();
        AttractionChildListActivity list = AppHarness.start(AttractionChildListActivity.class,
                new Intent().putExtra("extra_id", 1001));
        ListView rows = (ListView) list.findViewById(R.id.data_list);
        // spotCount counts only MapSpot items, so the wait is for exactly five spots whatever
        // other items the list holds.
        AppHarness.waitFor("the child spots", () -> spotCount(rows) == 5);
        // last starts at -1, below any distance, so the first row always passes; each later row
        // must be at least as far as the one before it.
        double last = -1;
        for (int i = 0; i < 5; i++) {
            double distance = Double.parseDouble(((MapSpot) rows.getItemAtPosition(i)).distance);
            assertTrue("sorted by distance", distance >= last);
            last = distance;
        }
        MapSpot first = (MapSpot) rows.getItemAtPosition(0);
        shadowOf(rows).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AttractionChildDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first row's spot id must arrive as an int extra on the detail page.
        assertEquals(first.id, next.getIntExtra("extra_id", 0));

        // pull to refresh loads page 1 again and does not repeat the spots already shown
        ((android.support.v4.widget.SwipeRefreshLayout) list.findViewById(R.id.pull_to_refresh)).setRefreshing(true);
        refresh(list);
        AppHarness.waitFor("the refreshed list", () -> !((android.support.v4.widget.SwipeRefreshLayout) list.findViewById(R.id.pull_to_refresh)).isRefreshing());
        assertEquals(5, spotCount(rows));

        // "to map" on a spot with an indoor map opens that map with the park's data
        int hall = -1;
        // Finds the row whose spot id is 1104; if several matched, the last one would be kept.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) instanceof MapSpot && ((MapSpot) rows.getItemAtPosition(i)).id == 1104) {
                hall = i;
            }
        }
        // The row's view is built straight from the adapter so its button can be checked and
        // clicked.
        View row = rows.getAdapter().getView(hall, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_tomap).getVisibility());
        SpotTestSupport.click(row.findViewById(R.id.btn_tomap));
        AppHarness.waitFor("the indoor map opened", () -> {
            // peekNextStartedActivity leaves the intent queued, so the poll does not use it up and
            // getNextStartedActivity can take it afterwards.
            Intent map = shadowOf(list).peekNextStartedActivity();
            return map != null && BaiduAttractionDetailActivity.class.getName().equals(map.getComponent().getClassName());
        });
        Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals(1104, map.getIntExtra("child_id", 0));
        // The park's data goes along as text, which must contain the hall's name.
        assertTrue(map.getStringExtra("scenic_data").contains("生态展馆"));
    }

    /** J17: a scenic spot's introduction with its latest comments; a comment written from there shows on return. */
    @Test
    public void introductionShowsTopCommentsAndReloadsAfterANewOne() throws Exception {
        AppHarness.server();
        login();
        AttractionTextDetailActivity detail = AppHarness.start(AttractionTextDetailActivity.class,
                new Intent().putExtra("extra_id", 1001));
        ListView comments = (ListView) detail.findViewById(R.id.lvi_detial_comment);
        // The wait needs both the park's name and a comment already stored on the server, so the
        // introduction and the comments have both loaded.
        AppHarness.waitFor("the introduction and comments", () -> rowTexts(comments).contains("翠湖生态园")
                && rowTexts(comments).contains("游客中心可以免费借轮椅和婴儿车。"));

        SpotTestSupport.click(detail.findViewById(R.id.go_spot));
        Intent write = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapDetailRecommondActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(1, write.getIntExtra("type", 0));
        // The recorded intent is used unchanged, so the comment screen gets the same type 1 and
        // ids the introduction sent.
        MapDetailRecommondActivity page = AppHarness.start(MapDetailRecommondActivity.class, write);
        ((EditText) page.findViewById(R.id.recommond_input)).setText("湖边的步道很好走");
        SpotTestSupport.click(page.findViewById(R.id.recommond_send));
        AppHarness.waitFor("the comment sent", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment must then show in the introduction's own list, which means that list is
        // loaded again after the send.
        AppHarness.waitFor("the new comment on the introduction", () -> rowTexts(comments).contains("湖边的步道很好走"));
    }

    /** A spot comment needs a login and 2 to 140 characters; nothing reaches the server otherwise. */
    @Test
    public void spotCommentIsCheckedBeforeSending() throws Exception {
        AppHarness.server();
        UserSession.loginOut();
        MapDetailRecommondActivity page = AppHarness.start(MapDetailRecommondActivity.class,
                new Intent().putExtra("extra_id", 1103).putExtra("extra_name", "观鸟台"));
        assertEquals("观鸟台", page.getTitle().toString());
        EditText input = (EditText) page.findViewById(R.id.recommond_input);
        input.setText("白鹭很多");
        SpotTestSupport.click(page.findViewById(R.id.recommond_send));
        assertEquals("请登录后发表评论", ShadowToast.getTextOfLatestToast());
        // Without a login, sending shows a toast and opens the user screen instead of posting.
        assertEquals("com.braritor.my.activity.UserActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        login();
        // The review count after login lets the test show, at the end, that nothing was stored.
        int before = AppHarness.server().reviews().size();
        // Two spaces count as empty, so blank text is refused like no text.
        input.setText("  ");
        SpotTestSupport.click(page.findViewById(R.id.recommond_send));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        input.setText("好");
        SpotTestSupport.click(page.findViewById(R.id.recommond_send));
        assertEquals("至少2个字，请不要惜字如金呀~", ShadowToast.getTextOfLatestToast());
        // 141 characters is one past the 140 limit; 140 itself is allowed.
        input.setText(new String(new char[141]).replace('\0', '好'));
        SpotTestSupport.click(page.findViewById(R.id.recommond_send));
        assertEquals("超过字数啦，精简一下吧~", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHarness.server().reviews().size());
    }

    /** J18: a child spot's page shows its text and comments, and play starts its audio. */
    @Test
    public void childSpotDetailShowsTextCommentsAndPlaysAudio() throws Exception {
        AppHarness.server();
        AttractionChildDetailActivity detail = AppHarness.start(AttractionChildDetailActivity.class,
                new Intent().putExtra("extra_id", 1102));
        // The whole window's text is polled, since the comment row appears only after its load.
        AppHarness.waitFor("the spot's page", () -> AppHarness.texts(detail.getWindow().getDecorView()).contains("湖水很清，傍晚的光线特别好。"));
        assertEquals("翠湖", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_desc)).getText().length() > 0);

        SpotTestSupport.click(detail.findViewById(R.id.iv_play));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Play starts a service whose extra_data is the spot's audio URL, ending in the spot id
        // 1102.
        assertTrue(play.getStringExtra("extra_data"), play.getStringExtra("extra_data").endsWith("/audio/1102.mp3"));
    }

    /**
     * Counts only the list items that are MapSpot objects; items of any other type are skipped.
     */
    private static int spotCount(ListView rows) {
        int n = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) instanceof MapSpot) {
                n++;
            }
        }
        return n;
    }

    private static void refresh(Activity list) throws Exception {
        // mListener is the private field that holds the pull-to-refresh listener. It is made
        // accessible and read from the activity's layout, and onRefresh is called on the test
        // thread as a finished pull gesture would.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(list.findViewById(R.id.pull_to_refresh))).onRefresh();
    }
}
