/*
 * Hands out one shared writable database from HjSQLHelper and counts its users. Each openDatabase
 * must be paired with a closeDatabase, and the database closes when the count drops to zero.
 */
package com.zendalia.sdk.ad.asdkBase.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;

/**
 * 多个DAO共用HjSQLHelper的数据库：最后一个使用者关闭时才真正关闭
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private Context mContext;
    private HjSQLHelper mHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter;

    private DatabaseManager() {
        mContext = HjUIUtils.getContext();
        mHelper = new HjSQLHelper(mContext);
    }

    /**
     * 跟随sdk当前的context（HjAdManager.init再次调用时换新的）
     */
    public static synchronized DatabaseManager getInstance() {
        // Compared by reference. A new context builds a new helper, and the old instance's
        // database is not closed here.
        if (instance == null || instance.mContext != HjUIUtils.getContext()) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Reopens when the count has gone back to zero and the database was closed.
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        // Clamping stops an extra close from pushing the count negative, e.g. two closes after one
        // open leave 0.
        if (mOpenCounter <= 0) {
            mOpenCounter = 0;
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }
}
