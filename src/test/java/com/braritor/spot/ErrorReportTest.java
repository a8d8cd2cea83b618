/*
 * Robolectric tests for the error-report flows of a scenic spot (ScenicSpotsErrorActivity) and of
 * a child spot or one of its facilities (ChildScenicErrorActivity). Each flow is one activity; its
 * current step's views are reached through shown(), and the menu button either moves on, shows a
 * check toast, or sends. setUp renews the server and logs in; each test chooses an entry on the
 * first page, fills fields, and calls submit(), which counts the server's errorReports, waits for
 * the thanks toast and returns the new report. The tests then check its fields, and a sent report
 * brings the flow back to its first page, so one activity can send several reports.
 */
package com.braritor.spot;

import static com.braritor.spot.SpotTestSupport.click;
import static com.braritor.spot.SpotTestSupport.idle;
import static com.braritor.spot.SpotTestSupport.photo;
import static com.braritor.spot.SpotTestSupport.shown;
import static com.braritor.spot.SpotTestSupport.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.braritor.AppHarness;
import com.braritor.communal.util.UserSession;
import com.braritor.base.BaseActivity;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.map.activity.ChildScenicErrorActivity;
import com.braritor.map.activity.ScenicSpotsErrorActivity;
import com.braritor.yj_ecopark.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    /** The login is kept in static fields, which outlive the test: leave the next test logged out. */
    @After
    public void logOut() {
        UserSession.loginOut();
    }

    /**
     * The toast shown once the server accepts a report; submit() and the photo test wait on it.
     */
    private static final String THANKS = "感谢您的提供，我们将尽快处理";

    /**
     * Runs before every test, so every flow starts on a new server with an account logged in.
     */
    @Before
    public void setUp() {
        AppHarness.server();
        SpotTestSupport.login();
    }

    /** J22+J23: adding a missing place to a scenic spot, in four steps with the map step; the report carries its type, title and place. */
    @Test
    public void scenicSpotAddPlaceReachesTheServer() throws Exception {
        ScenicSpotsErrorActivity flow = startScenicReport();
        click(shown(flow).findViewById(R.id.rl_add_place));
        type(flow, R.id.et_title_content, "南门洗手间");
        click(shown(flow).findViewById(R.id.rb_place_type_toilet));
        tapMenu(flow);
        // the map step: the centre pin takes the map's centre, which starts at the spot
        AppHarness.waitFor("the map centred on the spot", () -> shown(flow).findViewById(R.id.location_btn).getVisibility() == View.VISIBLE);
        // The map step's map starts with one tile overlay, and btn_shouhui removes it.
        BaiduMap map = ((MapView) shown(flow).findViewById(R.id.map)).getMap();
        assertEquals(1, map.getTileOverlays().size());
        click(shown(flow).findViewById(R.id.btn_shouhui));
        assertEquals(0, map.getTileOverlays().size());
        // The location button takes the pin's place and moves to step 3 of 4, which the title
        // shows.
        click(shown(flow).findViewById(R.id.location_btn));
        assertEquals("添加地点3/4", flow.getTitle().toString());
        tapMenu(flow);
        type(flow, R.id.edit_new_problem, "南门广场东侧新建了洗手间");
        type(flow, R.id.et_name, "张三");
        type(flow, R.id.et_phone_number, "13900001111");
        Map<String, Object> report = submit(flow);
        // objType and checkType are both "6" for a toilet added as a place.
        assertEquals("6", report.get("objType"));
        assertEquals("6", report.get("checkType"));
        assertEquals("南门洗手间", report.get("title"));
        assertEquals("南门广场东侧新建了洗手间", report.get("content"));
        // No drag happened, so the place sent is the spot's centre from scenic_lat and scenic_lng,
        // 35.1748 and 106.875. It is sent as a string and parsed with a tolerance of 1e-6.
        assertEquals(35.1748, Double.parseDouble((String) report.get("checkLat")), 1e-6);
        assertEquals(106.875, Double.parseDouble((String) report.get("checkLng")), 1e-6);
        assertEquals("张三", report.get("linkName"));
        assertEquals("13900001111", report.get("linkPhone"));
    }

    /** J23: enriching a scenic spot's content and the other question, each with its own type; a sent report starts the flow over; a name too long is cut to fit. */
    @Test
    public void scenicSpotContentAndOtherQuestionReachTheServer() throws Exception {
        ScenicSpotsErrorActivity flow = startScenicReport();
        click(shown(flow).findViewById(R.id.rl_add_content));
        fillContentNamePhone(flow, "湖边有一块清代石碑");
        Map<String, Object> content = submit(flow);
        assertEquals("7", content.get("objType"));
        assertEquals("湖边有一块清代石碑", content.get("content"));
        // locationId is the int extra_id 1001, sent as a string; tdId stays null, since the scenic
        // flow has no facility.
        assertEquals("1001", content.get("locationId"));
        assertNull(content.get("tdId"));

        // The thanks brings the flow back to its first page asynchronously, so the entry is
        // searched again until it exists.
        AppHarness.waitFor("the first page again", () -> shown(flow).findViewById(R.id.rl_other_question) != null);
        click(shown(flow).findViewById(R.id.rl_other_question));
        fillContentNamePhone(flow, "观鸟台的望远镜坏了");
        // The name has 11 characters; the report carries only the first 10.
        type(flow, R.id.et_name, "欧阳张三李四王五赵六钱");
        Map<String, Object> other = submit(flow);
        assertEquals("8", other.get("objType"));
        assertEquals("观鸟台的望远镜坏了", other.get("content"));
        assertEquals("欧阳张三李四王五赵六", other.get("linkName"));
    }

    /** J24: a child spot's position (map step) and broadcast range, and a facility's content report carrying its id. */
    @Test
    public void childSpotPositionRangeAndFacilityReportsReachTheServer() throws Exception {
        // A null facility id makes the report about child spot 1102 itself.
        ChildScenicErrorActivity flow = startChildReport(null);
        click(shown(flow).findViewById(R.id.rl_scenic_place));
        AppHarness.waitFor("the map step", () -> shown(flow).findViewById(R.id.location_btn) != null
                && shown(flow).findViewById(R.id.location_btn).getVisibility() == View.VISIBLE);
        // the user drags the map: the pin takes the new centre
        ((MapView) shown(flow).findViewById(R.id.map)).getMap().performMapStatusChange(
                new MapStatus.Builder().target(new LatLng(35.1755, 106.8765)).build());
        // After the drag the pin reads the new centre, 35.1755 and 106.8765, not the spot's own
        // 35.1752 and 106.876.
        click(shown(flow).findViewById(R.id.location_btn));
        type(flow, R.id.et_name, "李四");
        type(flow, R.id.et_phone_number, "13900002222");
        Map<String, Object> position = submit(flow);
        assertEquals("10", position.get("objType"));
        assertEquals("1102", position.get("locationId"));
        assertEquals(35.1755, Double.parseDouble((String) position.get("checkLat")), 1e-6);
        assertEquals(106.8765, Double.parseDouble((String) position.get("checkLng")), 1e-6);
        assertEquals("李四", position.get("linkName"));

        AppHarness.waitFor("the first page again", () -> shown(flow).findViewById(R.id.rl_read_range) != null);
        click(shown(flow).findViewById(R.id.rl_read_range));
        // The second range option is sent as checkType "14" with objType "11".
        click(shown(flow).findViewById(R.id.rb_read_range_two));
        type(flow, R.id.et_name, "李四");
        type(flow, R.id.et_phone_number, "13900002222");
        Map<String, Object> range = submit(flow);
        assertEquals("11", range.get("objType"));
        assertEquals("14", range.get("checkType"));

        // A new activity for facility D7: its content report carries D7 as tdId and objType "13",
        // where the scenic flow's content report is "7".
        ChildScenicErrorActivity facility = startChildReport("D7");
        click(shown(facility).findViewById(R.id.rl_add_content));
        fillContentNamePhone(facility, "厕所的洗手液用完了");
        Map<String, Object> content = submit(facility);
        assertEquals("13", content.get("objType"));
        assertEquals("D7", content.get("tdId"));
    }

    /** J24: a child spot's picture report: the photo is picked, uploaded, and its server address sent. */
    @Test
    public void childSpotPictureReportSendsTheUploadedPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ChildScenicErrorActivity flow = startChildReport(null);
        click(shown(flow).findViewById(R.id.rl_picture_content));
        // Sending before any photo is chosen is refused with the request to pick a photo.
        tapMenu(flow);
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        // The first photo slot starts the picker, and pick() answers it.
        click(shown(flow).findViewById(R.id.tryst_image_0));
        pick(flow, photo("pic-report.png"));
        type(flow, R.id.et_name, "王五");
        type(flow, R.id.et_phone_number, "13900003333");
        int before = AppHarness.server().errorReports().size();
        // A one-element array, so the lambda can record that a tap was finally accepted.
        boolean[] sent = {false};
        // Each poll, until a tap is accepted, clears the toasts and taps send. While the photo
        // still uploads, the tap shows the wait message and nothing goes out. Any other outcome
        // counts as the send, and polling goes on until the thanks shows.
        AppHarness.waitFor("the photo uploaded and the report sent", () -> {
            if (!sent[0]) {
                ShadowToast.reset();
                tapMenu(flow);
                String toast = ShadowToast.getTextOfLatestToast();
                sent[0] = !"照片上传中，请稍后".equals(toast);
                assertTrue(toast, !sent[0] || toast == null || THANKS.equals(toast)); // its answer may come within the tap
            }
            return THANKS.equals(ShadowToast.getTextOfLatestToast());
        });
        // Exactly one report was added, though the menu was tapped several times.
        assertEquals(before + 1, AppHarness.server().errorReports().size());
        Map<String, Object> report = last();
        assertEquals("12", report.get("objType"));
        assertTrue(String.valueOf(report.get("pic")), String.valueOf(report.get("pic")).contains("/upload/"));
    }

    /** The checks before a report is sent: empty and short content, missing name and phone, no place type, no range. */
    @Test
    public void emptyOrIncompleteReportsAreRefusedWithTheirToasts() throws Exception {
        int before = AppHarness.server().errorReports().size();
        ScenicSpotsErrorActivity flow = startScenicReport();
        click(shown(flow).findViewById(R.id.rl_add_place));
        // Each tap fills one more field, so the toasts prove the check order: title, then title
        // length ("亭" has 1 character, 2 are needed), then place type.
        assertToast(flow, "请填写标题名称");
        type(flow, R.id.et_title_content, "亭");
        assertToast(flow, "标题至少需要2个字");
        type(flow, R.id.et_title_content, "湖心亭");
        assertToast(flow, "请选择地点类型");

        ScenicSpotsErrorActivity content = startScenicReport();
        click(shown(content).findViewById(R.id.rl_add_content));
        assertToast(content, "请填写内容");
        type(content, R.id.edit_new_problem, "石碑");
        // "石碑" has 2 characters, below the 5 the content needs.
        assertToast(content, "内容最少需要5个字");
        type(content, R.id.edit_new_problem, "湖边有一块石碑");
        assertToast(content, "请填写您的姓名");
        type(content, R.id.et_name, "张三");
        assertToast(content, "请输入您的手机号");

        ChildScenicErrorActivity range = startChildReport(null);
        click(shown(range).findViewById(R.id.rl_read_range));
        assertToast(range, "请选择播报距离问题");
        // None of the refused taps reached the server.
        assertEquals(before, AppHarness.server().errorReports().size());
    }

    /** A check message shown for its time (2 s, through ToastUtils) stops repeating then: a later report's thanks stays the last message. */
    @Test
    public void checkMessageStopsAfterItsTimeAndTheThanksStaysLast() throws Exception {
        ScenicSpotsErrorActivity flow = startScenicReport();
        click(shown(flow).findViewById(R.id.rl_add_content));
        type(flow, R.id.edit_new_problem, "石碑");
        // Taken just before the check toast shows, so the sleep below can count from it.
        long shownAt = System.currentTimeMillis();
        assertToast(flow, "内容最少需要5个字");
        fillContentNamePhone(flow, "湖边有一块清代石碑");
        submit(flow);
        Thread.sleep(Math.max(0, shownAt + 3000 - System.currentTimeMillis())); // its 2 s pass in real time
        // Runs all work posted within 10 seconds of looper time, so a repeat of the check toast
        // would show up before the last toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(THANKS, ShadowToast.getTextOfLatestToast());
    }

    /** A report the server refuses shows the server's message and keeps the user on the step. */
    @Test
    public void refusedReportShowsTheServersMessage() throws Exception {
        // Spot 9999 is one the server refuses with its own message. The (String) cast picks the
        // String overload of putExtra for the null child id.
        Intent intent = new Intent().putExtra("extra_id", 9999).putExtra("extra_data", "不存在的景点")
                .putExtra("child_id", (String) null).putExtra("scenic_lat", 35.1752).putExtra("scenic_lng", 106.876);
        ChildScenicErrorActivity flow = AppHarness.start(ChildScenicErrorActivity.class, intent);
        click(shown(flow).findViewById(R.id.rl_other_question));
        fillContentNamePhone(flow, "这里的指示牌不见了");
        ShadowToast.reset();
        tapMenu(flow);
        AppHarness.waitFor("the refusal", () -> "景点不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The title is still the step's own, so the refused report did not move the flow on.
        assertEquals("其他问题", flow.getTitle().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static ScenicSpotsErrorActivity startScenicReport() {
        // extra_id is an int (sent back as "1001"), extra_data becomes the title, and scenic_lat
        // and scenic_lng centre the map step.
        Intent intent = new Intent().putExtra("extra_id", 1001).putExtra("extra_data", "翠湖生态园")
                .putExtra("scenic_lat", 35.1748).putExtra("scenic_lng", 106.875).putExtra("scenic_rotation", 0);
        ScenicSpotsErrorActivity flow = AppHarness.start(ScenicSpotsErrorActivity.class, intent);
        assertEquals("翠湖生态园", flow.getTitle().toString());
        return flow;
    }

    /**
     * A null facility id reports on child spot 1102 itself; any other id is the facility sent as
     * tdId.
     */
    private static ChildScenicErrorActivity startChildReport(String facilityId) {
        Intent intent = new Intent().putExtra("extra_id", 1102).putExtra("extra_data", "翠湖")
                .putExtra("child_id", facilityId).putExtra("scenic_lat", 35.1752).putExtra("scenic_lng", 106.876)
                .putExtra("scenic_rotation", 0);
        return AppHarness.start(ChildScenicErrorActivity.class, intent);
    }

    /**
     * Finds the field in the current step's views, so it must run while that step is shown.
     */
    private static void type(FragmentActivity activity, int id, String text) {
        ((EditText) shown(activity).findViewById(id)).setText(text);
    }

    /**
     * Fills the content, name and phone every content-style report needs before it can be sent.
     */
    private static void fillContentNamePhone(FragmentActivity flow, String content) {
        type(flow, R.id.edit_new_problem, content);
        type(flow, R.id.et_name, "张三");
        type(flow, R.id.et_phone_number, "13900001111");
    }

    private static void assertToast(BaseActivity flow, String toast) throws Exception {
        // Clearing first means a toast left from an earlier step cannot pass the check.
        ShadowToast.reset();
        tapMenu(flow);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static Map<String, Object> submit(BaseActivity flow) throws Exception {
        // Counting before the tap proves that exactly this tap added one report.
        int before = AppHarness.server().errorReports().size();
        ShadowToast.reset();
        tapMenu(flow);
        AppHarness.waitFor("the report sent", () -> THANKS.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, AppHarness.server().errorReports().size());
        return last();
    }

    /**
     * The server appends reports, so the last one is the newest.
     */
    private static Map<String, Object> last() {
        List<Map<String, Object>> reports = AppHarness.server().errorReports();
        return reports.get(reports.size() - 1);
    }

    /** Picks the photo in the picker the screen started, as the user does. */
    static void pick(Activity from, String path) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns a
        // different recorded start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MultiImageActivity.class.getName(), next.getComponent().getClassName());
        MultiImageActivity picker = AppHarness.start(MultiImageActivity.class, next);
        // The picker is answered in single-image mode, and idle() lets its result reach the report
        // step.
        picker.onSingleImageSelected(path);
        idle();
    }
}
