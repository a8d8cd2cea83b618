/*
 * Client-side helpers and schema constants for the map content provider. The nested table classes
 * hold table names, column names, create statements and content URIs. The static methods turn
 * calls into ContentResolver queries, inserts, updates and deletes against those URIs. Every URI
 * ends in a scenic id, which the provider binds as the scenic_id filter. The windowed query
 * helpers pass the clause stored by setWindowRegion as their selection, so they use the last
 * bounds stored.
 */
package com.braritor.map.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.braritor.communal.util.JsonUtils;
import com.braritor.map.bean.AttractionSummary;
import com.braritor.map.bean.MapInfo;

import java.util.List;

public class MapContract {
    /**
     * Package name of the running app, assigned by MapProvider.onCreate. Each nested class builds
     * its URI constants from this value when the class is first loaded, so those classes must not
     * be touched before the provider has been created.
     */
    public static String authority;

    /**
     * Codes returned by the provider's UriMatcher for the paths below. Each code pairs with one
     * PATH_ constant, and the provider's switches dispatch on them.
     */
    public static final int MATCH_SCENIC = 17;
    public static final int MATCH_REGION = 18;
    public static final int MATCH_SPOT = 19;
    public static final int MATCH_AUXILIARY = 20;
    public static final int MATCH_LINE = 21;
    public static final int MATCH_GUIDANCE = 22;
    public static final int MATCH_RECOMMEND = 23;
    public static final int MATCH_MAP = 24;
    public static final int MATCH_TOILET = 25;

    /**
     * Each pattern ends in a wildcard segment that carries the scenic id, which the provider reads
     * back with getLastPathSegment. PATH_MAP has only one segment after map, so map/<id> reaches
     * MATCH_MAP.
     */
    public static final String PATH_SCENIC = "map/scenic/*";
    public static final String PATH_REGION = "map/region/*";
    public static final String PATH_SPOT = "map/spot/*";
    public static final String PATH_AUXILIARY = "map/auxiliary/*";
    public static final String PATH_TOILET = "map/toilet/*";
    public static final String PATH_LINE = "map/line/*";
    public static final String PATH_GUIDANCE = "map/guidance/*";
    public static final String PATH_RECOMMEND = "map/recommend/*";
    public static final String PATH_MAP = "map/*";

    /**
     * Types reported by MapProvider.getType: the directory type for the scenic path and the item
     * type for the other matched paths.
     */
    public static final String MIME_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.topview.map";
    public static final String MIME_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.topview.map";

    /**
     * Stores a whole scenic tree once. When no level-1 spot row exists for the scenic id, the full
     * MapInfo is serialized into the data column and handed to the provider. The provider parses
     * it and fills the spot, auxiliary, toilet, line, recommend and region tables in one
     * transaction. If a row already exists, nothing is written, so a later call with newer data
     * leaves the stored tree as it is.
     */
    public static void insertAttractionInfo(Context context, MapInfo mapInfo) {
        String json = hasScenic(context, mapInfo.getSpotId());
        if (json == null) {
            ContentValues values = new ContentValues();
            values.put(SpotTable.COLUMN_DATA, JsonUtils.toJSONString(mapInfo));
            // The insert URI is map/<spotId>. The provider's insert ignores the path type and
            // takes the last segment as the scenic id for every row it writes.
            Uri mUri = Uri.withAppendedPath(MapContract.SpotTable.URI_ROOT, mapInfo.getSpotId());
            context.getContentResolver().insert(mUri, values);
        }
    }

    /**
     * Rewrites the exper flag and the data JSON of each stored recommendation that appears in the
     * given MapInfo, matching rows by recommend id within the scenic id. Items with no stored row
     * change nothing, and no new rows are inserted. A null or empty list does nothing.
     */
    public static void updateRecommendInfo(Context context, MapInfo mapInfo) {
        List<AttractionSummary> mRecommendList = mapInfo.getRecommendList();
        if (mRecommendList != null && mRecommendList.size() != 0) {
            // Updates only when recommendations for this scenic are already stored. The existence
            // check ignores the window region, so any stored row counts.
            if (hasPlayRecommend(context, mapInfo.getSpotId()) != null) {
                for (AttractionSummary recommendInfo : mRecommendList) {
                    ContentValues values = new ContentValues();
                    values.put(RecommendTable.COLUMN_EXPER, recommendInfo.isExper());
                    values.put(RecommendTable.COLUMN_DATA, JsonUtils.toJSONString(recommendInfo));
                    Uri recommendUri = Uri.withAppendedPath(MapContract.RecommendTable.URI, mapInfo.getSpotId());
                    // The provider's update runs the selection once per selectionArgs element. It
                    // binds the scenic id from the URI first and the recommend id second, so each
                    // call here changes only rows of one recommend id.
                    context.getContentResolver().update(recommendUri, values,RecommendTable.COLUMN_RECOMMEND_ID+"=?",
                            new String[]{recommendInfo.getId()});
                }
            }
        }
    }

    /**
     * Saves one changed recommendation and then the parent MapInfo. The recommend row is matched
     * by recommend id. The spot row is matched by spot_id equal to the MapInfo's spot id, with
     * scenic_id bound to that same value from the URI. Both steps are skipped when no
     * recommendation is stored for that scenic.
     */
    public static void updatePlayRecommendIsExper(Context context, AttractionSummary playInfo,MapInfo mapInfo) {
        if (hasPlayRecommend(context, mapInfo.getSpotId()) != null) {
            ContentValues values =new ContentValues();
            values.put(RecommendTable.COLUMN_EXPER, playInfo.isExper());
            values.put(RecommendTable.COLUMN_DATA, JsonUtils.toJSONString(playInfo));
            Uri recommendUri = Uri.withAppendedPath(MapContract.RecommendTable.URI, mapInfo.getSpotId());
            context.getContentResolver().update(recommendUri, values,RecommendTable.COLUMN_RECOMMEND_ID+"=?"
                    ,new String[]{playInfo.getId()});
            ContentValues values1 = new ContentValues();
            values1.put(SpotTable.COLUMN_DATA, JsonUtils.toJSONString(mapInfo));
            Uri spotUri = Uri.withAppendedPath(MapContract.SpotTable.URI_SPOT, mapInfo.getSpotId());
            context.getContentResolver().update(spotUri, values1, SpotTable.COLUMN_SPOT_ID + "=?", new String[]{mapInfo.getSpotId()});
        }
    }

    //判断本地是否已经保存有该推荐路线的信息，若有则返回第一个
    public static String hasPlayRecommend(Context context, String id) {
        String data = null;
        // No window filter is applied here, so rows outside the visible region are still found.
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(MapContract.RecommendTable.URI, id), null, null, null, RecommendTable.COLUMN_INDEX + " ASC");
        // Returns the data JSON of the row with the lowest _index, or null when the cursor is null
        // or empty. The cursor is closed before returning.
        if (c != null) {
            if (c.moveToFirst()) {
                data = c.getString(c.getColumnIndex(RecommendTable.COLUMN_DATA));
            }
            c.close();
        }
        return data;
    }

    /**
     * Selection used by the windowed helpers such as getSpots, getRegion and getRecommend.
     * setWindowRegion replaces it, and it is one static value shared by every caller in the
     * process.
     */
    private static String windowFilter = "";

    /**
     * Stores a bounding-box clause built from the northeast and southwest corners. Later windowed
     * queries use these bounds until the next call.
     */
    public static void setWindowRegion(LatLngBounds bounds) {
        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;
        windowFilter = buildBoundsClause(northeast.longitude, northeast.latitude, southwest.longitude, southwest.latitude);
    }

    /**
     * Builds inclusive range tests on longitude and latitude, with the numbers written directly
     * into the SQL. For east 120.5, north 31.2, west 120.3 and south 31.0 it yields " (longitude
     * between 120.3 and 120.5) and (latitude between 31.0 and 31.2) ". The spot, region,
     * auxiliary, toilet and recommend tables all use these two column names, so the clause fits
     * each of them.
     */
    private static String buildBoundsClause(double east, double north, double west, double south) {
        return " (" + SpotTable.COLUMN_LONGITUDE + " between " + west + " and " + east + ") and (" +
                SpotTable.COLUMN_LATITUDE + " between " + south + " and " + north + ") ";
    }

    /**
     * Four-flag results of getMode. MODE_FAR_MID and MODE_CLOSE_STATIC hold the same values.
     * Callers receive these shared arrays themselves, so writing into one changes what later calls
     * return.
     */
    private static final boolean[] MODE_FAR = new boolean[]{true, false, false, false};
    private static final boolean[] MODE_FAR_MID = new boolean[]{false, false, true, false};
    private static final boolean[] MODE_MID_SPLIT = new boolean[]{false, true, true, false};
    private static final boolean[] MODE_CLOSE_STATIC = new boolean[]{false, false, true, false};
    private static final boolean[] MODE_CLOSEST = new boolean[]{false, false, false, true};
    private static final boolean[] MODE_MID_ALT = new boolean[]{false, true, false, true};

    /**
     * 获取地图的模式
     */
    public static boolean[] getMode(float last, float current) {
        // Chooses by thresholds on current; last matters only inside (14, 18] and (18, 20]. There,
        // a current not below last gives MODE_MID_ALT or MODE_CLOSEST, and a smaller current gives
        // MODE_MID_SPLIT or MODE_CLOSE_STATIC. For example, current 16 with last 15 returns
        // MODE_MID_ALT, current 16 with last 17 returns MODE_MID_SPLIT, and current 21 returns
        // MODE_CLOSEST whatever last is.
        if (current <= 13) {
            return MODE_FAR;
        } else if (current <= 14) {
            return MODE_FAR_MID;
        } else if (current <= 18){
            if (current >= last) {
                return MODE_MID_ALT;
            } else {
                return MODE_MID_SPLIT;
            }
        } else if (current <= 20) {
            if (current >= last) {
                return MODE_CLOSEST;
            } else {
                return MODE_CLOSE_STATIC;
            }
        } else {
            return MODE_CLOSEST;
        }
    }

    /**
     * Returns the data JSON of the first level-1 spot row for the scenic id. The provider's insert
     * fills that row with the full original MapInfo JSON. Null means nothing is stored or no
     * cursor came back.
     */
    public static String hasScenic(Context context, String id) {
        String data = null;
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(MapContract.SpotTable.URI_SCENIC, id), null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                data = c.getString(c.getColumnIndex(SpotTable.COLUMN_DATA));
            }
            c.close();
        }
        return data;
    }

    /**
     * 删除景区相关的信息
     *
     * @param context
     * @param scenicId
     */
    public static void removeScenic(Context context, String scenicId) {
        // The provider's delete ignores the selection and the path type. It removes every row with
        // this scenic id from the spot, line, region, auxiliary, toilet and recommend tables.
        context.getContentResolver().delete(Uri.withAppendedPath(SpotTable.URI_SCENIC, scenicId), null, null);
    }

    /**
     * Route stops: one row per location on a route. Rows of one route share line_id and name and
     * are ordered within the route by _index.
     */
    public static class LineTable {
        public static final String TABLE_NAME = "line";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_SPOT_ID = "spot_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_LINE_ID = "line_id";
        public static final String COLUMN_INDEX = "_index";
        public static final String COLUMN_SCENIC_ID = "scenic_id";
        public static final String COLUMN_DATA = "data";
        /**
         * Joins route rows to spot rows on spot_id and returns only spot columns, in route order.
         * Its two parameters are the scenic id and then the line id, which is the order
         * getLinesByLineId passes them in.
         */
        public static final String QUERY_LINE_SPOTS = "select a.* from line b, spot a where a.spot_id = b.spot_id and b.scenic_id = ? and b.line_id = ? order by b._index ASC;";

        public static final String CREATE_TABLE_SQL = "create table if not exists line(" +
                "_id integer primary key autoincrement not null, " +
                "spot_id text , " +
                "name text not null, " +
                "_index integer, " +
                "line_id text not null, " +
                "scenic_id text , " +
                "data text" +
                ");";
        public static final Uri URI = Uri.parse("content://" + MapContract.authority + "/map/line/");
    }

    /**
     * Spot rows of all depths, as the provider's insert assigns them: level 1 is the scenic
     * itself, level 2 its direct children and level 3 their children. The scenic, spot and
     * guidance URIs all read this table, each with a different level filter.
     */
    public static class SpotTable {
        public static final String TABLE_NAME = "spot";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_SPOT_ID = "spot_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_HOT = "hot";
        public static final String COLUMN_HOT_VALUE = "hot_value";
        public static final String COLUMN_LEVEL = "level";
        public static final String COLUMN_PLAYED = "played";
        public static final String COLUMN_SCENIC_ID = "scenic_id";
        public static final String COLUMN_DATA = "data";
        public static final String COLUMN_PIC_URL = "pic_url";
        /**
         * hot and played default to 0. playedSpot later sets played to 1, and
         * getSpotPlayedByIdAndLevel reads that flag.
         */
        public static final String CREATE_TABLE_SQL = "create table if not exists spot(" +
                "_id integer primary key autoincrement not null, " +
                "spot_id text , " +
                "name text not null, " +
                "latitude double not null, " +
                "longitude double not null, " +
                "hot integer not null default 0 , " +
                "hot_value integer, " +
                "level integer not null, " +
                "played integer not null default 0 , " +
                "scenic_id text , " +
                "pic_url text , " +
                "data text" +
                ");";
        /**
         * URI_ROOT is the insert target. URI_SCENIC selects level-1 rows, URI_SPOT levels 1 and 2
         * unless the selection names level, and URI_GUIDANCE level 2 only.
         */
        public static final Uri URI_ROOT = Uri.parse("content://" + MapContract.authority + "/map/");
        public static final Uri URI_SCENIC = Uri.parse("content://" + MapContract.authority + "/map/scenic/");
        public static final Uri URI_SPOT = Uri.parse("content://" + MapContract.authority + "/map/spot/");
        public static final Uri URI_GUIDANCE = Uri.parse("content://" + MapContract.authority + "/map/guidance/");
    }

    /**
     * Points filled from MapInfo.getDevices, matched by auxiliary_id within a scenic id. Apart
     * from the id column name, the layout is the same as ToiletTable.
     */
    public static class AuxiliaryTable {
        public static final String TABLE_NAME = "auxiliary";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_AUXILIARY_ID = "auxiliary_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_PIC_URL = "pic_url";
        public static final String COLUMN_SCENIC_ID = "scenic_id";
        public static final String COLUMN_DATA = "data";

        public static final String CREATE_TABLE_SQL = "create table if not exists auxiliary(" +
                "_id integer primary key autoincrement not null, " +
                "auxiliary_id text, " +
                "name text not null, " +
                "latitude double not null, " +
                "longitude double not null, " +
                "type integer, " +
                "pic_url text, " +
                "scenic_id text , " +
                "data text" +
                ");";
        public static final Uri URI = Uri.parse("content://" + MapContract.authority + "/map/auxiliary/");
    }

    /**
     * Same layout as AuxiliaryTable, with toilet_id as the item id. Rows are filled from
     * MapInfo.getToilet.
     */
    public static class ToiletTable {
        public static final String TABLE_NAME = "toilet";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_TOILET_ID = "toilet_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_PIC_URL = "pic_url";
        public static final String COLUMN_SCENIC_ID = "scenic_id";
        public static final String COLUMN_DATA = "data";

        public static final String CREATE_TABLE_SQL = "create table if not exists toilet(" +
                "_id integer primary key autoincrement not null, " +
                "toilet_id text, " +
                "name text not null, " +
                "latitude double not null, " +
                "longitude double not null, " +
                "type integer, " +
                "pic_url text, " +
                "scenic_id text , " +
                "data text" +
                ");";
        public static final Uri URI = Uri.parse("content://" + MapContract.authority + "/map/toilet/");
    }

    /**
     * Areas filled from MapInfo.getAreas. Queries on this table accept an extra selection after
     * the scenic id filter.
     */
    public static class RegionTable {
        public static final String TABLE_NAME = "region";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_REGION_ID = "region_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_SCENIC_ID = "scenic_id";
        public static final String COLUMN_DATA = "data";

        public static final String CREATE_TABLE_SQL = "create table if not exists region(" +
                "_id integer primary key autoincrement not null, " +
                "region_id text , " +
                "name text not null, " +
                "latitude double not null, " +
                "longitude double not null, " +
                "scenic_id text , " +
                "data text" +
                ");";
        public static final Uri URI = Uri.parse("content://" + MapContract.authority + "/map/region/");
    }

    /**
     * Looks up one spot by spot_id within a scenic. The spot URI adds the level-1-or-2 filter, so
     * level-3 rows are not found here. The caller owns the returned cursor and closes it.
     */
    public static Cursor getSpotById(Context context, String scenicId, String spotId) {
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(MapContract.SpotTable.URI_SPOT,scenicId),
                null,SpotTable.COLUMN_SPOT_ID + " = ? ",new String[]{spotId},null);
        return c;
    }
    /**
     * Finds auxiliary rows by auxiliary_id within a scenic. The caller closes the returned cursor.
     */
    public static Cursor getAuxiliaryById(Context context, String scenicId, String auxiliaryId) {
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(MapContract.AuxiliaryTable.URI,scenicId),
                null,AuxiliaryTable.COLUMN_AUXILIARY_ID + " = ? ",new String[]{auxiliaryId},null);
        return c;
    }
    /**
     * Recommended stops, ordered by _index. The exper column holds the item's isExper flag, and
     * the update helpers above rewrite it together with data.
     */
    public static class RecommendTable {
        public static final String TABLE_NAME = "recommend";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_RECOMMEND_ID = "recommend_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_SPOT_ID = "spot_id";    //关联的景点ID
        public static final String COLUMN_INDEX = "_index";
        public static final String COLUMN_SCENIC_ID = "scenic_id";
        public static final String COLUMN_DATA = "data";
        public static final String COLUMN_EXPER="exper";
        public static final String CREATE_TABLE_SQL = "create table if not exists recommend(" +
                "_id integer primary key autoincrement not null, " +
                "recommend_id text , " +
                "name text not null, " +
                "latitude double not null, " +
                "longitude double not null, " +
                "_index integer, " +
                "spot_id text , " +
                "scenic_id text , " +
                "exper integer , "+
                "data text" +
                ");";
        public static final Uri URI = Uri.parse("content://" + MapContract.authority + "/map/recommend/");
    }

    /**
     * Level-1 spot row for the scenic. The provider's scenic query does not apply the caller's
     * selection, so the window filter passed here does not narrow the result.
     */
    public static Cursor getScenic(Context context, String id) {
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(MapContract.SpotTable.URI_SCENIC, id),
                null, windowFilter, null, null);
        return c;
    }

    /**
     * Level 1 and 2 spots inside the stored window, most popular first by hot_value.
     */
    public static Cursor getHotDescSpots(Context context, String id) {
        return context.getContentResolver().query(Uri.withAppendedPath(SpotTable.URI_SPOT, id),
                null, windowFilter, null, SpotTable.COLUMN_HOT_VALUE + " DESC");
    }

    /**
     * 根据景点ID查询子景点
     *
     * @param context
     * @param id      景点ID
     */
    public static Cursor getSpots(Context context, String id) {
        return context.getContentResolver().query(Uri.withAppendedPath(SpotTable.URI_SPOT, id),
                null, windowFilter, null, null);
    }
    /**
     * Like getSpots but without the window filter, so every level 1 and 2 spot of the scenic is
     * returned.
     */
    public static Cursor getAllSpots(Context context, String id) {
        return context.getContentResolver().query(Uri.withAppendedPath(SpotTable.URI_SPOT, id),
                null,null,null,null);
    }

    public static Cursor getRegion(Context context, String id) {
        return context.getContentResolver().query(Uri.withAppendedPath(RegionTable.URI, id),
                null, windowFilter, null, null);
    }

    public static Cursor getAuxiliary(Context context, String id) {
        return context.getContentResolver().query(Uri.withAppendedPath(AuxiliaryTable.URI, id),
                null, windowFilter, null, null);
    }

    public static Cursor getLinePoints(Context context, String id) {
        return context.getContentResolver().query(Uri.withAppendedPath(LineTable.URI, id),
                null, windowFilter, null, null);
    }

    /**
     * Recommendations inside the window, in ascending _index, the same order hasPlayRecommend
     * uses.
     */
    public static Cursor getRecommend(Context context, String id) {
        return context.getContentResolver().query(Uri.withAppendedPath(RecommendTable.URI, id),
                null, windowFilter, null, RecommendTable.COLUMN_INDEX + " ASC");
    }

    public static Cursor getToilet(Context context, String id) {
        return context.getContentResolver().query(Uri.withAppendedPath(ToiletTable.URI, id),
                null,windowFilter,null,null);
    }

    /**
     * The scenic id and line id become the two parameters of QUERY_LINE_SPOTS. For line URIs the
     * provider ignores selection, projection and sort order, so the rows come back as spot rows in
     * route order.
     */
    public static Cursor getLinesByLineId(Context context, String id, String lineId) {
        return context.getContentResolver().query(Uri.withAppendedPath(LineTable.URI, id),
                null,null,new String[]{id,lineId},null);
    }

    /**
     * Sets played to 1 on each listed spot. The provider runs the single-placeholder selection
     * once per array element, so {"a", "b"} performs two updates, each limited to the scenic id.
     * spotIds must not be null.
     */
    public static void playedSpot(Context context, String scenicId, String[] spotIds) {
        ContentValues values=new ContentValues();
        values.put(SpotTable.COLUMN_PLAYED,1);
        context.getContentResolver().update(Uri.withAppendedPath(SpotTable.URI_SPOT, scenicId),
                values,SpotTable.COLUMN_SPOT_ID+" = ?",
                spotIds);
    }

    /**
     *
     * @param context
     * @param scenicId
     * @param level
     * @return spot_id Column only
     */
    public static Cursor getSpotPlayedByIdAndLevel(Context context, String scenicId,int level) {
        // The selection mentions level, so the provider wraps it as scenic_id = ? and (level = ?
        // and played = 1 ) instead of adding its default level filter. The arguments become
        // [scenicId, level], and the cursor holds only spot_id values.
        return context.getContentResolver().query(Uri.withAppendedPath(SpotTable.URI_SPOT, scenicId),
                new String[]{SpotTable.COLUMN_SPOT_ID},SpotTable.COLUMN_LEVEL + " = ? and "
                        + SpotTable.COLUMN_PLAYED + " = 1",new String[]{String.valueOf(level)},null);
    }
}
