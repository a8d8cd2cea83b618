package com.braritor.communal.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences, 用于存储一些配置, 非安全信息
 */
public class SharedPrefsUtils {

    /**
     * Every method uses this one file name; it is a non-final static, so changing it at runtime
     * sends later reads and writes to another file.
     */
    public static String PREFS_NAME = "dwonLoadCommon";
    /** 新消息状态 */
    public static final String KEY_NEW_PUSH = "new_push";

    /**
     * 存储String
     *
     * @param context 上下文
     * @param key     关键字
     * @param value   值
     * @return 是否存储成功
     */
    public static boolean putString(Context context, String key, String value) {
        // The put methods use commit, which writes synchronously and returns whether the write
        // succeeded; avoid calling them on the main thread for large data.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);

        return editor.commit();
    }

    /**
     * 读取String
     *
     * @param context 上下文
     * @param key     关键字
     * @return 返回key对应的值
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    /**
     * 读取String
     *
     * @param context 上下文
     * @param key     关键字
     * @param def       关键字对应的默认值
     * @return 返回key对应的值
     */
    public static String getString(Context context, String key, String def) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, def);
    }

    /**
     * 删除键值对
     *
     * @param context 上下文
     * @param key 要删除的key
     */
    public static void removeKey(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // Removal uses apply, so it is asynchronous and reports no result, unlike the put methods.
        editor.apply();
    }

    /**
     * 存储int值
     *
     * @param context 上下文
     * @param key     关键字
     * @param value 值
     * @return t 是否存储成功
     */
    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 读取int
     *
     * @param context 上下文
     * @param key     关键字
     * @return 返回key对应的值，默认值为-1
     */
    public static int getInt(Context context, String key) {
        // -1 is the default, so a stored -1 cannot be told apart from a missing key.
        return getInt(context, key, -1);
    }

    /**
     * 读取int
     *
     * @param context 上下文
     * @param key     关键字
     * @param defval  关键字的默认值
     * @return 返回key对应的值
     */
    public static int getInt(Context context, String key, int defval) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, defval);
    }

    /**
     * 存储Long
     *
     * @param context  上下文
     * @param key      关键字
     * @param value 值
     * @return 是否存储成功
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 读取Long
     *
     * @param context 上下文
     * @param key     关键字
     * @return 返回key对应的值的默认值为-1
     */
    public static long getLong(Context context, String key) {
        // As with getInt, -1 means either missing or a stored -1.
        return getLong(context, key, -1);
    }

    /**
     * 读取Long
     *
     * @param context 上下文
     * @param key     关键字
     * @param defval  关键字的默认值
     * @return 返回key对应的值
     */
    public static long getLong(Context context, String key, long defval) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, defval);
    }

    /**
     * 存储Float
     *
     * @param context 上下文
     * @param key     关键字
     * @param value   值
     * @return 是否存储成功
     */
    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);

        return editor.commit();
    }

    /**
     * 读取float
     *
     * @param context 上下文
     * @param key     关键字
     * @return 关键字对应的值，默认为-1
     */
    public static float getFloat(Context context, String key) {
        // The default is -1 here too, with the same ambiguity.
        return getFloat(context, key, -1);
    }

    /**
     * 读取float
     *
     * @param context 上下文
     * @param key     关键字
     * @param defval  关键字的默认值
     * @return 返回关键字对应的值
     */
    public static float getFloat(Context context, String key, float defval) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getFloat(key, defval);
    }

    /**
     * 存储boolean
     *
     * @param context 上下文
     * @param key     关键字
     * @param value 值
     * @return 是否存储成功
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 读取boolean(默认值为false)
     *
     * @param context 上下文
     * @param key     关键字
     * @return 返回key对应的值
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * 读取boolean
     *
     * @param context 上下文
     * @param key     关键字
     * @param defval  关键字的默认值
     * @return boolean
     */
    public static boolean getBoolean(Context context, String key, boolean defval) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defval);
    }

    /**
     * 删除该xml中所有的key-value值
     * @param context 上下文
     */
    public static void deletePreferencesUtilsValue(Context context) {
        // Clears every key in this file, including KEY_NEW_PUSH; mode 0 is MODE_PRIVATE.
        context.getSharedPreferences(PREFS_NAME, 0).edit().clear().commit();
    }
}
