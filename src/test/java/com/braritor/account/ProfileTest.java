/*
 * Exercises the user-centre profile flows under Robolectric against the harness's API server.
 * setUp registers a fresh account, keeps its id, and grants camera, audio and storage permissions,
 * but most tests log in themselves. Tests that need pictures first fill a MediaStore content
 * provider with three generated PNGs, then pick from MultiImageActivity by grid position. Results
 * are checked in three places: the views, UserSession's current user, and the server's stored
 * account, addresses or praise. Helpers that act on views run the main looper until idle.
 * Asynchronous server work is awaited with AppHarness.waitFor.
 */
package com.braritor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.braritor.account.AccountTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.braritor.AppHarness;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.communal.photo.selection.ImagesSelectedEvent;
import com.braritor.communal.util.UserSession;
import com.braritor.http.RestAdapter;
import com.braritor.map.activity.AddAddressActivity;
import com.braritor.map.activity.WebActivity;
import com.braritor.map.bean.Comment;
import com.braritor.my.activity.EditUserActivity;
import com.braritor.my.activity.HeadAuthenticationActivity;
import com.braritor.my.activity.ImageClipActivity;
import com.braritor.my.activity.MyActivity;
import com.braritor.my.activity.MyAddressActivity;
import com.braritor.my.activity.PraiseGivenActivity;
import com.braritor.my.activity.UserActivity;
import com.braritor.my.activity.VideoNewActivity;
import com.braritor.my.activity.VoiceRecordingActivity;
import com.braritor.my.fragment.EditUserFragment;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer;

/** The user centre's profile: home, editing, avatar, voice, praise, contacts, and the picture and video pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Kept so tests can read SMS codes and stored records and set points, as well as register
     * second accounts.
     */
    private ApiServer server;
    private String phone;
    /**
     * The id the server gave this test's account. It is used for points, comments, praise and
     * addresses.
     */
    private String accountId;

    @Before
    public void setUp() {
        server = AppHarness.server();
        UserSession.loginOut();
        phone = newPhone();
        accountId = register(phone);
        // Granted up front so the camera, recorder and picker screens never stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** J13: the user centre asks a visitor to log in, and shows a logged-in user's points, coin page and praise. */
    @Test
    public void profileHome() throws Exception {
        // Not logged in yet: tapping the avatar must lead to UserActivity.
        MyActivity visitor = AppHarness.start(MyActivity.class, new Intent());
        click(visitor, R.id.my_homepage_avatar);
        idle();
        assertTrue(AppHarness.startNext(visitor) instanceof UserActivity);

        // Points are set on the server before logging in, so the home page the login loads already
        // carries 120.
        server.setPoints(accountId, 120);
        logIn(phone, "secret1");
        MyActivity my = AppHarness.start(MyActivity.class, new Intent());
        assertEquals(View.VISIBLE, my.findViewById(R.id.my_homepage_user).getVisibility());
        assertEquals("120", text(my, R.id.my_homepage_integration));
        click(my, R.id.my_homepage_coin);
        idle();
        Intent coin = shadowOf(my).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), coin.getComponent().getClassName());
        // The coin entry opens a WebActivity whose extra_url ends with the points page path.
        assertTrue(coin.getStringExtra("extra_url").endsWith("/m/points.html"));
        click(my, R.id.my_homepage_praise);
        idle();
        assertTrue(AppHarness.startNext(my) instanceof PraiseGivenActivity);
    }

    /** J14: nickname (with its check), sex, birthday from the time picker, residence, occupation and hobbies. */
    @Test
    public void editProfileFields() throws Exception {
        logIn(phone, "secret1");
        Activity edit = openEditUser();
        click(edit, R.id.edit_change_nickname);
        // "a b" is three characters and contains a space, so the nickname check must refuse it
        // with its toast.
        type(edit, R.id.comment_edit, "a b");
        click(edit, R.id.submit);
        idle();
        assertEquals("请输入4-16位字符，仅支持中文/英文/数字/下划线", ShadowToast.getTextOfLatestToast());
        // CJK characters with an underscore are accepted. The test waits first for the server
        // record, then for the label.
        type(edit, R.id.comment_edit, "湖边_游客");
        click(edit, R.id.submit);
        AppHarness.waitFor("the nickname", () -> "湖边_游客".equals(server.accountByPhone(phone).get("nickName")));
        AppHarness.waitFor("the label", () -> "湖边_游客".equals(text(edit, R.id.edit_nickname)));

        click(edit, R.id.edit_change_sex);
        click(edit, R.id.sex_female);
        // Choosing female stores sex code 2, both in the session and on the server.
        AppHarness.waitFor("the sex", () -> UserSession.getCurrentUserDetail().getUserSex() == 2);
        assertEquals(2, ((Number) server.accountByPhone(phone).get("sex")).intValue());

        click(edit, R.id.edit_change_age);
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Finds the date picker's wheels depth-first. The test relies on the first three being
        // year, month and day, so 1990, 5 and 20 become 1990-05-20.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(0).setValue(1990);
        wheels.get(1).setValue(5);
        wheels.get(2).setValue(20);
        // The dialog's confirm button is found by its label because it has no id used here.
        clickText(picker.getWindow().getDecorView(), "确定");
        AppHarness.waitFor("the birthday", () -> "1990-05-20".equals(UserSession.getCurrentUserDetail().getBirthday()));

        click(edit, R.id.edit_change_occupation);
        GridView occupations = edit.findViewById(R.id.edit_occupation_grid);
        // The occupation grid fills from a request, so the test waits until it has at least one
        // item before tapping.
        AppHarness.waitFor("the occupations", () -> occupations.getAdapter().getCount() > 0);
        // Item at position 1 must produce the occupation label expected below.
        clickItem(occupations, 1);
        click(edit, R.id.occupation_confirm);
        AppHarness.waitFor("the occupation", () -> "教师".equals(text(edit, R.id.edit_occupation)));

        click(edit, R.id.edit_change_specialty);
        GridView hobbies = edit.findViewById(R.id.edit_specialty_grid);
        // Five taps on the hobby grid: the first four are kept, and the fifth is refused with the
        // toast checked below. The label then lists the four in tap order, joined by commas.
        for (int i = 0; i < 5; i++) {
            clickItem(hobbies, i);
        }
        assertEquals("最多可以选择4个，再次点击已选项，删除并重新选择", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.specialty_confirm);
        AppHarness.waitFor("the hobbies", () -> "摄影,徒步,观鸟,美食".equals(text(edit, R.id.edit_specialty)));

        click(edit, R.id.edit_change_residence);
        idle();
        ListView places = edit.findViewById(R.id.list_residence);
        // The first row is tapped twice, each time after the list has updated. The test only
        // requires that a residence label and the server address come back non-empty, not which
        // place was chosen.
        clickItem(places, 0);
        clickItem(places, 0);
        AppHarness.waitFor("back on the profile", () -> edit.findViewById(R.id.edit_residence) != null
                && text(edit, R.id.edit_residence).length() > 0);
        assertFalse(((String) server.accountByPhone(phone).get("address")).isEmpty());
    }

    /** J14: WeChat and QQ through the contact-info screens, with the length check. */
    @Test
    public void editContactInfo() throws Exception {
        logIn(phone, "secret1");
        Activity edit = openEditUser();
        click(edit, R.id.edit_change_contact_info);
        idle();
        click(edit, R.id.edit_change_wechat);
        idle();
        // "wx1" has three characters, under the five-character minimum, so submit must show that
        // toast and stay on the screen.
        type(edit, R.id.edit_new_wechat, "wx1");
        clickMenu(edit, "提交");
        assertEquals("至少输入5位", ShadowToast.getTextOfLatestToast());
        // "wx_lake" has seven characters, so it passes. The test waits for the contact-info screen
        // to show it again.
        type(edit, R.id.edit_new_wechat, "wx_lake");
        clickMenu(edit, "提交");
        AppHarness.waitFor("back on contact info", () -> edit.findViewById(R.id.edit_wechat) != null
                && "wx_lake".equals(text(edit, R.id.edit_wechat)));

        click(edit, R.id.edit_change_qq);
        idle();
        type(edit, R.id.edit_new_qq, "123456");
        clickMenu(edit, "提交");
        AppHarness.waitFor("the QQ number", () -> edit.findViewById(R.id.edit_qq) != null
                && "123456".equals(text(edit, R.id.edit_qq)));
        // The QQ number must also reach the session's user detail, not only the label.
        assertEquals("123456", UserSession.getCurrentUserDetail().getQQ());
    }

    /** J14: real-name and head-photo verification send their photos and show "under review". */
    @Test
    public void realNameAndHeadPhotoVerification() throws Exception {
        logIn(phone, "secret1");
        // Pictures must be in the gallery before any picker opens, since the picker lists them
        // when it starts.
        galleryImage();
        EditUserActivity edit = openEditUser();
        click(edit, R.id.edit_change_real_name);
        idle();
        type(edit, R.id.real_name_name, "张三");
        // "123" is not a valid ID number. The 18-character value typed later passes the check.
        type(edit, R.id.real_name_number, "123");
        click(edit, R.id.real_name_submit);
        idle();
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.real_name_number, "11010519491231002X");
        click(edit, R.id.real_name_image);
        idle();
        // Tapping the card image opens the picker, and pickFirstImage returns the first picture to
        // the form.
        pickFirstImage(AppHarness.startNext(edit));
        // The progress view goes away when the card photo upload finishes. Submitting earlier
        // could send the form without the photo.
        AppHarness.waitFor("the card photo upload", () ->
                edit.findViewById(R.id.real_name_progress).getVisibility() == View.GONE);
        click(edit, R.id.real_name_submit);
        AppHarness.waitFor("back on the profile", () -> edit.findViewById(R.id.edit_real_name) != null
                && "审核中".equals(text(edit, R.id.edit_real_name)));

        click(edit, R.id.lv_head_authentication);
        idle();
        Activity head = AppHarness.startNext(edit);
        assertTrue(head instanceof HeadAuthenticationActivity);
        click(head, R.id.head_auth_photo);
        idle();
        pickFirstImage(AppHarness.startNext(head));
        AppHarness.waitFor("the photo upload", () ->
                head.findViewById(R.id.head_auth_progress).getVisibility() == View.GONE);
        click(head, R.id.head_auth_submit);
        // The head-photo request finishes its screen. The edit screen's label and the session's
        // verify status of 1 must then read as under review.
        AppHarness.waitFor("the request", head::isFinishing);
        assertEquals("审核中", text(edit, R.id.edit_authentication));
        assertEquals(1, UserSession.getCurrentUserDetail().getPhotoVerifyStatus());
    }

    /** J15 + J22: a picked photo is cropped and uploaded as the avatar. */
    @Test
    public void cropAndUploadAvatar() throws Exception {
        logIn(phone, "secret1");
        galleryImage();
        EditUserActivity edit = openEditUser();
        click(edit, R.id.edit_change_avatar);
        idle();
        // Picking the photo makes the edit screen start ImageClipActivity next, which is checked
        // right after.
        pickFirstImage(AppHarness.startNext(edit));
        Activity clip = AppHarness.startNext(edit);
        assertTrue(clip instanceof ImageClipActivity);
        clickMenu(clip, "截取头像");
        AppHarness.waitFor("the avatar upload", clip::isFinishing);
        String photo = (String) server.accountByPhone(phone).get("userPhoto");
        assertFalse(photo.isEmpty());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** J22: several pictures picked on the multi-image screen come back in one event. */
    @Test
    public void pickSeveralImages() throws Exception {
        // Keeps the first path. Grid position 1 is that picture, because position 0 is the camera
        // cell.
        String first = galleryImage();
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        try {
            MyActivity my = AppHarness.start(MyActivity.class, new Intent());
            // The 7 passed here must come back as the event's request code.
            MultiImageActivity.startMultiImageActivity(my, null, 3, 7);
            Activity picker = AppHarness.startNext(my);
            // The picker's grid is the first child of its content container.
            GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.content)).getChildAt(0);
            clickItem(grid, 1);
            clickItem(grid, 2);
            // Confirming posts a single ImagesSelectedEvent with both picked paths, delivered to
            // Picked before the click returns, and closes the picker.
            clickMenu(picker, "确定");
            assertNotNull(picked.event);
            assertEquals(7, picked.event.getRequestCode());
            assertEquals(2, picked.event.getImages().size());
            assertTrue(picked.event.getImages().contains(first));
            assertTrue(picker.isFinishing());
        } finally {
            EventBus.getDefault().unregister(picked);
        }
    }

    /** J22: a picture picked stays picked when the picker is recreated (as on turning), which keeps its one grid. */
    @Test
    public void pickedImageSurvivesRecreation() throws Exception {
        String first = galleryImage();
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        try {
            MyActivity my = AppHarness.start(MyActivity.class, new Intent());
            MultiImageActivity.startMultiImageActivity(my, null, 3, 7);
            ActivityController<MultiImageActivity> picker =
                    Robolectric.buildActivity(MultiImageActivity.class, shadowOf(my).getNextStartedActivity()).setup();
            clickItem((GridView) ((ViewGroup) picker.get().findViewById(R.id.content)).getChildAt(0), 1);
            // Destroys the activity and builds it again, as a configuration change does. The
            // selection must survive, and the fragment manager must still hold exactly one
            // fragment.
            picker.recreate();
            idle();
            clickMenu(picker.get(), "确定");
            assertEquals(Collections.singletonList(first), picked.event.getImages());
            assertEquals(1, picker.get().getSupportFragmentManager().getFragments().size());
        } finally {
            EventBus.getDefault().unregister(picked);
        }
    }

    /** J16: a voice introduction held for 3 s is recorded and uploaded; a shorter one is refused. */
    @Test
    public void recordAndUploadVoiceIntroduction() throws Exception {
        // the microphone gives 10 ms of silence every 10 ms (48 kHz, stereo, 16 bit), as a real one does
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Each read sleeps 10 ms and returns at most 1920 bytes. That is 10 ms of 48 kHz
            // stereo 16-bit audio (480 frames times 4 bytes), so recording time advances at about
            // real speed.
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupted read reports zero bytes instead of throwing.
                    return 0;
                }
                return Math.min(sizeInBytes, 1920);
            }
        });
        logIn(phone, "secret1");
        EditUserActivity edit = openEditUser();
        click(edit, R.id.edit_change_voice_introduction);
        idle();
        Activity voice = AppHarness.startNext(edit);
        assertTrue(voice instanceof VoiceRecordingActivity);
        View record = voice.findViewById(R.id.voice_record);

        // An immediate release is shorter than the three-second minimum. The refusal toast
        // appears, and the record layout stays visible.
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        assertEquals("录制失败，请不少于3秒", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.voice_record_layout).getVisibility());

        touch(record, MotionEvent.ACTION_DOWN);
        // Waits in real time until the timer label reads 00:00:03, then releases. The play layout
        // must then be shown.
        AppHarness.waitFor("3 seconds of recording", () -> "00:00:03".equals(text(voice, R.id.voice_time)));
        touch(record, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.voice_play_layout).getVisibility());
        click(voice, R.id.voice_submit);
        AppHarness.waitFor("the upload", voice::isFinishing);
        assertEquals("录音上传成功", ShadowToast.getTextOfLatestToast());
        // The upload stores a length of 3 seconds and a non-empty audio address in the session's
        // user detail.
        assertEquals(3, UserSession.getCurrentUserDetail().getSelfAudioLength());
        assertFalse(UserSession.getCurrentUserDetail().getSelfAudio().isEmpty());
    }

    /** J17: praise received (with the totals) and, from the menu, praise given. */
    @Test
    public void praiseReceivedAndGiven() throws Exception {
        logIn(phone, "secret1");
        MyActivity before = AppHarness.start(MyActivity.class, new Intent());
        click(before, R.id.my_homepage_praise);
        Activity none = AppHarness.startNext(before);
        AppHarness.waitFor("the empty list", () -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // With no praise received, the list shows its empty view and the total string is formatted
        // with 0.
        assertEquals(none.getString(R.string.praise_total, 0), text(none, R.id.my_praise_gotten_total));

        String otherPhone = newPhone();
        // A second account is needed so each side can praise the other's comment.
        String other = register(otherPhone);
        RestAdapter.ApiService api = RestAdapter.getAdapter().getRestMethod();
        Comment mine = new Comment();
        mine.setAccId(accountId);
        mine.setCommodityId("2001");
        mine.setType(45);
        mine.setStarPoint(5);
        mine.setCommentContext("湖景房很安静，早餐丰富，推荐。");
        mine.setTags(Collections.<String>emptyList());
        mine.setPhotoes(Collections.<String>emptyList());
        // The same Comment object is sent twice. First it is this account's comment, praised by
        // the other account; then, after setAccId, the other account's comment, praised by this
        // account.
        String commentId = api.addComment(mine).blockingFirst().getData();
        api.clickRedStar(other, commentId).blockingFirst();
        mine.setAccId(other);
        String theirs = api.addComment(mine).blockingFirst().getData();
        api.clickRedStar(accountId, theirs).blockingFirst();

        MyActivity my = AppHarness.start(MyActivity.class, new Intent());
        click(my, R.id.my_homepage_praise);
        idle();
        PraiseGivenActivity praise = (PraiseGivenActivity) AppHarness.startNext(my);
        AppHarness.waitFor("the praise received", () ->
                AppHarness.texts(praise.getWindow().getDecorView()).contains("赞了你的评论"));
        // The praiser appears under a default nickname, built from that prefix and the last four
        // digits of the other phone.
        assertTrue(AppHarness.texts(praise.getWindow().getDecorView()).contains("游客" + otherPhone.substring(7)));
        // The total must now be formatted with 1.
        assertEquals(praise.getString(R.string.praise_total, 1), text(praise, R.id.my_praise_gotten_total));

        // The menu switches to praise given. The received section must be hidden once the given
        // list is shown.
        clickMenu(praise, "我赞过的");
        AppHarness.waitFor("the praise given", () ->
                AppHarness.texts(praise.getWindow().getDecorView()).contains("你赞了TA的评论"));
        assertEquals(View.GONE, praise.findViewById(R.id.my_praise_gotten).getVisibility());
    }

    /** J18: the address book from the profile: make an entry the default, edit one, delete one. */
    @Test
    public void addressBookEntries() throws Exception {
        RestAdapter.ApiService api = RestAdapter.getAdapter().getRestMethod();
        // Two addresses are created through the API before login, both with the same final
        // argument of 0. The test assumes the list and the server keep this order, so row 1 and
        // server index 1 are the second entry.
        api.addShippingAddress(accountId, "李四", "13900000002", "", "+86", "", 0).blockingFirst();
        api.addShippingAddress(accountId, "张三", "13900000001", "湖畔路1号", "+86", "", 0).blockingFirst();
        logIn(phone, "secret1");
        EditUserActivity edit = openEditUser();
        click(edit, R.id.edit_change_address);
        Activity book = AppHarness.startNext(edit);
        assertTrue(book instanceof MyAddressActivity);
        AppHarness.waitFor("the entries", () -> AppHarness.texts(book.getWindow().getDecorView()).contains("张三"));
        ListView list = (ListView) ((ViewGroup) book.findViewById(R.id.content)).getChildAt(0);

        // Making row 1 the default must set its server flag, and the check below confirms the
        // other entry's flag is false.
        list.getChildAt(1).findViewById(R.id.isdefault).performClick();
        AppHarness.waitFor("the new default", () -> Boolean.TRUE.equals(server.addresses(accountId).get(1).get("isDefault")));
        assertEquals(Boolean.FALSE, server.addresses(accountId).get(0).get("isDefault"));

        list.getChildAt(1).findViewById(R.id.address_update).performClick();
        Activity update = AppHarness.startNext(book);
        assertTrue(update instanceof AddAddressActivity);
        // The edit screen opens filled with row 1's data, so its name field must hold the second
        // entry's name.
        assertEquals("张三", ((EditText) update.findViewById(R.id.add_address_name)).getText().toString());
        type(update, R.id.add_address_address, "湖畔路2号");
        click(update, R.id.add_address_save);
        AppHarness.waitFor("the edit", update::isFinishing);
        assertEquals("湖畔路2号", server.addresses(accountId).get(1).get("address"));

        // Deleting row 0 asks for confirmation first. Only pressing OK removes the entry on the
        // server and from the list.
        list.getChildAt(0).findViewById(R.id.address_delete).performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok);
        AppHarness.waitFor("the deletion", () -> server.addresses(accountId).size() == 1);
        AppHarness.waitFor("the list", () -> !AppHarness.texts(book.getWindow().getDecorView()).contains("李四"));
        assertTrue(AppHarness.texts(book.getWindow().getDecorView()).contains("湖畔路2号"));
    }

    /** J24: a short video (started directly: nothing in the app opens it) needs 3 s; then enter returns it. */
    @Test
    public void recordShortVideo() throws Exception {
        // Registers back camera 0 together with low and high camcorder profiles, giving the
        // recording screen a camera and a profile to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        for (int quality : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH}) {
            // Each profile describes 320 by 240 H.264 video in an MPEG-4 container with AAC audio.
            ShadowCamcorderProfile.addProfile(0, quality, ShadowCamcorderProfile.createProfile(30, quality,
                    MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 1000000, 30, 320, 240,
                    MediaRecorder.AudioEncoder.AAC, 64000, 44100, 1));
        }
        VideoNewActivity video = AppHarness.start(VideoNewActivity.class, new Intent());
        View start = video.findViewById(R.id.video_new_img_start);
        touch(start, MotionEvent.ACTION_DOWN);
        // Advances the main looper's clock by one second, which is under the three-second minimum.
        // The release is refused, and the enter button stays hidden.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(start, MotionEvent.ACTION_UP);
        assertEquals("单次录制视频最少3秒", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, video.findViewById(R.id.video_new_img_enter).getVisibility());

        touch(start, MotionEvent.ACTION_DOWN);
        // Four seconds passes the minimum, so after the release the enter button is shown.
        ShadowLooper.idleMainLooper(4000, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(start, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_new_img_enter).getVisibility());
        click(video, R.id.video_new_img_enter);
        AppHarness.waitFor("the video to be returned", video::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        // The result intent carries the recorded file's path under the extra key vedioPath, and
        // the path must end in .mp4.
        assertTrue(shadowOf(video).getResultIntent().getStringExtra("vedioPath").endsWith(".mp4"));
    }

    // ---------------------------------------------------------------- helpers

    /** Receives what the picker posts. */
    public static class Picked {
        /**
         * Null until an event arrives. A later event replaces an earlier one.
         */
        ImagesSelectedEvent event;

        @Subscribe
        public void onEvent(ImagesSelectedEvent event) {
            this.event = event;
        }
    }

    /**
     * Takes the first match, unlike clickMenu, which takes the last. With no match, get(0) throws
     * IndexOutOfBoundsException and the test fails there.
     */
    private static void clickText(View root, String label) {
        List<View> found = new ArrayList<>();
        findText(root, label, found);
        found.get(0).performClick();
        idle();
    }

    /**
     * A depth-first walk in child order. It does not descend into a NumberPicker, so a wheel's
     * inner views are never searched.
     */
    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /**
     * Logged in, tapping the avatar opens EditUserActivity with EditUserFragment in its content
     * container. A visitor would get UserActivity instead.
     */
    private EditUserActivity openEditUser() throws Exception {
        MyActivity my = AppHarness.start(MyActivity.class, new Intent());
        click(my, R.id.my_homepage_avatar);
        idle();
        Activity edit = AppHarness.startNext(my);
        assertTrue(((FragmentActivity) edit).getSupportFragmentManager().findFragmentById(R.id.content) instanceof EditUserFragment);
        return (EditUserActivity) edit;
    }

    /** Three PNGs in the device's gallery (the MediaStore provider), as the picker lists them; returns the first. */
    private static String galleryImage() throws Exception {
        // The path list is static and outlives a test, so it is emptied before being filled again.
        Gallery.paths.clear();
        for (int i = 0; i < 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            // Adding i changes the colour slightly, so the three pictures differ.
            bitmap.eraseColor(0xff336699 + i);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.paths.add(file.getPath());
        }
        // Registers Gallery under the MediaStore authority, so the picker's image queries are
        // answered with these paths.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return Gallery.paths.get(0);
    }

    /** The device's image store, holding the pictures a test put there. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can fill it before the provider is set up.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever the URI, projection, selection or order, the result is one DATA column
            // holding each stored path in insertion order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Taps the first picture (after the camera cell) on the picker. */
    private static void pickFirstImage(Activity picker) {
        // Position 0 is the camera cell, so position 1 is the first gallery picture. A single pick
        // must close the picker.
        assertTrue(picker instanceof MultiImageActivity);
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.content)).getChildAt(0);
        clickItem(grid, 1);
        assertTrue(picker.isFinishing());
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Passes a null view and the adapter's id for the position, which the item click listeners
        // receive.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
    }

    private static void touch(View view, int action) {
        // Down and up events use the current uptime and a point 10 pixels in from the view's top
        // left. Any time between a press and a release comes from the caller waiting.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        idle();
    }

    /**
     * Registers with the password secret1 and returns the id from the server's stored record for
     * this phone.
     */
    private String register(String phone) {
        RestAdapter.ApiService api = RestAdapter.getAdapter().getRestMethod();
        api.sendRegSMS(phone).blockingFirst();
        api.registerByPhone(phone, "secret1", server.lastSmsCode(phone), null, null, null, 1, "test-device", "test").blockingFirst();
        return (String) server.accountByPhone(phone).get("id");
    }
}
