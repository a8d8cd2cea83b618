/*
 * Drives the settings screens end to end under Robolectric, against the API server that AppHarness
 * provides. setUp gives every test a newly registered, logged-in account with a random phone
 * number. Tests reach each screen by clicking through MyActivity and SettingActivity. They check
 * the views, the toasts and finishing activities, and also the account record the server stores.
 * Work that completes asynchronously is awaited with AppHarness.waitFor. Main-thread work is
 * flushed with idle() after each click or typed text. Process-wide state the tests change, such as
 * the WeChat login property, the server preference and UserSession's static fields, is reset by
 * tearDown, by a finally block or by the next setUp.
 */
package com.braritor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.braritor.account.AccountTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.braritor.AppHarness;
import com.braritor.base.AppConfig;
import com.braritor.base.MapApplication;
import com.braritor.communal.util.Md5Util;
import com.braritor.communal.util.SharedPrefsUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.RestAdapter;
import com.braritor.map.controller.KeyManager;
import com.braritor.my.activity.AboutActivity;
import com.braritor.my.activity.BindAccountActivity;
import com.braritor.my.activity.ImageClipActivity;
import com.braritor.my.activity.MyActivity;
import com.braritor.my.activity.ServerActivity;
import com.braritor.my.activity.SettingActivity;
import com.braritor.my.activity.UpdatePhoneNumberActivity;
import com.braritor.my.activity.UpdatePwdActivity;
import com.braritor.my.fragment.AccountAndSecurityFragment;
import com.braritor.yj_ecopark.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/** The settings screen and what it leads to: account and security, phone, password, bindings, server. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * The harness's API server, kept so tests can read back the SMS codes it recorded and inspect
     * stored accounts.
     */
    private ApiServer server;
    private String phone;

    @Before
    public void setUp() {
        // Fetched before registering, because register() reads the SMS code from this server.
        server = AppHarness.server();
        // Drops any session an earlier test left behind, so the login below is the only one in the
        // process.
        UserSession.loginOut();
        // A random 11-digit number starting with 139, so this test registers an account that
        // earlier tests in the same run are unlikely to have used.
        phone = newPhone();
        register(phone, "secret1");
        logIn(phone, "secret1");
    }

    @After
    public void tearDown() {
        // Removes the WeChat login answer set in bindWeChatToTheAccount so that later tests do not
        // see it. Clearing a property that was never set does nothing.
        System.clearProperty("umeng.login.weixin");
    }

    /** J8: user centre -> settings -> account and security shows the masked phone. */
    @Test
    public void accountAndSecurityShowsTheMaskedPhone() throws Exception {
        Activity security = openAccountAndSecurity();
        // Only the first three and last four digits stay visible. For example, 13912345678 must
        // show as "+86", a tab, then 139****5678, because substring(7) takes indices 7 to 10.
        assertEquals("+86\t" + phone.substring(0, 3) + "****" + phone.substring(7), text(security, R.id.ans_phone));
    }

    /** J7: change the bound phone with the password and the SMS code sent to the new number. */
    @Test
    public void changeThePhoneNumber() throws Exception {
        Activity security = openAccountAndSecurity();
        // Tapping the masked phone row is what opens the phone-change screen.
        click(security, R.id.ans_phone);
        Activity update = AppHarness.startNext(security);
        assertTrue(update instanceof UpdatePhoneNumberActivity);
        // Pressing next with both fields empty must be refused on the device with a toast, before
        // any request is sent.
        click(update, R.id.btn_next_step);
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        // Keeps the last eight digits and swaps 139 for 138, so the new number always differs from
        // the registered one. For example, 13912345678 becomes 13812345678.
        String newPhone = "138" + phone.substring(3);
        type(update, R.id.et_new_phone, newPhone);
        type(update, R.id.et_old_pwd, "secret1");
        click(update, R.id.btn_next_step);
        // The code input appears only once the server has accepted the password step, so the test
        // waits for the view to exist instead of idling once.
        AppHarness.waitFor("the code step", () -> update.findViewById(R.id.et_sms_code) != null);

        // Commit stays disabled until a code has been typed. The next two assertions check both
        // sides of that rule.
        assertFalse(update.findViewById(R.id.btn_commit).isEnabled());
        // The server records the code it sent to the new number, and lastSmsCode reads it back.
        type(update, R.id.et_sms_code, server.lastSmsCode(newPhone));
        assertTrue(update.findViewById(R.id.btn_commit).isEnabled());
        click(update, R.id.btn_commit);
        AppHarness.waitFor("the change to finish", update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The account must have moved: it is found under the new number and no longer under the
        // old one.
        assertNotNull(server.accountByPhone(newPhone));
        assertNull(server.accountByPhone(phone));
    }

    /** J7, J8: back on account and security after the change, the new phone shows. */
    @Test
    public void accountAndSecurityShowsTheChangedPhone() throws Exception {
        Activity security = openAccountAndSecurity();
        click(security, R.id.ans_phone);
        Activity update = AppHarness.startNext(security);
        // This uses a 137 prefix. The wait below expects the label to end with 137****, followed
        // by the last four digits shared with the old number.
        String newPhone = "137" + phone.substring(3);
        type(update, R.id.et_new_phone, newPhone);
        type(update, R.id.et_old_pwd, "secret1");
        click(update, R.id.btn_next_step);
        AppHarness.waitFor("the code step", () -> update.findViewById(R.id.et_sms_code) != null);
        type(update, R.id.et_sms_code, server.lastSmsCode(newPhone));
        click(update, R.id.btn_commit);
        // The settings activity still holds the account-and-security fragment under the finished
        // change screen. Waiting on its label therefore proves that the label is refreshed after
        // the change. With 13912345678, the label must end in 137****5678.
        AppHarness.waitFor("the new phone", () -> text(security, R.id.ans_phone).endsWith("137****" + phone.substring(7)));
    }

    /** J10: change the password; the new one logs in. Its checks come first. */
    @Test
    public void changeThePassword() throws Exception {
        Activity security = openAccountAndSecurity();
        click(security, R.id.ans_change_password);
        Activity update = AppHarness.startNext(security);
        assertTrue(update instanceof UpdatePwdActivity);

        // The on-device checks run in this order before any request: empty old password,
        // mismatched confirmation, then a new password that is too short. Each one is shown by its
        // own toast.
        submitPassword(update, "", "newpass2", "newpass2");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        submitPassword(update, "secret1", "newpass2", "newpass3");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // "new2" has four characters, which is under the six-character minimum the app enforces.
        submitPassword(update, "secret1", "new2", "new2");
        assertEquals("新密码至少6位", ShadowToast.getTextOfLatestToast());
        // "wrong12" passes every local check, so this refusal can only come from the server and
        // arrives asynchronously. The screen must then stay open.
        submitPassword(update, "wrong12", "newpass2", "newpass2");
        AppHarness.waitFor("the server's refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());

        submitPassword(update, "secret1", "newpass2", "newpass2");
        AppHarness.waitFor("the change to finish", update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Confirms on the server that the new password works. The login sends the lower-case MD5
        // hex of the password, as logIn does, and 200 is the success code.
        assertEquals(200, RestAdapter.getAdapter().getRestMethod()
                .phoneLogin(phone, Md5Util.Md5("newpass2").toLowerCase()).blockingFirst().getResponseStatus().getCode());
    }

    /** J9: bind WeChat to the account through the share stand-in; the row turns to bound. */
    @Test
    public void bindWeChatToTheAccount() throws Exception {
        // Sets a comma-separated WeChat login answer, which tearDown clears. Its openid field is
        // built from this test's phone number, so the id differs between accounts.
        System.setProperty("umeng.login.weixin", "wx-uid,openid-" + phone + ",union,小微,");
        Activity security = openAccountAndSecurity();
        click(security, R.id.ans_account);
        Activity bind = AppHarness.startNext(security);
        assertTrue(bind instanceof BindAccountActivity);
        assertEquals("立即绑定", text(bind, R.id.tv_wx_bind));

        // Binding runs asynchronously. Afterwards the WeChat row must read as bound and be
        // disabled, the QQ row must be unchanged, and the session's third-party flags must show
        // WeChat.
        click(bind, R.id.lv_wx);
        AppHarness.waitFor("WeChat to be bound", () -> "已绑定".equals(text(bind, R.id.tv_wx_bind)));
        assertFalse(bind.findViewById(R.id.lv_wx).isEnabled());
        assertEquals("立即绑定", text(bind, R.id.tv_qq_bind));
        assertTrue(UserSession.getCurrentUser().getThirdAccount().isWeiXin());
    }

    /** J11: cache size and clearing, ear mode, version check, rating, about and logout. */
    @Test
    public void settingsScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The displayed cache size must come from the single file below. Images an earlier test
        // left in the image loader's disk cache are therefore cleared first. isInited guards the
        // case where no test has set up the loader.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearDiskCache(); // pictures earlier tests of the run loaded
        }
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 10 * 1024 = 10240 bytes, which the screen must show as 10.00kb (10240 / 1024 to two
            // decimals). After clearing it must show 0.00kb.
            out.write(new byte[10 * 1024]);
        }
        cached.setLastModified(System.currentTimeMillis() - 60000);
        Activity settings = openSettings();
        assertEquals("10.00kb", text(settings, R.id.setting_cache_size));
        click(settings, R.id.setting_clear_cache);
        // Lets the clearing and the size refresh finish on the main looper before the label and
        // toast are read.
        idle();
        assertEquals("0.00kb", text(settings, R.id.setting_cache_size));
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // The ear-mode preference reads as true while unset. One click on the row must store
        // false.
        assertTrue(SharedPrefsUtils.getBoolean(settings, "pref_key_ear_mode", true));
        click(settings, R.id.setting_ear_mode);
        assertFalse(SharedPrefsUtils.getBoolean(settings, "pref_key_ear_mode", true));

        click(settings, R.id.setting_check_version);
        // The version check goes to the server, so the test waits for its toast instead of reading
        // it immediately.
        AppHarness.waitFor("the version check", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        click(settings, R.id.setting_commont);
        idle();
        // The rating row fires a market intent for the app's own package. Robolectric records it
        // as the next started activity instead of launching anything.
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=" + settings.getPackageName(), rate.getDataString());
        click(settings, R.id.setting_about_us);
        idle();
        Activity about = AppHarness.startNext(settings);
        assertTrue(about instanceof AboutActivity);
        assertTrue(AppHarness.texts(about.getWindow().getDecorView()).contains("版本 1.0"));

        // Logout is visible only while logged in. sessionSurvivesRestartUntilLogout checks the
        // hidden case.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_logout).getVisibility());
        click(settings, R.id.setting_logout);
        idle();
        // Logging out must end the session and close the settings screen in the same click.
        assertFalse(UserSession.isLogin());
        assertTrue(settings.isFinishing());
    }

    /** The login is kept in UserSession's preferences: a new process finds it; logout clears it and hides logout. */
    @Test
    public void sessionSurvivesRestartUntilLogout() throws Exception {
        // Captured before the static fields are cleared, so the reloaded session can be compared
        // against it.
        String accountId = UserSession.getCurrentAccountId();
        // Nulling UserSession's cached user and home page leaves only what was saved to
        // preferences. isLogin and the getters must then rebuild the session from there.
        for (String field : new String[]{"currentUser", "myHomePage"}) {
            java.lang.reflect.Field f = UserSession.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null); // what a new process starts with
        }
        assertTrue(UserSession.isLogin());
        assertEquals(accountId, UserSession.getCurrentAccountId());
        assertEquals(phone, UserSession.getCurrentUserDetail().getPhoneNum());

        // After logout, both the login flag and the account id must be gone.
        UserSession.loginOut();
        assertFalse(UserSession.isLogin());
        assertNull(UserSession.getCurrentAccountId());
        Activity settings = openSettings();
        // Logged out, the logout row is hidden. Account and security now leads to UserActivity
        // instead of showing its fragment.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_logout).getVisibility());
        click(settings, R.id.setting_account_and_security);
        assertTrue(AppHarness.startNext(settings) instanceof com.braritor.my.activity.UserActivity);
    }

    /** J15: after a restart (the session not yet loaded from its preferences) the avatar cropping screen saves the new avatar to the profile. */
    @Test
    public void avatarCroppedAfterRestartIsSaved() throws Exception {
        // The login's key request must have completed before the session's static fields are
        // cleared and the screen starts.
        AppHarness.waitFor("the login's keys", KeyManager.getInstance()::isHaveKey); // its last answer
        for (String field : new String[]{"currentUser", "myHomePage"}) {
            java.lang.reflect.Field f = UserSession.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null); // what a new process starts with
        }
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 64 by 64 PNG is enough for the cropping screen to load and crop. PNG ignores
            // the quality argument of 100.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropping screen is started directly, with the picture's path and request code 1,
        // instead of being reached through the picker.
        Activity clip = AppHarness.start(ImageClipActivity.class, new Intent()
                .putExtra(ImageClipActivity.IMAGE_CLIP_EXTRA_PATH, picture.getPath()).putExtra(ImageClipActivity.EXTRA_REQUEST_CODE, 1));
        clickMenu(clip, "截取头像");
        AppHarness.waitFor("the avatar upload", clip::isFinishing);
        // The server's stored photo must be non-empty and equal to what the reloaded session
        // holds. This shows the save worked with the session rebuilt from preferences.
        String photo = (String) server.accountByPhone(phone).get("userPhoto");
        assertFalse(photo.isEmpty());
        assertEquals(photo, UserSession.getCurrentUserDetail().getUserPhoto());
    }

    /** J12: the server chosen on the (hidden, debug) server screen is the one used after a restart. */
    @Test
    public void serverChoiceIsUsedAfterRestart() throws Exception {
        // The server screen is started directly, since no shown path through the UI leads to it.
        ServerActivity servers = AppHarness.start(ServerActivity.class, new Intent());
        try {
            // Chooses the test server option. The choice is expected to take effect only after a
            // restart.
            click(servers, R.id.test_5581);
            // Leaving the screen after a change opens a confirmation dialog, whose title must be
            // the restart notice.
            servers.onBackPressed();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("重启app生效", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
            click(confirm, R.id.dialog_ok);
            idle();
            assertTrue(servers.isFinishing());

            // Calling initServer again repeats what app start-up does, so the address it sets must
            // now be the chosen server's domain.
            MapApplication.getInstance().initServer();
            assertEquals(servers.getString(R.string.server_domain_test_5581), AppConfig.API_SERVER_ADDR);
        } finally {
            // The cleanup runs even when an assertion fails. It clears the stored choice, re-reads
            // the default server, rebuilds the REST adapter, and calls AppHarness.server() again
            // as setUp does, so later tests do not talk to the chosen server.
            RuntimeEnvironment.getApplication().getSharedPreferences("servier_setting", 0).edit().clear().commit();
            MapApplication.getInstance().initServer();
            RestAdapter.initRestAdapterImpl();
            AppHarness.server();
        }
    }

    // ---------------------------------------------------------------- helpers

    private Activity openSettings() throws Exception {
        // Opens the user centre and follows its settings entry, returning the SettingActivity that
        // this click launched.
        MyActivity my = AppHarness.start(MyActivity.class, new Intent());
        click(my, R.id.my_homepage_setting);
        idle();
        Activity settings = AppHarness.startNext(my);
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    /**
     * Account and security is a fragment shown inside SettingActivity's content container, not a
     * separate activity, so the returned activity is the settings screen itself.
     */
    private Activity openAccountAndSecurity() throws Exception {
        Activity settings = openSettings();
        click(settings, R.id.setting_account_and_security);
        // The fragment swap completes asynchronously, so the helper waits until the content
        // container actually holds an AccountAndSecurityFragment.
        AppHarness.waitFor("account and security", () -> ((SettingActivity) settings).getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof AccountAndSecurityFragment);
        return settings;
    }

    /**
     * Overwrites all three password fields on every call, so a value left by an earlier attempt
     * never carries over, and then submits.
     */
    private void submitPassword(Activity update, String old, String pwd, String confirm) {
        type(update, R.id.update_pwd_old, old);
        type(update, R.id.update_pwd_new, pwd);
        type(update, R.id.update_pwd_confirm, confirm);
        click(update, R.id.update_pwd_submit);
        idle();
    }

    /**
     * Registration needs the code the server records for this number, so the SMS request has to
     * come first.
     */
    private void register(String phone, String password) {
        RestAdapter.ApiService api = RestAdapter.getAdapter().getRestMethod();
        api.sendRegSMS(phone).blockingFirst();
        api.registerByPhone(phone, password, server.lastSmsCode(phone), null, null, null, 1, "test-device", "test").blockingFirst();
    }
}
