/*
 * Static helpers for Robolectric booking tests: log in through AppHarness, read a TextView's text,
 * tap a view and search a view tree. Both views and withText delegate to collect, a depth-first
 * walk that skips hidden subtrees and gathers matches in pre-order. click asserts that the view
 * exists and handled the tap. It then idles the main looper so posted work has run before the test
 * checks results.
 */
package com.braritor.booking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritor.AppHarness;

import java.util.ArrayList;
import java.util.List;

/** Helpers the booking tests share: logins and finding, reading and tapping views. */
final class BookingTestSupport {

    private BookingTestSupport() {
    }

    /** A new account logged in, as AppHarness.login does it. */
    static String login(String prefix) {
        return AppHarness.login(prefix);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, null, found);
        return found;
    }

    static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, 0, text, found);
        assertFalse("no view shows " + text, found.isEmpty());
        // With several matches, the first in pre-order (parent before children, children left to
        // right) is returned.
        return found.get(0);
    }

    static void collect(View view, int id, String text, List<View> found) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden matches
        // never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id of 0 turns off id matching and a null text turns off text matching; views passes
        // null and withText passes 0, so each searches by one thing only.
        if ((id != 0 && view.getId() == id)
                || (text != null && view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }
}
