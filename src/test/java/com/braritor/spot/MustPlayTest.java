/*
 * Drives the must-play screens under Robolectric against the harness server: the park's item grid,
 * an item's detail page, the three-step suggestion flow and the checks on comment input. Each test
 * calls AppHarness.server() before starting an activity with AppHarness.start, then acts through
 * the views. Loads and posts finish asynchronously, so results are polled with AppHarness.waitFor.
 * Effects are checked on screen and on the server side, either through the server's recorded lists
 * (reviews, errorReports) or by fetching the item's detail again through the REST adapter with the
 * helper detail. The login lives in static UserSession state, so each test that needs it logs in
 * itself and the After hook clears it.
 */
package com.braritor.spot;

import static com.braritor.spot.SpotTestSupport.click;
import static com.braritor.spot.SpotTestSupport.idle;
import static com.braritor.spot.SpotTestSupport.shown;
import static com.braritor.spot.SpotTestSupport.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braritor.AppHarness;
import com.braritor.communal.util.UserSession;
import com.braritor.http.RestAdapter;
import com.braritor.map.activity.PlayRecommendActivity;
import com.braritor.map.activity.PlayRecommendDetailActivity;
import com.braritor.map.activity.ScenicSpotsPlayActivity;
import com.braritor.map.bean.Attraction;
import com.braritor.map.bean.ScenicSpot;
import com.braritor.yj_ecopark.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MustPlayTest {

    /** The login is kept in static fields, which outlive the test: leave the next test logged out. */
    @After
    public void logOut() {
        UserSession.loginOut();
    }

    /** J19: the park's must-play list; a cell opens its detail, the trailing tile the suggestion flow. */
    @Test
    public void mustPlayListOpensAnItemAndTheSuggestionFlow() throws Exception {
        AppHarness.server();
        // The park id goes in as an int extra, and the page title is built from the name extra
        // followed by a fixed suffix, as the next assertion shows.
        PlayRecommendActivity list = AppHarness.start(PlayRecommendActivity.class, new Intent()
                .putExtra("extra_name", "翠湖生态园").putExtra("extra_id", 1001)
                .putExtra("scenic_lat", 35.1748).putExtra("scenic_lng", 106.875));
        assertEquals("翠湖生态园必玩推荐", list.getTitle().toString());
        GridView grid = (GridView) list.findViewById(R.id.lvi_play_recommend);
        // The cells are filled after the request returns, hence the poll. There are four cells:
        // position 3, the last one, is the trailing tile that opens the suggestion flow rather
        // than an item's detail.
        AppHarness.waitFor("the must-play items", () -> grid.getAdapter().getCount() == 4);
        assertEquals("湖心岛划船", ((ScenicSpot) grid.getAdapter().getItem(0)).title);

        grid.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click sees only that click's launch.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayRecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1", detail.getStringExtra("extra_id"));

        grid.performItemClick(null, 3, 3);
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(ScenicSpotsPlayActivity.class.getName(), add.getComponent().getClassName());
        // The park id arrived as the int 1001 but is forwarded to the flow as the string "1001",
        // so it is read back with getStringExtra.
        assertEquals("1001", add.getStringExtra("extra_id"));
    }

    /** J20: the item's detail loads on open; like, navigate, comment (then "been there"), and reply reach the server. */
    @Test
    public void mustPlayDetailLikeNavigateCommentReplyAndBeenThere() throws Exception {
        AppHarness.server();
        SpotTestSupport.login();
        // The account id is taken right after login because the detail helper needs it to read
        // this user's like and "been there" flags from the server.
        String account = UserSession.getCurrentAccountId();
        PlayRecommendDetailActivity page = AppHarness.start(PlayRecommendDetailActivity.class, new Intent().putExtra("extra_id", "P2"));
        TextView likes = (TextView) page.findViewById(R.id.tv_zan);
        // 8 is the item's like count before this test; the label only shows it once the detail has
        // loaded.
        AppHarness.waitFor("the item's detail", () -> "8".equals(likes.getText().toString()));

        click(page.findViewById(R.id.lv_zan));
        // The count goes from 8 to 9 on screen at once, before the server answers. The flag on the
        // server is then polled through a fresh detail fetch.
        assertEquals("9", likes.getText().toString());
        AppHarness.waitFor("the like on the server", () -> detail(account, "P2").isLove);

        click(page.findViewById(R.id.lv_dh));
        Intent navigate = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // Only extra_id was passed to this page, so these coordinates come from the loaded detail,
        // not from the intent.
        assertTrue(navigate.getDataString(), navigate.getDataString().startsWith("geo:35.17612,106.87452"));

        click(page.findViewById(R.id.lv_comment));
        assertEquals(View.VISIBLE, page.findViewById(R.id.comment_layout).getVisibility());
        ((EditText) page.findViewById(R.id.comment_edit)).setText("白鹭真的很多");
        click(page.findViewById(R.id.submit));
        // Sending a comment brings up the "been there" question; btn_ok answers yes, after which
        // isExper must turn true on the server and the stored review must carry the item id as
        // listenId.
        AppHarness.waitFor("the \"been there\" question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        AppHarness.waitFor("been there on the server", () -> detail(account, "P2").isExper);
        Map<String, Object> comment = lastReview();
        assertEquals("白鹭真的很多", comment.get("content"));
        assertEquals("P2", comment.get("listenId"));

        ListView comments = (ListView) page.findViewById(R.id.data_list);
        AppHarness.waitFor("the new comment in the list", () -> SpotTestSupport.rowTexts(comments).contains("白鹭真的很多"));
        // Tapping row 1 turns the input into a reply. The pid assertion at the end of the test
        // shows the reply was tied to the comment just sent. idle lets the click's queued work run
        // before the text is typed.
        comments.performItemClick(null, 1, 1);
        idle();
        ((EditText) page.findViewById(R.id.comment_edit)).setText("几点去最好？");
        click(page.findViewById(R.id.submit));
        AppHarness.waitFor("the reply on the server", () -> "几点去最好？".equals(lastReview().get("content")));
        // comment was captured before the reply was sent, so lastReview now returns the reply, and
        // its pid must equal that earlier comment's id.
        assertEquals(comment.get("id"), lastReview().get("pid"));
    }

    /** J20: a reply to one's own comment names oneself (a new comment's id is none of the seeded ones). */
    @Test
    public void replyToOwnCommentNamesOneself() throws Exception {
        AppHarness.server();
        SpotTestSupport.login();
        PlayRecommendDetailActivity page = AppHarness.start(PlayRecommendDetailActivity.class, new Intent().putExtra("extra_id", "P3"));
        AppHarness.waitFor("the item's detail", () -> "5".equals(((TextView) page.findViewById(R.id.tv_zan)).getText().toString()));
        click(page.findViewById(R.id.lv_comment));
        ((EditText) page.findViewById(R.id.comment_edit)).setText("竹林里很凉快");
        click(page.findViewById(R.id.submit));
        ListView comments = (ListView) page.findViewById(R.id.data_list);
        AppHarness.waitFor("the comment in the list", () -> SpotTestSupport.rowTexts(comments).contains("竹林里很凉快"));
        comments.performItemClick(null, 1, 1);
        idle();
        ((EditText) page.findViewById(R.id.comment_edit)).setText("傍晚去也不错");
        click(page.findViewById(R.id.submit));
        String own = UserSession.getCurrentUser().getNickName();
        // The expected row is "回复 ", the nickname, a full-width colon, then the text. The comment
        // being replied to was written by the logged-in user, so the name is their own.
        AppHarness.waitFor("the reply naming oneself", () -> SpotTestSupport.rowTexts(comments).contains("回复 " + own + "：傍晚去也不错"));
    }

    /** J21: suggesting a must-play item in three steps (name, map, content); it reaches the server as type 2. */
    @Test
    public void suggestingAMustPlayItemReachesTheServer() throws Exception {
        AppHarness.server();
        SpotTestSupport.login();
        ScenicSpotsPlayActivity flow = AppHarness.start(ScenicSpotsPlayActivity.class, new Intent()
                .putExtra("extra_id", "1001").putExtra("scenic_lat", 35.1748).putExtra("scenic_lng", 106.875));
        // The step number is in the title; each tapMenu moves one step on.
        assertEquals("添加必玩1/3", flow.getTitle().toString());
        ((EditText) shown(flow).findViewById(R.id.et_title_content)).setText("湖边野餐");
        tapMenu(flow);
        // The map step is only checked once its location button shows, which is polled.
        AppHarness.waitFor("the map step", () -> shown(flow).findViewById(R.id.location_btn) != null
                && shown(flow).findViewById(R.id.location_btn).getVisibility() == View.VISIBLE);
        tapMenu(flow);
        // The second tap is checked without waiting, so the move to step 3 happens within the tap.
        assertEquals("添加必玩3/3", flow.getTitle().toString());
        ((EditText) shown(flow).findViewById(R.id.edit_new_problem)).setText("带上野餐垫在草坪上午餐");
        ((EditText) shown(flow).findViewById(R.id.et_name)).setText("赵六");
        ((EditText) shown(flow).findViewById(R.id.et_phone_number)).setText("13900004444");
        // The count before sending lets the test require exactly one new report rather than a
        // fixed total.
        int before = AppHarness.server().errorReports().size();
        tapMenu(flow);
        AppHarness.waitFor("the suggestion sent", () -> "感谢您的提供，我们将尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> reports = AppHarness.server().errorReports();
        assertEquals(before + 1, reports.size());
        Map<String, Object> report = reports.get(reports.size() - 1);
        assertEquals("2", report.get("objType"));
        assertEquals("湖边野餐", report.get("title"));
        assertEquals("带上野餐垫在草坪上午餐", report.get("content"));
        // checkLat is stored as a string. The test never touches the map, so the value is the
        // scenic_lat extra of 35.1748, compared within 1e-6.
        assertEquals(35.1748, Double.parseDouble((String) report.get("checkLat")), 1e-6);
        assertTrue(flow.isFinishing());
    }

    /** The comment input checks: login first, then empty, too short and too long text, with the live counter. */
    @Test
    public void commentInputIsCheckedBeforeSending() throws Exception {
        AppHarness.server();
        UserSession.loginOut();
        // The session is cleared here as well so the first tap meets the login check.
        PlayRecommendDetailActivity page = AppHarness.start(PlayRecommendDetailActivity.class, new Intent().putExtra("extra_id", "P3"));
        AppHarness.waitFor("the item's detail", () -> "5".equals(((TextView) page.findViewById(R.id.tv_zan)).getText().toString()));
        click(page.findViewById(R.id.lv_comment));
        assertEquals("请登录后发表评论", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the tap starts another activity, which is taken off the queue here.
        assertNotNull(shadowOf(page).getNextStartedActivity());

        SpotTestSupport.login();
        // The review count before any sending lets the end of the test show that no rejected
        // attempt was stored.
        int before = AppHarness.server().reviews().size();
        click(page.findViewById(R.id.lv_comment));
        EditText edit = (EditText) page.findViewById(R.id.comment_edit);
        TextView counter = (TextView) page.findViewById(R.id.text);
        // Submitting with an empty field is refused before length is checked.
        click(page.findViewById(R.id.submit));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        edit.setText("好");
        click(page.findViewById(R.id.submit));
        assertEquals("至少2个字，请不要惜字如金呀~", ShadowToast.getTextOfLatestToast());
        // The counter counts down from 140: one character typed leaves 140 − 1 = 139.
        assertEquals("剩余139字", counter.getText().toString());
        // new char[150] is 150 NUL characters, and replace turns each into the same character. 150
        // − 140 = 10 over, as the counter says.
        edit.setText(new String(new char[150]).replace('\0', '好'));
        assertEquals("已超出10字，请控制评论字数", counter.getText().toString());
        click(page.findViewById(R.id.submit));
        assertEquals("超过字数啦，精简一下吧~", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHarness.server().reviews().size());
        // isReview stays false on the server, a second sign that none of the refused comments got
        // through.
        assertFalse(detail(UserSession.getCurrentAccountId(), "P3").isReview);
    }

    private static Attraction detail(String account, String id) {
        // blockingFirst waits for the first result, so this helper returns a finished detail and
        // can be called inside waitFor's condition.
        return RestAdapter.getAdapter().getRestMethod().getPRDetail(account, id, 1).blockingFirst().getData();
    }

    private static Map<String, Object> lastReview() {
        List<Map<String, Object>> reviews = AppHarness.server().reviews();
        // The newest review is last in the list; an empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        return reviews.get(reviews.size() - 1);
    }
}
