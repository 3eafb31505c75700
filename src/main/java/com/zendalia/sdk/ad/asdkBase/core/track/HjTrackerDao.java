/*
 * Stores tracker URLs that could not be reported in the SQLite table "trackers" so they can be
 * retried later. Each row holds a URL and the time it was inserted, in milliseconds.
 * getTrackerCaches returns rows still inside the HjConfig.expiration_time window and prunes older
 * ones. removeTrackerCaches deletes the ids that were reported successfully, and addTracker
 * inserts a batch of failed URLs. Every method opens the shared DatabaseManager connection and
 * closes it in finally, so each open is matched by a close.
 */
package com.zendalia.sdk.ad.asdkBase.core.track;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.core.db.DatabaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HjTrackerDao {
    /**
     * Shared singleton connection manager, so every openDatabase call here is paired with
     * closeDatabase in the same method.
     */
    private DatabaseManager dManager = DatabaseManager.getInstance();

    public static final String TABLE = "trackers";
    public static final String COLUMN_TRACK_URL = "url";
    /**
     * Holds the System.currentTimeMillis value from insert time and is compared against now minus
     * expiration_time to decide expiry.
     */
    public static final String COLUMN_TRACK_TIME = "last_reque_time";

    /**
     * 获取有效时间内的错误报告
     *
     */
    public Map<String, String> getTrackerCaches() {
        Map<String, String> eroMsgs = new HashMap<String, String>();
        // Rows at or after this cutoff are returned. For example, with now = 10,000 and
        // expiration_time = 3,000, a row stamped 7,000 is kept and one stamped 6,999 is not.
        long validTime = System.currentTimeMillis() - HjConfig.expiration_time;
        Cursor cursor = null;
        SQLiteDatabase db = dManager.openDatabase();
        try {
            cursor = db.query(TABLE, new String[]{"_id"
                    , COLUMN_TRACK_URL}, COLUMN_TRACK_TIME + " >= ?",
                    new String[]{validTime + ""}, null, null, COLUMN_TRACK_TIME);
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty map is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The key is the row _id as a string, which is the form removeTrackerCaches
                // expects back. The value is the stored URL.
                eroMsgs.put(cursor.getString(0), cursor.getString(1));
                cursor.moveToNext();
            }

            //删除过期的数据
            db.delete(TABLE, COLUMN_TRACK_TIME + " < ?", new String[]{System.currentTimeMillis() - HjConfig.expiration_time + ""});

        } catch (Exception e) {
            // Any failure is swallowed, so the caller gets the rows read so far, possibly none,
            // but never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            dManager.closeDatabase();
        }
        return eroMsgs;
    }

    /**
     * while top callback report ok remove error msg info
     *
     */
    public void removeTrackerCaches(Set<String> ids) {
        // Takes the same DatabaseManager.class lock as addTracker, so inserts and deletes from
        // different threads do not interleave. An empty id set still prunes expired rows.
        SQLiteDatabase db = dManager.openDatabase();
        synchronized (DatabaseManager.class) {
            try {
                db.beginTransaction();
                for (String id : ids) {
                    db.delete(TABLE, "_id = ? ", new String[]{id});
                }
                //清楚过期数据
                db.delete(TABLE, COLUMN_TRACK_TIME + " < ?"
                        , new String[]{(System.currentTimeMillis() - HjConfig.expiration_time) + ""});
                // Without this call, endTransaction rolls back, so an exception in any delete
                // undoes all deletes in this batch.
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

    public void addTracker(List<String> urls) {
        // All URLs are inserted in one transaction: either the whole list is committed or, on an
        // exception, none of it is.
        synchronized (DatabaseManager.class) {
            SQLiteDatabase db = dManager.openDatabase();
            try {
                db.beginTransaction();
                for (String str : urls) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_TRACK_URL, str);
                    // Each row is stamped when it is stored, so its expiry window starts from the
                    // failed report, not from when the ad was served.
                    values.put(COLUMN_TRACK_TIME, System.currentTimeMillis());
                    db.insert(TABLE, null, values);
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

}
