/*
 * Creates and upgrades the SQLite schema for scenic data: spots, lines, regions, auxiliary points,
 * recommendations and toilets. SQLiteOpenHelper calls onCreate when the database file is new and
 * onUpgrade when the requested version is higher. The upgrade drops all six tables and rebuilds
 * them through onCreate, so stored rows do not survive a version change.
 */
package com.braritor.map.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScenicDbHelper extends SQLiteOpenHelper {

    /**
     * 有参数构造函数，用于构造ScenicDbHelper
     *
     * @param context      context对象
     * @param name         数据库文件名
     * @param factory      游标工厂
     * @param databsVerson 数据库版本
     */
    public ScenicDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int databsVerson) {
        // SQLiteOpenHelper opens the database on first use and compares the stored version with
        // this one to choose between onCreate and onUpgrade.
        super(context, name, factory, databsVerson);
    }

    /**
     * Each table has an autoincrement _id, a scenic_id column and a free data text column; "if not
     * exists" lets onUpgrade run this again after dropping the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // 创建各种景点数据的SQL表
        db.execSQL("create table if not exists spot(_id integer primary key autoincrement not null, " +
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
                "data text);");

        // Unlike the id columns of the other tables, line_id is not null; rows also carry spot_id
        // and an _index.
        db.execSQL("create table if not exists line(_id integer primary key autoincrement not null, " +
                "spot_id text , " +
                "name text not null, " +
                "_index integer, " +
                "line_id text not null, " +
                "scenic_id text , " +
                "data text);");

        db.execSQL("create table if not exists region(_id integer primary key autoincrement not null, " +
                "region_id text , " +
                "name text not null, " +
                "latitude double not null, " +
                "longitude double not null, " +
                "scenic_id text , " +
                "data text);");

        db.execSQL("create table if not exists auxiliary(_id integer primary key autoincrement not null, " +
                "auxiliary_id text, " +
                "name text not null, " +
                "latitude double not null, " +
                "longitude double not null, " +
                "type integer, " +
                "pic_url text, " +
                "scenic_id text , " +
                "data text);");

        db.execSQL("create table if not exists recommend(_id integer primary key autoincrement not null, " +
                "recommend_id text , " +
                "name text not null, " +
                "latitude double not null, " +
                "longitude double not null, " +
                "_index integer, " +
                "spot_id text , " +
                "scenic_id text , " +
                "exper integer , " +
                "data text);");

        // toilet has the same columns as auxiliary apart from the name of its id column.
        db.execSQL("create table if not exists toilet(_id integer primary key autoincrement not null, " +
                "toilet_id text, " +
                "name text not null, " +
                "latitude double not null, " +
                "longitude double not null, " +
                "type integer, " +
                "pic_url text, " +
                "scenic_id text , " +
                "data text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every higher version discards all six tables and their rows; nothing is migrated.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS spot");
            db.execSQL("DROP TABLE IF EXISTS line");
            db.execSQL("DROP TABLE IF EXISTS region");
            db.execSQL("DROP TABLE IF EXISTS auxiliary");
            db.execSQL("DROP TABLE IF EXISTS recommend");
            db.execSQL("DROP TABLE IF EXISTS toilet");
            // Reusing onCreate keeps the rebuilt schema identical to a fresh install.
            this.onCreate(db);
        }
    }
}
