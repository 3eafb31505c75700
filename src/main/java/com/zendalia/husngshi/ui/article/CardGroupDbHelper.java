/*
 * Defines and creates the SQLite file my_card_group.db with one table, resource, which holds saved
 * card groups. It also supplies the column names that CardGroupDao uses in its queries.
 * SQLiteOpenHelper calls onCreate when the file is first opened; onUpgrade does nothing at version
 * 1.
 */
package com.zendalia.husngshi.ui.article;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 卡牌套牌，管理已收藏的套牌信息
 */
public class CardGroupDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "my_card_group.db";
    public static final String TABLE_NAME = "resource";
    /**
     *初版表字段
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DETAIL_ID = "detail_id";
    public static final String COLUMN_CARD_URL = "card_url";
    public static final String COLUMN_CARDS_ID = "cards_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_CTIME = "ctime";

    private static final int CURRENT_VERSION = 1;

    public CardGroupDbHelper(Context context) {
        super(context, DB_NAME, null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // This column order fixes the positions CardGroupDao reads by index: _id, card_url,
        // detail_id, cards_id, name, ctime. ctime is TEXT even though it holds a long.
        String sql = "CREATE TABLE " + TABLE_NAME + "( " + COLUMN_ID
                + " INTEGER PRIMARY KEY ," + COLUMN_CARD_URL + " TEXT,"
                + COLUMN_DETAIL_ID + " TEXT," + COLUMN_CARDS_ID
                + " TEXT," + COLUMN_NAME + " TEXT," + COLUMN_CTIME + " TEXT);";
        try {
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
         //版本升级时调用
    }
}
