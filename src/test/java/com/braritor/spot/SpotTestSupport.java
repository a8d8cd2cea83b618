package com.braritor.spot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.braritor.AppHarness;
import com.braritor.base.BaseActivity;
import com.braritor.communal.util.Md5Util;
import com.braritor.communal.util.UserSession;
import com.braritor.http.RestAdapter;
import com.braritor.my.country.UserAccount;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/** Helpers the spot tests share: logging in, the title-bar menu, the shown step, list rows, photos, taps. */
final class SpotTestSupport {

    private SpotTestSupport() {
    }

    static void login() {
        RestAdapter.ApiService api = RestAdapter.getAdapter().getRestMethod();
        // "139" plus 8 digits from 10000000 to 99999998 gives an 11-digit number. It is new each
        // time, so each login registers a new account.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        api.sendRegSMS(phone).blockingFirst();
        // The code is read back from the server's record of sent SMS codes.
        String code = AppHarness.server().lastSmsCode(phone);
        // The password is sent as its MD5 text.
        UserAccount account = api.registerByPhone(phone, Md5Util.Md5("secret1"), code, "平凉", 0.0, 0.0, 1, "device", "robolectric")
                .blockingFirst().getData();
        // The session is set directly, skipping the login screens.
        UserSession.setUser(account);
        UserSession.setMyHomePage(api.myZone(account.getAccount().getId()).blockingFirst().getData());
    }

    /** The texts of every row of a list (headers and footers included), laid out or not. */
    static String rowTexts(ListView list) {
        StringBuilder out = new StringBuilder();
        // A null adapter gives an empty string. getView with no convertView builds rows that are
        // off screen too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(AppHarness.texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** The view of the step the user sees (the last visible fragment in the content frame). */
    static View shown(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The search goes from the end, since the current step is the last visible fragment.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) {
                return fragments.get(i).getView();
            }
        }
        throw new AssertionError("no step shown");
    }

    /** Taps the title bar's menu (下一步 / 提交 / 发表). */
    static void tapMenu(BaseActivity activity) throws Exception {
        // menuFrame is a private field of BaseActivity, so it is read by reflection.
        java.lang.reflect.Field field = BaseActivity.class.getDeclaredField("menuFrame");
        field.setAccessible(true);
        ViewGroup menu = (ViewGroup) field.get(activity);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The first child of the frame is the tappable menu item.
        click(menu.getChildAt(0));
    }

    static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A new BufferedImage is all black; any small PNG serves.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing is released there). */
    static void click(View view) throws Exception {
        view.performClick();
        idle();
        // ButterKnife lets the next click through only from a post on the tapped view, which never
        // runs when the view is not attached (a popup, a list row made by the test)
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        // enabled is static, so this releases the debounce for every view.
        enabled.setBoolean(null, true);
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
