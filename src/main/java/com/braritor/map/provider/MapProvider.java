/*
 * Content provider that stores map data for scenic areas in a SQLite database and serves it by
 * URI. onCreate derives the authority and database name from the package name and builds the URI
 * matcher. Every operation then reads the scenic id from the URI's last segment and binds it as
 * the first scenic_id parameter. insert unpacks one MapInfo JSON into spot, auxiliary, toilet,
 * line, recommend and region rows inside a single transaction. delete removes those rows for a
 * scenic id from all six tables, and update applies one selection per argument.
 */
package com.braritor.map.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.braritor.communal.util.JsonUtils;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.model.MapPoi2;
import com.braritor.map.bean.OrderLocation;
import com.braritor.map.bean.PoiLocation;
import com.braritor.map.bean.ScenicCategory;
import com.braritor.map.bean.AttractionSummary;
import com.braritor.yj_ecopark.R;

import java.util.List;

public class MapProvider extends ContentProvider {
    /**
     * Handle fetched from dbHelper at the start of each query, insert, delete and update. The
     * insert helpers rely on insert having set it before they run.
     */
    private SQLiteDatabase database;
    /**
     * Static, so the matcher built by the most recent onCreate is shared by all instances in the
     * process.
     */
    private static UriMatcher uriMatcher;
    private ScenicDbHelper dbHelper;

    /**
     * Registers every PATH_ pattern under the current authority, so it has to run after onCreate
     * sets MapContract.authority.
     */
    private void initUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(MapContract.authority, MapContract.PATH_SCENIC, MapContract.MATCH_SCENIC);
        uriMatcher.addURI(MapContract.authority, MapContract.PATH_REGION, MapContract.MATCH_REGION);
        uriMatcher.addURI(MapContract.authority, MapContract.PATH_SPOT, MapContract.MATCH_SPOT);
        uriMatcher.addURI(MapContract.authority, MapContract.PATH_AUXILIARY, MapContract.MATCH_AUXILIARY);
        uriMatcher.addURI(MapContract.authority, MapContract.PATH_TOILET, MapContract.MATCH_TOILET);
        uriMatcher.addURI(MapContract.authority, MapContract.PATH_GUIDANCE, MapContract.MATCH_GUIDANCE);
        uriMatcher.addURI(MapContract.authority, MapContract.PATH_RECOMMEND, MapContract.MATCH_RECOMMEND);
        uriMatcher.addURI(MapContract.authority, MapContract.PATH_LINE, MapContract.MATCH_LINE);
        uriMatcher.addURI(MapContract.authority, MapContract.PATH_MAP, MapContract.MATCH_MAP);
    }

    private int matchUri(Uri uri) {
        return uriMatcher.match(uri);
    }

    @Override
    public boolean onCreate() {
        String suffix;
        String packageName = "com.braritor.map";    //当发生异常时采用的包名
        try {
            // Any exception here leaves the fallback name in place, so the authority and database
            // name still get a value.
            packageName = getContext().getPackageName();
        } catch (Exception e) {
            Log.i("test", "onCreate: MapProvider exception");
            e.printStackTrace();
        }
        //根据包名截取出后缀作为数据库名称
        int pos = packageName.lastIndexOf(".");
        // The last dotted segment becomes the database suffix. For example,
        // "com.braritor.yj_ecopark" gives "yj_ecopark" and the file "yilule_yj_ecopark". A name
        // with no dot gives pos -1, so the whole name is used.
        suffix = packageName.substring(pos + 1, packageName.length());
        // Set before initUriMatcher, which registers the paths under this value. MapContract's URI
        // constants also read it.
        MapContract.authority = packageName;
        initUriMatcher();
        //使用资源文件定义数据库版本号
        int version = getContext().getResources().getInteger(R.integer.db_version);
        // Constructing the helper does not open the database; the file is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new ScenicDbHelper(getContext(), "yilule_" + suffix , null, version);
        return true;
    }

    //将URI中的景区ID作为第一个绑定参数，放在调用方的参数之前
    private String[] prependScenicId(Uri uri, String[] selectionArgs) {
        // For .../map/spot/42 with caller args {"7"}, the result is {"42", "7"}; with null args it
        // is {"42"}. The scenic id must come first because every selection built below starts with
        // scenic_id = ?.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = String.valueOf(uri.getLastPathSegment());
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    /**
     * Scopes spot queries to the scenic and, unless the caller filters on level itself, to levels
     * 1 and 2. A null selection gives scenic_id = ? and (level = 1 or level = 2 ). "hot = 1" gives
     * the same clause followed by and hot = 1. "level = 3" gives scenic_id = ? and (level = 3 ).
     * The test is a plain substring check, so any selection text containing level takes the second
     * branch.
     */
    private String buildScenicSelection(String selection) {
        if (selection == null) {
            return MapContract.SpotTable.COLUMN_SCENIC_ID + " = ?" + " and " + "(" +
                    MapContract.SpotTable.COLUMN_LEVEL + " = 1" + " or " + MapContract.SpotTable.COLUMN_LEVEL + " = 2 )";
        } else if (selection.contains(MapContract.SpotTable.COLUMN_LEVEL)) {
            return MapContract.SpotTable.COLUMN_SCENIC_ID + " = ?" + " and " + "(" + selection + " )";
        } else {
            return MapContract.SpotTable.COLUMN_SCENIC_ID + " = ?" + " and " + "(" +
                    MapContract.SpotTable.COLUMN_LEVEL + " = 1" + " or " + MapContract.SpotTable.COLUMN_LEVEL + " = 2 )" + " and " + selection;
        }

    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Unmatched URIs fall to the default case, and the method returns null.
        database = dbHelper.getReadableDatabase();
        switch (matchUri(uri)) {
            case MapContract.MATCH_SCENIC:
                // Returns only level-1 rows, the scenic record itself. The caller's selection is
                // not added here.
                cursor = database.query(MapContract.SpotTable.TABLE_NAME, projection,
                        MapContract.SpotTable.COLUMN_SCENIC_ID + " = ?" + " and " +
                                MapContract.SpotTable.COLUMN_LEVEL + " = 1 ", prependScenicId(uri, selectionArgs), null, null, sortOrder);
                break;
            case MapContract.MATCH_REGION:
                cursor = database.query(MapContract.RegionTable.TABLE_NAME, projection,
                        MapContract.RegionTable.COLUMN_SCENIC_ID + " = ?" +
                                (selection == null ? "" : " and " + selection), prependScenicId(uri, selectionArgs), null, null, sortOrder);
                break;
            case MapContract.MATCH_SPOT:
                cursor = database.query(MapContract.SpotTable.TABLE_NAME, projection,
                        buildScenicSelection(selection), prependScenicId(uri, selectionArgs), null, null, sortOrder);
                break;
            case MapContract.MATCH_AUXILIARY:
                cursor = database.query(MapContract.AuxiliaryTable.TABLE_NAME, projection,
                        MapContract.AuxiliaryTable.COLUMN_SCENIC_ID + " = ?" +
                                (selection == null ? "" : " and " + selection), prependScenicId(uri, selectionArgs), null, null, sortOrder);
                break;
            case MapContract.MATCH_LINE:
                // Route queries ignore projection, selection, sort order and the URI's scenic id.
                // The caller's two arguments bind the scenic id and the line id of
                // QUERY_LINE_SPOTS.
                cursor = database.rawQuery(MapContract.LineTable.QUERY_LINE_SPOTS, selectionArgs);
                break;
            case MapContract.MATCH_GUIDANCE:
                // Guidance rows are the level-2 spots of the scenic, with the caller's selection
                // appended when present.
                cursor = database.query(MapContract.SpotTable.TABLE_NAME, projection,
                        MapContract.SpotTable.COLUMN_SCENIC_ID + " = ?" + " and " +
                                MapContract.SpotTable.COLUMN_LEVEL + " = 2 " + (selection == null ? "" : " and " + selection), prependScenicId(uri, selectionArgs), null, null, sortOrder);
                break;
            case MapContract.MATCH_RECOMMEND:
                cursor = database.query(MapContract.RecommendTable.TABLE_NAME, projection,
                        MapContract.RecommendTable.COLUMN_SCENIC_ID + " = ?" +
                                (selection == null ? "" : " and " + selection), prependScenicId(uri, selectionArgs), null, null, sortOrder);
                break;
            case MapContract.MATCH_MAP:
                // map/<id> is not scoped by the URI: the caller's selection and arguments run on
                // the spot table unchanged.
                cursor = database.query(MapContract.SpotTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case MapContract.MATCH_TOILET:
                cursor = database.query(MapContract.ToiletTable.TABLE_NAME, projection,
                        MapContract.ToiletTable.COLUMN_SCENIC_ID + " = ?" +
                                (selection == null ? "" : " and " + selection), prependScenicId(uri, selectionArgs), null, null, sortOrder);
                break;
            default:
                break;
        }

        return cursor;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        String ret;
        // Only the scenic path reports the directory type, and the other listed paths report the
        // item type. Any URI not listed here, including map/<id>, throws.
        switch (uriMatcher.match(uri)) {
            case MapContract.MATCH_SCENIC:
                ret = MapContract.MIME_DIR;
                break;
            case MapContract.MATCH_REGION:
                ret = MapContract.MIME_ITEM;
                break;
            case MapContract.MATCH_SPOT:
                ret = MapContract.MIME_ITEM;
                break;
            case MapContract.MATCH_AUXILIARY:
                ret = MapContract.MIME_ITEM;
                break;
            case MapContract.MATCH_TOILET:
                ret = MapContract.MIME_ITEM;
                break;
            case MapContract.MATCH_GUIDANCE:
                ret = MapContract.MIME_ITEM;
                break;
            case MapContract.MATCH_RECOMMEND:
                ret = MapContract.MIME_ITEM;
                break;
            case MapContract.MATCH_LINE:
                ret = MapContract.MIME_ITEM;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return ret;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Uri ret = null;
        database = dbHelper.getWritableDatabase();

        // Everything below runs in one transaction. If anything in the block throws,
        // endTransaction in the finally block runs without setTransactionSuccessful, and all rows
        // written so far are rolled back.
        database.beginTransaction();
        try {

        // The URI match is not consulted; insert uses only the data JSON and the last path
        // segment. The caller must therefore put a full MapInfo JSON under the data key.
        String json = values.getAsString(MapContract.SpotTable.COLUMN_DATA);
        String scenicId = uri.getLastPathSegment();

        MapInfo mapInfo = JsonUtils.parseObject(json, MapInfo.class);
        // The top-level row keeps the caller's original JSON, so hasScenic reads back the whole
        // tree, while children get their own serialization from insertSpot. Depth becomes level:
        // root 1, children 2, grandchildren 3; deeper descendants are not stored.
        insertSpot(mapInfo, 1, json, scenicId);
        for (MapInfo mapInfo2 : mapInfo.getChilds()) {
            insertSpot(mapInfo2, 2, null, scenicId);
            //如果有子景点
            if (mapInfo2.getChilds() != null && mapInfo2.getChilds().size() != 0) {
                for (MapInfo mapInfo3 : mapInfo2.getChilds()) {
                    insertSpot(mapInfo3, 3, null, scenicId);
                }
            }
        }
        // Each helper skips a null or empty list, so a MapInfo without devices, toilets, lines,
        // recommendations or areas still has its spots inserted.
        insertAuxiliaries(mapInfo.getDevices(), scenicId);
        insertToilets(mapInfo.getToilet(), scenicId);
        insertLines(mapInfo.getMaplines(), scenicId);
        insertRecommends(mapInfo.getRecommendList(), scenicId);
        insertRegions(mapInfo.getAreas(), scenicId);
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Returns null; no row URI is built.
        return ret;
    }

    /**
     * Writes one spot row. hot is stored as 1 or 0, a missing picture as an empty string, and a
     * null json is replaced by the MapInfo's own serialization. played is left at its column
     * default of 0.
     */
    private void insertSpot(MapInfo mapInfo, int level, String json, String scenicId) {
        ContentValues values1 = new ContentValues();
        values1.put(MapContract.SpotTable.COLUMN_SPOT_ID, mapInfo.getId());
        values1.put(MapContract.SpotTable.COLUMN_NAME, mapInfo.getName());
        values1.put(MapContract.SpotTable.COLUMN_LEVEL, level);
        values1.put(MapContract.SpotTable.COLUMN_LATITUDE, mapInfo.getLat());
        values1.put(MapContract.SpotTable.COLUMN_LONGITUDE, mapInfo.getLng());
        values1.put(MapContract.SpotTable.COLUMN_HOT_VALUE, mapInfo.getHotValue());
        values1.put(MapContract.SpotTable.COLUMN_HOT, mapInfo.isHot() ? 1 : 0);
        values1.put(MapContract.SpotTable.COLUMN_SCENIC_ID, scenicId);
        if (json == null) {
            json = JsonUtils.toJSONString(mapInfo);
        }
        values1.put(MapContract.SpotTable.COLUMN_DATA, json);
        values1.put(MapContract.SpotTable.COLUMN_PIC_URL, mapInfo.getPic() == null ? "" : mapInfo.getPic());
        database.insert(MapContract.SpotTable.TABLE_NAME, null, values1);
    }

    /**
     * Writes one row per stop. Each ScenicCategory is a route whose title and id are copied onto
     * every stop row, with the stop's order index in _index. A route with three stops yields three
     * rows sharing line_id, which QUERY_LINE_SPOTS later joins to spots and sorts by _index.
     */
    private void insertLines(List<ScenicCategory> mMaplines, String scenicId) {
        if (mMaplines != null && mMaplines.size() != 0) {
            for (ScenicCategory scenicCategory : mMaplines) {
                for (OrderLocation orderLocation : scenicCategory.getChilds()) {
                    ContentValues values = new ContentValues();
                    values.put(MapContract.LineTable.COLUMN_SPOT_ID, orderLocation.getLocantionId());
                    values.put(MapContract.LineTable.COLUMN_NAME, scenicCategory.getTitle());
                    values.put(MapContract.LineTable.COLUMN_LINE_ID, scenicCategory.getId());
                    values.put(MapContract.LineTable.COLUMN_INDEX, orderLocation.getOrderIndex());
                    values.put(MapContract.LineTable.COLUMN_SCENIC_ID, scenicId);
                    database.insert(MapContract.LineTable.TABLE_NAME, null, values);
                }
            }
        }
    }

    /**
     * Stores each area with coordinates, so the window clause can filter it, and with its full
     * JSON in data.
     */
    private void insertRegions(List<PoiLocation> areas, String scenicId) {
        if (areas != null && areas.size() != 0) {
            for (PoiLocation poiLocation : areas) {
                ContentValues values = new ContentValues();
                values.put(MapContract.RegionTable.COLUMN_REGION_ID, poiLocation.getId());
                values.put(MapContract.RegionTable.COLUMN_NAME, poiLocation.getName());
                values.put(MapContract.RegionTable.COLUMN_LATITUDE, poiLocation.getLat());
                values.put(MapContract.RegionTable.COLUMN_LONGITUDE, poiLocation.getLng());
                values.put(MapContract.RegionTable.COLUMN_SCENIC_ID, scenicId);
                values.put(MapContract.RegionTable.COLUMN_DATA, JsonUtils.toJSONString(poiLocation));
                database.insert(MapContract.RegionTable.TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Coordinates come from the item's point. exper and data are the two columns that
     * MapContract's update helpers later rewrite, matching rows by recommend_id.
     */
    private void insertRecommends(List<AttractionSummary> mRecommendList, String scenicId) {
        if (mRecommendList != null && mRecommendList.size() != 0) {
            for (AttractionSummary mapInfo : mRecommendList) {
                ContentValues values = new ContentValues();
                values.put(MapContract.RecommendTable.COLUMN_NAME, mapInfo.getTitle());
                values.put(MapContract.RecommendTable.COLUMN_SPOT_ID, mapInfo.getLocationId());
                values.put(MapContract.RecommendTable.COLUMN_INDEX, mapInfo.getOrderIndex());
                values.put(MapContract.RecommendTable.COLUMN_RECOMMEND_ID, mapInfo.getId());
                values.put(MapContract.RecommendTable.COLUMN_LATITUDE, mapInfo.getPoint().getLat());
                values.put(MapContract.RecommendTable.COLUMN_LONGITUDE, mapInfo.getPoint().getLng());
                values.put(MapContract.RecommendTable.COLUMN_SCENIC_ID, scenicId);
                values.put(MapContract.RecommendTable.COLUMN_EXPER, mapInfo.isExper());
                values.put(MapContract.RecommendTable.COLUMN_DATA, JsonUtils.toJSONString(mapInfo));
                database.insert(MapContract.RecommendTable.TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Auxiliary and toilet rows share one layout. Both copy id, name, type, picture, coordinates
     * and the item JSON, tagged with the scenic id from the URI.
     */
    private void insertAuxiliaries(List<MapPoi2> devices, String scenicId) {
        if (devices != null && devices.size() != 0) {
            for (MapPoi2 mapPoi : devices) {
                ContentValues values = new ContentValues();
                values.put(MapContract.AuxiliaryTable.COLUMN_AUXILIARY_ID, mapPoi.getId());
                values.put(MapContract.AuxiliaryTable.COLUMN_NAME, mapPoi.getName());
                values.put(MapContract.AuxiliaryTable.COLUMN_TYPE, mapPoi.getType());
                values.put(MapContract.AuxiliaryTable.COLUMN_PIC_URL, mapPoi.getPic());
                values.put(MapContract.AuxiliaryTable.COLUMN_LATITUDE, mapPoi.getLat());
                values.put(MapContract.AuxiliaryTable.COLUMN_LONGITUDE, mapPoi.getLng());
                values.put(MapContract.AuxiliaryTable.COLUMN_SCENIC_ID, scenicId);
                values.put(MapContract.AuxiliaryTable.COLUMN_DATA, JsonUtils.toJSONString(mapPoi));
                database.insert(MapContract.AuxiliaryTable.TABLE_NAME, null, values);
            }
        }
    }

    private void insertToilets(List<MapPoi2> toilet, String scenicId) {
        if (toilet != null && toilet.size() != 0) {
            for (MapPoi2 mapPoi : toilet) {
                ContentValues values = new ContentValues();
                values.put(MapContract.ToiletTable.COLUMN_TOILET_ID, mapPoi.getId());
                values.put(MapContract.ToiletTable.COLUMN_NAME, mapPoi.getName());
                values.put(MapContract.ToiletTable.COLUMN_TYPE, mapPoi.getType());
                values.put(MapContract.ToiletTable.COLUMN_PIC_URL, mapPoi.getPic());
                values.put(MapContract.ToiletTable.COLUMN_LATITUDE, mapPoi.getLat());
                values.put(MapContract.ToiletTable.COLUMN_LONGITUDE, mapPoi.getLng());
                values.put(MapContract.ToiletTable.COLUMN_SCENIC_ID, scenicId);
                values.put(MapContract.ToiletTable.COLUMN_DATA, JsonUtils.toJSONString(mapPoi));
                database.insert(MapContract.ToiletTable.TABLE_NAME, null, values);
            }
        }
    }

    @Override
    public int delete(@NonNull Uri url, String s, String[] strings) {
        int ret = 0;
        // The URI type, selection and arguments are ignored. The last path segment is taken as the
        // scenic id, and its rows are removed from all six tables. The return value sums the
        // counts, so 10 spot rows, 4 line rows and 3 recommend rows give 17.
        database = dbHelper.getWritableDatabase();
        ret += database.delete(MapContract.SpotTable.TABLE_NAME,
                MapContract.SpotTable.COLUMN_SCENIC_ID + " = ?", new String[]{String.valueOf(url.getLastPathSegment())});
        ret += database.delete(MapContract.LineTable.TABLE_NAME,
                MapContract.LineTable.COLUMN_SCENIC_ID + " = ?", new String[]{String.valueOf(url.getLastPathSegment())});
        ret += database.delete(MapContract.RegionTable.TABLE_NAME,
                MapContract.RegionTable.COLUMN_SCENIC_ID + " = ?", new String[]{String.valueOf(url.getLastPathSegment())});
        ret += database.delete(MapContract.AuxiliaryTable.TABLE_NAME,
                MapContract.AuxiliaryTable.COLUMN_SCENIC_ID + " = ?", new String[]{String.valueOf(url.getLastPathSegment())});
        ret += database.delete(MapContract.ToiletTable.TABLE_NAME,
                MapContract.ToiletTable.COLUMN_SCENIC_ID + " = ?", new String[]{String.valueOf(url.getLastPathSegment())});
        ret += database.delete(MapContract.RecommendTable.TABLE_NAME,
                MapContract.RecommendTable.COLUMN_SCENIC_ID + " = ?", new String[]{String.valueOf(url.getLastPathSegment())});
        return ret;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int ret = 0;
        database = dbHelper.getReadableDatabase();
        // Only spot and recommend URIs are updated; any other URI returns 0 without writing.
        switch (matchUri(uri)) {
            case MapContract.MATCH_SPOT:
                database.beginTransaction();
                // The selection must contain exactly one placeholder. It runs once per element of
                // selectionArgs, binding the scenic id first and that element second, and the
                // counts are summed. With args {"a", "b"} and selection spot_id = ?, two
                // statements run. selectionArgs must not be null.
                for (String str : selectionArgs) {
                    ret += database.update(MapContract.SpotTable.TABLE_NAME, values,
                            MapContract.SpotTable.COLUMN_SCENIC_ID + " = ?" + " and " + selection,
                            new String[]{String.valueOf(uri.getLastPathSegment()), str});
                }
                // All per-argument updates commit together once the loop completes.
                database.setTransactionSuccessful();
                database.endTransaction();
                break;
            case MapContract.MATCH_RECOMMEND:
                database.beginTransaction();
                // Same per-argument loop for recommendations; MapContract's callers match these
                // rows by recommend_id.
                for (String str : selectionArgs) {
                    ret += database.update(MapContract.RecommendTable.TABLE_NAME, values,
                            MapContract.RecommendTable.COLUMN_SCENIC_ID + " = ?" + " and " + selection,
                            new String[]{String.valueOf(uri.getLastPathSegment()), str});
                }
                database.setTransactionSuccessful();
                database.endTransaction();
                break;
            default:
                break;
        }
        return ret;
    }
}
