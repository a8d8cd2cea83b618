/*
 * Static helpers for screen sizes, text-view drawables, device details, Bluetooth, system settings
 * and map intents, network state, map bounds, and number, time and date formatting, plus checks
 * for Chinese text and resident ID numbers. Methods that take no Context use the application
 * singleton through app(). The class keeps no state of its own, so the methods can be called in
 * any order. Formatting uses Locale.US wherever a fixed decimal point or digit form matters; the
 * epoch-millisecond path of convertY formats with the default locale, and getMonth and getDay use
 * the default time zone.
 */
package com.braritor.communal.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.braritor.base.MapApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Device, screen, network and formatting helpers.
 */
public class DeviceUtils {

    /**
     * The application instance can be null early in start-up, so callers that use it check for
     * null or pass it to null-tolerant helpers.
     */
    private static Context app() {
        return MapApplication.getInstance();
    }

    // ------------------------------------------------------------ screen

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5, which becomes 28.
        return (int) (dpValue * metrics.density + 0.5f);
    }

    /** Height of the system status bar in pixels (0 when the system does not say). */
    public static int getStatusBarHeight() {
        // This falls back to the system resources when the application is not yet available; the
        // system's own status_bar_height dimension is looked up by name.
        Resources resources = app() != null ? app().getResources() : Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so devices without the dimension report a
        // height of 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Puts the drawable on the given side of the text; side is a Gravity value (LEFT, TOP, RIGHT,
     * BOTTOM). A resource id of 0 removes the drawables.
     */
    public static void setCompoundDrawables(TextView textView, int drawableRes, int side) {
        Drawable drawable = null;
        if (drawableRes != 0) {
            drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
            if (drawable != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so its
                // intrinsic size is applied first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
        switch (side) {
            case Gravity.TOP:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case Gravity.RIGHT:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case Gravity.BOTTOM:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            // LEFT and any value not matched above, such as START, put the drawable on the left.
            default:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }

    // ------------------------------------------------------------ device

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** The phone's maker and model, e.g. "Xiaomi MI 6". */
    public static String getModelPhone() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // The comparison ignores case, so a model that already begins with the maker's name is not
        // prefixed twice; otherwise the maker and model are joined with a space.
        return model.toLowerCase(Locale.US).startsWith(maker.toLowerCase(Locale.US)) ? model : maker + " " + model;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void turnOnBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            // enable() only starts switching Bluetooth on; the adapter may not report enabled
            // right after this returns.
            adapter.enable();
        }
    }

    /** Opens the system's location settings. */
    public static void gotoSettingGps(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the intent start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Some devices lack the location settings screen, so the general settings screen is
            // opened instead; this second call is not guarded.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens a map app at the place (a geo: link). */
    public static void startMapForLoc(Context context, double lat, double lng, String name) {
        // The name is URL-encoded so spaces and brackets in it cannot break the geo: query.
        String label = name == null ? "" : Uri.encode(name);
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + label + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开的地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------ network

    public static boolean isNetConnected() {
        // This uses the application context, so it works without a screen but reports false while
        // the application is not available.
        NetworkInfo info = activeNetwork(app());
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    // ------------------------------------------------------------ map

    /** The smallest bounds holding every (lats[i], lngs[i]) point. */
    public static LatLngBounds getLatLngBounds(List<Double> lats, List<Double> lngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Points are paired by index up to the shorter list, and extra entries in the longer list
        // are ignored.
        for (int i = 0; i < lats.size() && i < lngs.size(); i++) {
            builder.include(new LatLng(lats.get(i), lngs.get(i)));
        }
        return builder.build();
    }

    // ------------------------------------------------------------ formatting

    /** Milliseconds as "mm:ss" (negative counts as 0), e.g. 75000 gives "01:15". */
    public static String convertMS(int ms) {
        int seconds = Math.max(0, ms) / 1000;
        // Minutes are not wrapped into hours: 3725000 ms is 3725 seconds and gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A release time as its date "yyyy-MM-dd": the time may be epoch milliseconds or text that
     * starts with the date; other text is returned as it is, null as "".
     */
    public static String convertY(String time) {
        if (time == null) {
            return "";
        }
        String text = time.trim();
        // Ten digits are read as epoch seconds and eleven to thirteen as milliseconds, so a
        // 10-digit value is multiplied by 1000.
        if (text.matches("\\d{10,13}")) {
            long millis = Long.parseLong(text);
            if (text.length() == 10) {
                millis *= 1000;
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
        }
        if (text.matches("\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}.*")) {
            // Splitting on a dash, slash, space or T leaves the year, month and day as the first
            // three parts, whatever time follows. A one-digit month or day is padded, so 5 becomes
            // 05.
            String[] parts = text.split("[-/ T]");
            return String.format(Locale.US, "%s-%02d-%02d", parts[0],
                    Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        }
        return text;
    }

    /** A price without needless decimals: 88.0 gives "88", 88.5 "88.5", 88.256 "88.26". */
    public static String getFloat(float value) {
        return getFloat((double) value);
    }

    public static String getFloat(double value) {
        // The value is rounded to two decimals first; Locale.US makes the separator a dot for the
        // checks below.
        String text = String.format(Locale.US, "%.2f", value);
        if (text.contains(".")) {
            // Only zeros after the decimal point are stripped: "100.00" becomes "100." and then
            // "100", because the point is still present when the zeros are removed.
            text = text.replaceAll("0+$", "");
            if (text.endsWith(".")) {
                text = text.substring(0, text.length() - 1);
            }
        }
        return text;
    }

    /** Month (1-12) of the time in milliseconds. */
    public static int getMonth(Long time) {
        Calendar calendar = Calendar.getInstance();
        // The Long is unboxed here; the value is read in the device's default time zone.
        calendar.setTimeInMillis(time);
        // Calendar.MONTH counts from 0, so 1 is added to get a month from 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** Day of the month of the time in milliseconds. */
    public static int getDay(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    // ------------------------------------------------------------ validation

    /** True when the text is not empty and all Chinese characters. */
    public static boolean isChinese(String text) {
        // Accepts only ideographs in the range U+4E00 to U+9FA5, plus the middle dot "·". The +
        // makes empty text fail.
        return text != null && text.matches("[\\u4e00-\\u9fa5·]+");
    }

    /**
     * Checks a Chinese resident ID card number: 18 characters (17 digits and a check digit or X,
     * with a valid birth date and check digit) or the old 15 digits (with a valid birth date).
     */
    public static boolean isIDCardValidate(String id) {
        if (id == null) {
            return false;
        }
        // Trimming and upper-casing lets a lowercase x be accepted as the check character.
        id = id.trim().toUpperCase(Locale.US);
        if (id.matches("\\d{15}")) {
            // Old 15-digit numbers hold the birth date as six digits at positions 6 to 11, with
            // the century omitted; "19" is prefixed to form a full yyyyMMdd date. These numbers
            // have no check digit.
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        // The regex above guarantees the first 17 characters are digits, so charAt(i) - '0' yields
        // each digit's value.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The weighted sum modulo 11 selects the expected last character: a sum of 189 leaves 2,
        // which requires an 'X'.
        return checks[sum % 11] == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as day 30 of month 02 instead of
        // rolling them into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Future dates fail. The string comparison rejects any year that sorts below 1900, so
            // 1899 fails while 1900 and later pass.
            return date != null && !date.after(new Date()) && yyyyMMdd.compareTo("1900") > 0;
        } catch (java.text.ParseException e) {
            return false;
        }
    }
}
