/*
 * Stores error-report JSON strings in a local SQLite table so they can be sent again later: one
 * method inserts a row, one reads every row into a map keyed by _id, and one deletes a given set
 * of ids. Each method takes a database from the shared DatabaseManager and hands it back through
 * closeDatabase in a finally block, so every open is paired with a close even when the work
 * throws. The two write methods run inside a lock on DatabaseManager.class.
 */
package com.zendalia.sdk.ad.asdkBase.core.repero;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendalia.sdk.ad.asdkBase.core.db.DatabaseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HjRepEroDao {
    public final static String TABLE = "eroChache";
    public final static String COLUMN_EROMSG = "ero_msg";

    private DatabaseManager dManager = DatabaseManager.getInstance();

    /**
     * 获得错误信息任务缓存
     */
    public Map<String, String> getEroCaches() {
        // Returned even when the query throws, so callers get an empty map rather than null on
        // error.
        Map<String, String> eroMsgs = new HashMap<String, String>();
        Cursor cursor = null;
        SQLiteDatabase db = dManager.openDatabase();
        try {
            cursor = db.query(TABLE, new String[]{"_id", COLUMN_EROMSG},
                    null, null, null, null, null);
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
            // runs zero times.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Column 0 is _id read as text; these keys are what removeChaches later receives.
                eroMsgs.put(cursor.getString(0), cursor.getString(1));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dManager.closeDatabase();
        }
        return eroMsgs;
    }

    /**
     * 删除错误信息任务缓存
     */
    public void removeChaches(Set<String> ids) {

        SQLiteDatabase db = dManager.openDatabase();
        // Locks on the same class object as addEroHistory, so an insert and a batch of deletes do
        // not overlap.
        synchronized (DatabaseManager.class) {
            try {
                // All deletes share one transaction: if any throws, setTransactionSuccessful is
                // skipped and endTransaction rolls back every delete in the batch.
                db.beginTransaction();
                for (String id : ids) {
                    db.delete(TABLE, "_id = ?", new String[]{id + ""});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                    dManager.closeDatabase();
                }
            }
        }

    }

    /**
     * 新增错误信息任务
     */
    public void addEroHistory(String jsonData) {
        SQLiteDatabase db = dManager.openDatabase();
        synchronized (DatabaseManager.class) {
            try {
                ContentValues values = new ContentValues();
                values.put(COLUMN_EROMSG, jsonData);
                db.insert(TABLE, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dManager.closeDatabase();
            }
        }
    }

}
