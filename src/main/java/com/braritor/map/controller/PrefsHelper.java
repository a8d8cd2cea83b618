/*
 * Holds preference name constants and typed save and load helpers over the application's
 * SharedPreferences, where the first argument picks the file and the second the key. saveData and
 * getData pick the typed Android accessor from the runtime class of the value or default. Both
 * sides must therefore use the same boxed type for a given key.
 */
package com.braritor.map.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.braritor.base.MapApplication;

public class PrefsHelper {

    public static final String PLAY_RECOMMEND_INFO  = "playRecommend_info";             //景区首页景区简介

    public static final String LISTEN_INFO                  = "Listen_info";            //刷新导游
    public static final String UTIL_INFO                  = "util_info";            //内容包更新
    public static final String UTIL_INFO_GPS                  = "util_info_gps";            //地图定位

    public static final String FOOTPRINT_INFO               = "FOOTPRINT_INFO";         //导览栈信息
    public static final String EXPERIENCE_INFO              = "experience_info";        // 体验储存共享参数
    public static final String ABO_CAR_AUDIT_RESULT         = "abo_car_audit_result";   //申请找车审核结果
    public static final String ABO_USER_AUDIT_RESULT        = "abo_user_audit_result";  //申请代驾审核结果
    public static final String MAP_NEW_DETAIL               = "map_new_detail";         //地图商家信息
    public static final String SCENIC_OFFLINE_MAP           = "scenic_offline_map";     //景区离线地图配置信息
    public static final String SCENIC_SPOTS_JSON_CODE       = "scenic_spots_json_code";
    public static final String SERVICE_SETTING              = "servier_setting";    //服务器设置缓存
    public static final String SERVER_DOMAIN                = "server_domain";      //服务器访问根路径
    public static final String SERVER_PIC_ADDR              = "server_pic_addr";    //服务器图片访问根路径
    public static final String SERVER_AUDIO_ADDR            = "server_audio_addr";  //服务器语音访问根路径
    public static final String SERVER_M_ADDR                = "server_m_addr";      //服务器视频访问根路径
    public static final String MAP_ADV                      = "map_adv";            //地图广告
    public static final String MAP_ZIP_CODE                 = "map_zip_code";       //地图压缩包版本号

    public static void saveData(String name, String key, Object value) {
        // value must not be null, because its class picks the put method; for example a literal 5
        // autoboxes to Integer and goes through putInt.
        String type = value.getClass().getSimpleName();
        SharedPreferences sp = MapApplication.getInstance().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        // Types outside the five handled, such as Double, write nothing, yet apply() still runs;
        // writes land asynchronously.
        editor.apply();
    }

    public static Object getData(String name, String key, Object defaultObject) {
        // The default's type picks the getter: passing 0 reads with getInt and 0L with getLong.
        // Reading a key saved as a Long with an Integer default makes SharedPreferences throw
        // ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = MapApplication.getInstance().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached only for default types outside the five handled, so callers must cast the result
        // and handle null in that case.
        return null;
    }

    public static void clear(String fileName){
        // Removes every key in the named file asynchronously through apply().
        MapApplication.getInstance().getSharedPreferences(fileName,
                Context.MODE_PRIVATE).edit()
                .clear().apply();
    }
}
