/*
 * Opens and creates the SQLite file wanad.db with two tables: trackers, holding a URL and its last
 * request time as text, and eroChache, holding one text message per row. Any version change wipes
 * both tables and recreates them empty.
 */
package com.zendalia.sdk.ad.asdkBase.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HjSQLHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "wanad.db";
    /**
     * Raising this runs onUpgrade, which drops all stored rows.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String CREAT_TRACKERS_TABLE = "create table if not exists trackers( " + "_id integer primary key autoincrement, "
            + "url text not null , last_reque_time text not null " + ");";

    private static final String CREAT_ERO_CHACHE_TABLE = "create table if not exists eroChache( " + "_id integer primary key autoincrement, "
            + "ero_msg text not null" + ");";

    public HjSQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREAT_TRACKERS_TABLE);
        db.execSQL(CREAT_ERO_CHACHE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first makes the if-not-exists creates below build fresh tables with the current
        // columns.
        db.execSQL("DROP TABLE IF EXISTS trackers");
        db.execSQL("DROP TABLE IF EXISTS eroChache");
        db.execSQL(CREAT_TRACKERS_TABLE);
        db.execSQL(CREAT_ERO_CHACHE_TABLE);
    }
}
