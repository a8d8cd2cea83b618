/*
 * Static helpers shared by the account tests. They create random phone numbers and log in through
 * the API, filling UserSession the same way the login screen does. They also type, read and click
 * views by id, or by a label searched through the view tree. Every helper that changes the UI runs
 * the main looper until idle before returning, so the UI has reacted before the caller's next
 * assertion.
 */
package com.braritor.account;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braritor.communal.util.Md5Util;
import com.braritor.communal.util.UserSession;
import com.braritor.http.RestAdapter;
import com.braritor.my.country.UserAccount;
import com.braritor.my.country.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Helpers the account tests share: phone numbers, logging in, and typing, reading and tapping views. */
final class AccountTestSupport {

    /**
     * A single generator shared by every newPhone call.
     */
    private static final Random RANDOM = new Random();

    private AccountTestSupport() {
    }

    static String newPhone() {
        // The number is zero-padded to eight digits after 139. For example, 4521 gives
        // 13900004521, always 11 digits in total.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** Logs in as LoginFragment does: the account, then its home page into the session. */
    static void logIn(String phone, String password) {
        RestAdapter.ApiService api = RestAdapter.getAdapter().getRestMethod();
        // The password goes over the wire as lower-case MD5 hex, which is the same form
        // changeThePassword uses to check a new password.
        UserAccount account = api.phoneLogin(phone, Md5Util.Md5(password).toLowerCase()).blockingFirst().getData();
        UserSession.setUser(account);
        UserInfo home = api.myZone(account.getAccount().getId()).blockingFirst().getData();
        UserSession.setMyHomePage(home);
        // Lets work posted by the session setters run before the test opens any screen.
        idle();
    }

    /** Taps a title-bar text menu: the last clickable text with this label (the title bar is drawn last). */
    static void clickMenu(Activity activity, String label) {
        // Matches are collected depth-first in view-tree order. That order is why the last match
        // is the one taken as the title bar's.
        List<View> found = new ArrayList<>();
        findText(activity.getWindow().getDecorView(), label, found);
        assertFalse("no menu " + label, found.isEmpty());
        found.get(found.size() - 1).performClick();
        idle();
    }

    static void findText(View view, String label, List<View> found) {
        // A view matches only if it is a TextView, has a click listener, and has text exactly
        // equal to the label.
        if (view instanceof TextView && view.hasOnClickListeners() && label.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findText(group.getChildAt(i), label, found);
            }
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Runs whatever the text change posted, such as watchers enabling buttons, before the
        // caller checks state.
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs only the tasks already queued on the main looper. Background work is not covered,
        // which is why asynchronous steps use waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }
}
