/*
 * Drives the account screens under Robolectric against the shared test API server and checks two
 * things: what the screens show, and what the server recorded. Each test starts logged out, with
 * China's calling code chosen. Accounts needed in advance are registered directly through the REST
 * service rather than the UI. SMS codes, account records and points are read back from the server.
 * The social sign-in result comes from system properties that the app reads, and tearDown clears
 * them so they cannot leak into the next test.
 */
package com.braritor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.braritor.account.AccountTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.braritor.AppHarness;
import com.braritor.communal.util.UserSession;
import com.braritor.http.RestAdapter;
import com.braritor.my.activity.CountryActivity;
import com.braritor.my.activity.FindPasswordActivity;
import com.braritor.my.activity.MyActivity;
import com.braritor.my.activity.UserActivity;
import com.braritor.my.country.Country;
import com.braritor.my.fragment.BindPhoneFragment;
import com.braritor.my.fragment.PasswordConfirmFragment;
import com.braritor.my.fragment.ResetPasswordFragment;
import com.braritor.my.fragment.SupplementFragment;
import com.braritor.yj_ecopark.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.ApiServer;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Logging in, registering and recovering a password, as the user reaches them from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * The same instance for every test, because AppHarness.server starts the server once per run.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // The first server() call of a test also resets process-wide state for the new
        // application, so it runs before the session is touched.
        server = AppHarness.server();
        // Clears any user an earlier test logged in.
        UserSession.loginOut();
        Country china = new Country();
        china.setName("中国");
        china.setCallingcode("86");
        china.setPinyin("zhong1guo2");
        china.setCca2("CN");
        china.setCca3("CHN");
        // The login screen then shows calling code 86, which pickCountryCallingCode asserts.
        UserSession.chooseCountry(china);
    }

    @After
    public void tearDown() {
        // Cleared after each test so a later test does not pick up the sign-in result set here.
        System.clearProperty("umeng.login.weixin");
        System.clearProperty("umeng.installed.weixin");
    }

    /** J1: from the user centre to the login gate; phone and password log in and the centre shows the user. */
    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // The account exists on the server before any screen opens.
        String phone = newPhone();
        register(phone, "secret1");
        MyActivity my = AppHarness.start(MyActivity.class, new Intent());
        // The no-user panel leads to the login screen; startNext starts whatever intent MyActivity
        // issued.
        click(my, R.id.my_homepage_no_user);
        Activity login = AppHarness.startNext(my);
        assertTrue(login instanceof UserActivity);

        type(login, R.id.login_phone_number, phone);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_commit);

        // The login screen finishing is the sign of success.
        AppHarness.waitFor("login to finish", login::isFinishing);
        assertTrue(UserSession.isLogin());
        assertEquals(server.accountByPhone(phone).get("id"), UserSession.getCurrentAccountId());
        AppHarness.waitFor("the user centre to show the user", () ->
                my.findViewById(R.id.my_homepage_user).getVisibility() == View.VISIBLE);
        // The shown name is "游客" followed by the phone number from its eighth character on; for an
        // 11-digit number, that is its last four digits.
        assertEquals("游客" + phone.substring(7), text(my, R.id.my_homepage_user_name));
    }

    /** J1: logging in from the user centre earns the day's login points, which the centre then shows. */
    @Test
    public void logInEarnsTheDaysPoints() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        MyActivity my = AppHarness.start(MyActivity.class, new Intent());
        click(my, R.id.my_homepage_no_user);
        Activity login = AppHarness.startNext(my);
        type(login, R.id.login_phone_number, phone);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_commit);
        String accountId = (String) server.accountByPhone(phone).get("id");
        // All three conditions are checked together, because the server grants the points and the
        // centre shows them only after its own refresh.
        AppHarness.waitFor("the login points given and shown", () -> accountId.equals(UserSession.getCurrentAccountId())
                && server.points(accountId) == 5 && "5".equals(text(my, R.id.my_homepage_integration)));
    }

    /** J2: WeChat sign-in through the share stand-in logs in the account bound to that WeChat user. */
    @Test
    public void logInWithBoundWeChat() throws Exception {
        String phone = newPhone();
        String accountId = (String) register(phone, "secret1").get("id");
        // Binds the social account to the new account on the server. The sign-in property below
        // carries the same openid, so the server finds this binding.
        RestAdapter.getAdapter().getRestMethod().bindPhoneThirdAccount(accountId, com.braritor.base.AppConfig.APP_KEY_THREE,
                "openid-" + phone, "union").blockingFirst();
        // Marks the social app as installed, so its sign-in panel is shown.
        System.setProperty("umeng.installed.weixin", "true");
        System.setProperty("umeng.login.weixin", "wx-uid,openid-" + phone + ",union,小微,");
        UserActivity login = AppHarness.start(UserActivity.class, new Intent());
        click(login, R.id.login_with_wechat);
        AppHarness.waitFor("login to finish", login::isFinishing);
        assertEquals(accountId, UserSession.getCurrentAccountId());
        assertTrue(UserSession.isLogin());
    }

    /**
     * J3: a WeChat sign-in the server does not know (200025) leads to binding a phone; its SMS code then registers it
     * with that WeChat user bound, so the next WeChat sign-in logs straight in.
     */
    @Test
    public void unknownWeChatLoginLeadsToBindingAPhone() throws Exception {
        System.setProperty("umeng.installed.weixin", "true");
        // An openid built from an unused phone number, so no account is bound to it yet.
        System.setProperty("umeng.login.weixin", "wx-uid,openid-" + newPhone() + ",union,小微,");
        UserActivity login = AppHarness.start(UserActivity.class, new Intent());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_with_wechat_panel).getVisibility());
        click(login, R.id.login_with_wechat);

        AppHarness.waitFor("the bind-phone step", () -> shown(login) instanceof BindPhoneFragment);
        // The nickname from the sign-in result is carried onto the bind step.
        assertEquals("小微", text(login, R.id.bind_nickname));
        String phone = newPhone();
        type(login, R.id.bind_phone, phone);
        click(login, R.id.bind_next);
        AppHarness.waitFor("the SMS code step", () -> shown(login) instanceof PasswordConfirmFragment);
        // The SMS code step is the same one used for registration, with the bound phone carried
        // over.
        assertEquals(phone, text(login, R.id.register_phone_number));
        type(login, R.id.register_validate_code, server.lastSmsCode(phone));
        type(login, R.id.register_password, "secret1");
        click(login, R.id.register_confirm);
        // Reaching the supplement step means the account was created and logged in.
        AppHarness.waitFor("the supplement step", () -> shown(login) instanceof SupplementFragment);
        assertTrue(UserSession.isLogin());
        assertEquals(server.accountByPhone(phone).get("id"), UserSession.getCurrentAccountId());

        // A second sign-in with the same properties proves the binding was stored on the server.
        UserSession.loginOut();
        UserActivity again = AppHarness.start(UserActivity.class, new Intent());
        click(again, R.id.login_with_wechat);
        AppHarness.waitFor("login to finish", again::isFinishing);
        assertEquals(server.accountByPhone(phone).get("id"), UserSession.getCurrentAccountId());
    }

    /** J4: register with the SMS code, then the supplement step saves the nickname. */
    @Test
    public void registerWithSmsCodeThenSupplement() throws Exception {
        UserActivity login = AppHarness.start(UserActivity.class, new Intent());
        // Switches the same activity to registration.
        clickMenu(login, "注册");
        String phone = newPhone();
        type(login, R.id.register_phone, phone);
        click(login, R.id.register_next);
        AppHarness.waitFor("the SMS code step", () -> shown(login) instanceof PasswordConfirmFragment);

        type(login, R.id.register_validate_code, server.lastSmsCode(phone));
        type(login, R.id.register_password, "secret1");
        click(login, R.id.register_confirm);
        AppHarness.waitFor("the supplement step", () -> shown(login) instanceof SupplementFragment);
        // Checked while the supplement step is showing, before anything later replaces the toast.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.isLogin());

        // Only the nickname is filled and sex is left unchecked, so the update carries the
        // nickname alone.
        type(login, R.id.supplement_nickname, "新游客");
        clickMenu(login, "完成");
        AppHarness.waitFor("the supplement to be saved", login::isFinishing);
        // Checks the server's stored record, not just the screen.
        assertEquals("新游客", server.accountByPhone(phone).get("nickName"));
    }

    /** J5: a forgotten password is reset with the SMS code; the new one logs in. */
    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        UserActivity login = AppHarness.start(UserActivity.class, new Intent());
        click(login, R.id.login_forget_password);
        // Forgot-password opens a separate activity, unlike registration.
        Activity find = AppHarness.startNext(login);
        assertTrue(find instanceof FindPasswordActivity);

        type(find, R.id.find_phone, phone);
        click(find, R.id.find_next);
        AppHarness.waitFor("the reset step", () -> shown(find) instanceof ResetPasswordFragment);
        type(find, R.id.reset_password, "newpass2");
        // Confirm stays disabled until a code is typed.
        assertFalse(find.findViewById(R.id.reset_confirm).isEnabled());
        String code = server.lastSmsCode(phone);
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(find, R.id.reset_validate_code, code.equals("000000") ? "111111" : "000000");
        click(find, R.id.reset_confirm);
        AppHarness.waitFor("the wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the reset screen open for another try.
        assertFalse(find.isFinishing());
        type(find, R.id.reset_validate_code, code);
        click(find, R.id.reset_confirm);
        AppHarness.waitFor("the reset to finish", find::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The login activity is still open beneath the finished reset screen, so the new password
        // is tried there.
        type(login, R.id.login_phone_number, phone);
        type(login, R.id.login_password, "newpass2");
        click(login, R.id.login_commit);
        AppHarness.waitFor("login with the new password", login::isFinishing);
    }

    /** J6: the calling-code picker lists countries.json after the common ones; the choice reaches the login screen. */
    @Test
    public void pickCountryCallingCode() throws Exception {
        UserActivity login = AppHarness.start(UserActivity.class, new Intent());
        assertEquals("86", text(login, R.id.login_country));
        click(login, R.id.login_country);
        Activity picker = AppHarness.startNext(login);
        assertTrue(picker instanceof CountryActivity);
        StickyListHeadersListView list = picker.findViewById(R.id.city_list);
        assertTrue(list.getAdapter().getCount() > 10);
        // Clicks the row at position 1 of the wrapped list, which this test expects to be calling
        // code 852 with cca2 HK.
        list.getWrappedList().performItemClick(null, 1, 0);
        // Lets the picker's result reach the login screen before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        assertEquals("852", text(login, R.id.login_country));
        assertEquals("HK", UserSession.getLatestCountry().getCca2());
    }

    /** The checks the login and registration steps rest on: enabled buttons, server refusals and their toasts. */
    @Test
    public void loginAndRegisterChecks() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        UserActivity login = AppHarness.start(UserActivity.class, new Intent());
        type(login, R.id.login_phone_number, phone);
        type(login, R.id.login_password, "short");
        // A five-character password leaves the button disabled; the seven-character one below
        // enables it.
        assertFalse(login.findViewById(R.id.login_commit).isEnabled());
        type(login, R.id.login_password, "wrong12");
        assertTrue(login.findViewById(R.id.login_commit).isEnabled());
        click(login, R.id.login_commit);
        AppHarness.waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLogin());

        type(login, R.id.login_phone_number, "2345678901");
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_commit);
        // This number fails the phone check, which is reported by toast.
        AppHarness.waitFor("the phone check", () -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));

        clickMenu(login, "注册");
        type(login, R.id.register_phone, phone);
        assertTrue(login.findViewById(R.id.register_next).isEnabled());
        // Unticking the rules disables Next; the second click ticks them again.
        click(login, R.id.register_accept_rule);
        assertFalse(login.findViewById(R.id.register_next).isEnabled());
        click(login, R.id.register_accept_rule);
        click(login, R.id.register_next);
        // A phone number that is already registered is refused before any code is sent.
        AppHarness.waitFor("the taken phone", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        String fresh = newPhone();
        type(login, R.id.register_phone, fresh);
        click(login, R.id.register_next);
        AppHarness.waitFor("the SMS code step", () -> shown(login) instanceof PasswordConfirmFragment);
        type(login, R.id.register_password, "secret1");
        // Confirm stays disabled while the code is empty.
        assertFalse(login.findViewById(R.id.register_confirm).isEnabled());
        String code = server.lastSmsCode(fresh);
        type(login, R.id.register_validate_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.register_confirm);
        AppHarness.waitFor("the wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.isLogin());
        // After 61 simulated seconds, the resend control is visible again.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, login.findViewById(R.id.register_send_validate).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Registers an account straight with the server, as an earlier registration would have. */
    private static Map<String, Object> register(String phone, String password) {
        // The same ApiService the app itself uses.
        RestAdapter.ApiService api = RestAdapter.getAdapter().getRestMethod();
        api.sendRegSMS(phone).blockingFirst();
        String code = AppHarness.server().lastSmsCode(phone);
        api.registerByPhone(phone, password, code, null, null, null, 1, "test-device", "test").blockingFirst();
        // The server's stored record, used by callers for the account id and nickname.
        return AppHarness.server().accountByPhone(phone);
    }

    private static Fragment shown(Activity activity) {
        // Reads whichever fragment currently fills the content container; the cast assumes a
        // support FragmentActivity.
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
