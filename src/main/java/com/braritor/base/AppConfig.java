/*
 * Holds app-wide constants and mutable static settings, and builds local file paths and server
 * URLs from them. Local data lives under a hidden folder on external storage: the root plus an
 * attraction id, then data.json, audio or pic beneath it. Server addresses, the tile template, the
 * spot id and the current coordinates start with defaults here. MapApplication overwrites them at
 * startup, so the path and URL helpers read whatever values are current when they are called.
 */
package com.braritor.base;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.braritor.yj_ecopark.R;

import java.io.File;

public class AppConfig {
    // ------------------------------------------------------ 常量
    public static final int PAGE_SIZE = 20;// 接口单页加载的数据
    public static final int ITEM_LIMIT_SMALL = 11;
    public static final int MAX_LIST_SIZE = 100;// 列表adapter容纳的最大条目数量
    /**
     * Derived: 100 / 2 = 50.
     */
    public static final int HALF_LIST_SIZE = MAX_LIST_SIZE / 2;
    /**
     * Decimal units: 100 * 1000 = 100000, not a 1024-based size.
     */
    public static final int MAX_FILE_SIZE = 100 * 1000;
    public static final int MAX_DISTANCE_METERS = 2000;

    public static final String TYPE_HOTEL = "Hotel";
    public static final String TYPE_ESCORT = "Escort";
    public static final String TYPE_LINE = "Line";
    public static final String TYPE_COMMODITY = "Commodity";
    public static final String TYPE_DELICACY = "Delicacy";
    public static final String TYPE_TRAVEL = "Travel";
    public static final String TYPE_RECEPTION = "Reception";
    public static final String TYPE_AH_LINE = "AHLine";

    public static final int LEVEL_MIN = 3, LEVEL_MAX = 6;

    public static final String DEBUG_MODE = "debug";
    public static final String SERVER_DOMAIN_RELEASE_KEY = "server_domain_release";
    public static final String SERVER_DOMAIN_PRE_RELEASE_KEY = "server_domain_pre_release";
    public static final String SERVER_DOMAIN_TEST_5581_KEY = "server_domain_test_5581";
    public static final String SERVER_DOMAIN_TEST_5591_KEY = "server_domain_test_5591";
    public static final String SERVER_DOMAIN_TEST_5521_KEY = "server_domain_test_5521";
    public static final String SERVER_DOMAIN_TEST_5511_KEY = "server_domain_test_5511";

    public static final String DEFAULT_LOGO_URL = "http://www.tourapp.example/pic/pointImg/logo.png";

    public static final String APP_KEY_ONE = "31FAF027-17F5-4FD9-84DA-1A79D56BAE59";
    public static final String APP_KEY_TWO = "995214F2-B294-4390-82FE-CA3AAC7F8C1E";
    public static final String MAP_PARAMS_CONFIG = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
    public static final String APP_KEY_THREE = "43DA2B40-8C44-487E-BC20-DBD77A2BEADC";
    public static final String GUIDE_MAP_PATH = "/do/guide/map.html?id=";

    /**
     * Filled at startup from the spot_id integer resource by MapApplication.initSpotId; 0 until
     * then.
     */
    public static int  spotId;// 景区id
    /**
     * getAttractionAudioUrl reads this value to choose which local audio folder to check.
     */
    public static String currentAttractionId;// 当前景区编号

    /**
     * 图片服务器的地址
     */
    public static String PIC_SERVER_ADDR = "http://file2-test.tourapp.example";
    /**
     * 音频服务器的地址
     */
    public static String AUDIO_SERVER_ADDR = "http://file1-test.tourapp.example";
    /**
     * 接口服务器的地址
     */
    public static String API_SERVER_ADDR = "http://test.webapi.tourapp.example:5581";

    /**
     * web服务器的域名
     */
    public static String M_SITE_ADDR = "http://m.prev.guideweb.example";

    /**
     * getTourMapImageURL swaps the literal word "replace" for a tile number; initServer replaces
     * this whole template with the overlay_addr resource at startup.
     */
    public static String TILE_URL_TEMPLATE= "http://maptile001.tourapp.example/bmap/tilepart/replace/{z}/{x}_{y}.png_maptile.png";

    // ---------------------------------------------------------- 运行时变量
    public static double currentLatitude = 35.173808;// 当前经纬度
    /**
     * These defaults stay in use until the first location fix, which MapApplication.startLocating
     * writes into both fields.
     */
    public static double currentLongitude = 106.875;

    /**
     * Built once when the class loads; it ends in '/' so ids and file names can be appended
     * directly.
     */
    private static final String ROOT_DIRECTORY = Environment.getExternalStorageDirectory() + "/.intelligentguide/";

    public static String FILE_SCHEME_PREFIX = "file://";

    /** 获取小景点根目录 */
    public static String getAttractionRootDirectory(Object attractionId) {
        // No separator is added, so id 12 yields <root>12.
        return getRootDirectory() + attractionId;
    }

    public static String getRootDirectory() {
        return ROOT_DIRECTORY;
    }

    /** 获取景区的数据文件的路径 */
    public static String getAttractionJsonPath(Object attractionId) {
        // For id 12 this is <root>12/data.json.
        return getAttractionRootDirectory(attractionId) + "/" + "data.json";
    }

    /** 获取小景点音频路径，本地不存在时返回服务器地址 */
    public static String getAttractionAudioUrl(String attractionId, String path) {
        // path is appended as-is, so it should begin with '/': "/a.mp3" gives <root><current
        // id>/audio/a.mp3 locally, or AUDIO_SERVER_ADDR + "/a.mp3" remotely.
        String dest = getAttractionAudioDirectory(currentAttractionId) + path;
        File file = new File(dest);
        // The disk is checked on every call, so a file downloaded later is picked up without a
        // restart.
        if (!file.exists())
            return AUDIO_SERVER_ADDR + path;
        return dest;
    }

    /** 获取小景点音频目录 */
    public static String getAttractionAudioDirectory(Object attractionId) {
        return getAttractionRootDirectory(attractionId) + "/" + "audio";
    }

    /**获取地图瓦片图url*/
    public static String getTourMapImageURL(int tileNum){
        // Example: tile 3 turns ".../tilepart/replace/{z}/..." into ".../tilepart/3/{z}/..."; the
        // {z}, {x} and {y} placeholders are left untouched, and a template without "replace" comes
        // back unchanged.
        return TILE_URL_TEMPLATE.replace("replace",tileNum + "");
    }

    /**
     * 小景点图片
     * @param isRemote true：服务器上的  false：已经加载在本地
     */
    public static String getGrandsonAttractionPicPath(Object attractionId, String text, boolean isRemote) {
        StringBuilder sb = new StringBuilder();
        if (isRemote)
            sb.append(PIC_SERVER_ADDR);// 想要服务器地址图片
        else {
            sb.append(FILE_SCHEME_PREFIX);// 不要服务器上地址，例如本地的
            sb.append(getAttractionPicDirectory(attractionId));
        }
        sb.append(text);
        return sb.toString();
    }

    public static String getAttractionPicDirectory(Object attractionId) {
        return getAttractionRootDirectory(attractionId) + "/" + "pic";
    }

    /** 封装用户头像URL */
    public static String getUserPhotoImageURL(String origin) {
        // Null or empty input yields null rather than a bare server address.
        if (TextUtils.isEmpty(origin))return null;
        // Values that are already absolute (https also starts with "http") and local file URIs
        // pass through; anything else is treated as a path on the picture server.
        if (origin.startsWith("http") || origin.startsWith("file"))
            return origin;
        return (PIC_SERVER_ADDR + origin);

    }


    //  积分格式化
    public static String getIntegrationText(Context context, int count) {
        // Counts above 10000 are shown in units of ten thousand through the integration_sub
        // resource: 25000 passes 2.5f, while exactly 10000 stays "10000".
        return count > 10000 ? context.getString(R.string.integration_sub, (float) count / 10000) : String.valueOf(count);
    }

    public static String getHeadLocalPath() {
        // The millisecond timestamp makes each call return a new file name under the root folder.
        return  ROOT_DIRECTORY + "head" +System.currentTimeMillis() + ".png";
    }

    /**
     * 获取微信朋友圈分享的图片
     */
    public static String getWXCirclePicture(String origin) {
        // The default logo URL also contains "tourapp", so this check keeps it free of the suffix
        // added below.
        if (DEFAULT_LOGO_URL.equals(origin)) return DEFAULT_LOGO_URL;
        // Other http URLs containing tourapp or guideweb get "@120w_1l" appended, e.g. ".../a.png"
        // becomes ".../a.png@120w_1l"; all other values are returned unchanged.
        if (origin.startsWith("http") && (origin.contains("tourapp") || origin.contains("guideweb"))){
            return  origin + "@120w_1l";
        }
        return origin;
    }


    /**
     * 景区分享内容
     */
    public static final String SHARE_CONTEXT_TEMPLATE= "最新#name#自助游指南，逛景点、听故事、玩游戏，有了游伴再也不用担心找不到厕所啦。游伴互动式景区导游服务，会提问的景区智能导游。小伙伴们，请叫我#name#5星导游，免费陪小哥哥靓妹妹游玩哦";
    public static String getAttractionShareContext(String name){
        // Every occurrence of the text "name" in the template is replaced by the given name.
        return SHARE_CONTEXT_TEMPLATE.replace("name",name);
    }
    public static final String PACKAGE_NAME= "com.braritor.aroadtourism";
    public static final String SHORT_URL = "http://dwz.cn/10nVGB";
    public static final int REQUEST_CODE_SMALL = 20;
    public static final int REQUEST_CODE_LARGE= 987;
    /**
     * 分享导游图
     */
    public static String getGuideShareUrl(Context context,Object attractionId){
        // For id 7 this gives M_SITE_ADDR + "/do/guide/map.html?id=7", using whatever M_SITE_ADDR
        // initServer has set.
        return M_SITE_ADDR+GUIDE_MAP_PATH+attractionId;
    }


    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_SCENIC_LAT = "scenic_lat";
    public static final String EXTRA_SCENIC_LNG = "scenic_lng";

    /** 存储于Bundle中的数据 */
    public static final String EXTRA_DATA = "extra_data";
    /**是否Debug*/
    private static boolean debugEnabled = true;
    public static final int NO_VALUE = -1;
    public static final String USER_PROTOCOL_URL = "http://www.tourapp.example/protocol/userProtocol.html";
    public static final String ORDER_FILL_URL = "http://www.tourapp.example/lineApp/orderFillInContent.htm";

    public static final String EXTRA_SYSTEM_PROPERTY_KEY = "SYSTEM_PROPERTY";

    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
    public static final int STATE_SIX =6;
    public static final int STATE_SEVEN =7;
    public static final int STATE_EIGHT =8;
    public static final int STATE_NINE =9;
    public static final int STATE_TEN =10;

}
