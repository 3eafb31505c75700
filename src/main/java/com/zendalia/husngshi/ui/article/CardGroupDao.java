/*
 * Process-wide DAO over the card-group table that CardGroupDbHelper creates, used to insert,
 * delete, check and list saved card groups. getInstance lazily creates one instance holding one
 * helper. All instance methods except queryPage are synchronized on that instance, so those calls
 * do not overlap. Each method opens a writable database, does one operation and closes it in
 * finally. Any exception is printed and the method returns its default: no change, false, or an
 * empty list.
 */
package com.zendalia.husngshi.ui.article;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.zendalia.husngshi.mode.CardInfoGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡牌套牌，管理已收藏的套牌信息
 */
public class CardGroupDao {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static CardGroupDao instance;
    private CardGroupDbHelper dbHelper;

    private CardGroupDao(Context context) {
        dbHelper = new CardGroupDbHelper(context);
    }

    /**
     * Static synchronized, so two threads racing on the first call cannot build two helpers.
     */
    public synchronized static CardGroupDao getInstance(Context context) {
        if (instance == null) {
            instance = new CardGroupDao(context);
        }
        return instance;
    }

    public synchronized void insert(CardInfoGroup bean) {
        if (bean == null || dbHelper == null) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put(CardGroupDbHelper.COLUMN_DETAIL_ID, bean.detail_id);
                values.put(CardGroupDbHelper.COLUMN_CARD_URL, bean.card_url);
                values.put(CardGroupDbHelper.COLUMN_CARDS_ID, bean.cards_id);
                values.put(CardGroupDbHelper.COLUMN_NAME, bean.name);
                values.put(CardGroupDbHelper.COLUMN_CTIME, bean.ctime);

                // Only _id is unique and it is not supplied, so each call adds a new row with a
                // fresh rowid, even for a card_url that is already stored.
                db.replace(CardGroupDbHelper.TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }


    public synchronized void deleteByCardUrl(String card_url) {
        // A null or empty card_url returns at once, so no delete is attempted.
        if (TextUtils.isEmpty(card_url) || dbHelper == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                // Deletes every row with this card_url, so repeated inserts of the same card_url
                // are all removed together.
                db.delete(CardGroupDbHelper.TABLE_NAME,CardGroupDbHelper.COLUMN_CARD_URL + " = ?", new String[]{card_url});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }


    /**
     * Same delete as deleteByCardUrl without the emptiness check, so an empty card_url still runs
     * and removes rows whose card_url is the empty string.
     */
    public synchronized void deleteByCardUrlSimple(String card_url) {
        SQLiteDatabase db = null;

        if (dbHelper == null) {
            return;
        }
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                db.delete(CardGroupDbHelper.TABLE_NAME,CardGroupDbHelper.COLUMN_CARD_URL + " = ?", new String[]{card_url});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }


    public synchronized void deleteAll() {
        SQLiteDatabase db = null;

        if (dbHelper == null) {
            return;
        }
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                // A null where clause removes all rows but leaves the table in place.
                db.delete(CardGroupDbHelper.TABLE_NAME, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }
    /**
     * 是否收藏
     */
    public synchronized boolean isSaved(String card_url){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean isSaved = false;

        if (dbHelper == null) {
            return isSaved;
        }

        try {
            db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                cursor = db.query(CardGroupDbHelper.TABLE_NAME, null,
                        CardGroupDbHelper.COLUMN_CARD_URL  + " = ? ",
                        new String[]{card_url}, null,null,null);
                // One matching row is enough: the result is true if card_url matches at least one
                // stored row.
                if (cursor.moveToNext()) {
                    isSaved = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
        return isSaved;
    }

    /**
     * Returns every stored row, with no ORDER BY, so row order is left to SQLite. The list is
     * empty when nothing is stored or reading fails.
     */
    public synchronized List<CardInfoGroup> queryAll() {
        Cursor cursor = null;
        List<CardInfoGroup> articleList = new ArrayList<CardInfoGroup>();
        if (dbHelper == null) {
            return articleList;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                String sql = "select * from " + CardGroupDbHelper.TABLE_NAME;
                cursor = db.rawQuery(sql, null);
                Log.e("Main", "123" + cursor.getCount());
                while (cursor.moveToNext()) {
                        Log.e("Main", "1" + cursor.getInt(0));
                        Log.e("Main", "2" + cursor.getString(1));
                        Log.e("Main", "3" + cursor.getString(3));
                        Log.e("Main", "4" + cursor.getString(4));
                        Log.e("Main", "5" + Long.valueOf( cursor.getString(5)));
                    // Columns are read by position in the CREATE TABLE order: 0 _id, 1 card_url, 2
                    // detail_id, 3 cards_id, 4 name, 5 ctime. detail_id is not copied here.
                    CardInfoGroup bean = new CardInfoGroup();
                    bean.id = cursor.getInt(0);
                    bean.card_url = cursor.getString(1);
                    bean.cards_id = cursor.getString(3);
                    bean.name = cursor.getString(4);
                    // ctime is stored as TEXT, so it is parsed back with Long.valueOf. A
                    // non-numeric value throws, the catch ends the loop, and the rows read so far
                    // are returned.
                    bean.ctime = Long.valueOf(cursor.getString(5));
                    articleList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
        return articleList;
    }

    /**
     * Not synchronized, unlike the other instance methods, so it may run at the same time as them.
     */
    public ArrayList<CardInfoGroup> queryPage(int currentPage, int countPerPage) {

        ArrayList<CardInfoGroup> cardList = new ArrayList<CardInfoGroup>();

        if (dbHelper == null){
            return cardList;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                String sql = "select * from " + CardGroupDbHelper.TABLE_NAME
                        + " order by " + CardGroupDbHelper.COLUMN_ID
                        + " desc limit ?,?;";
                // Pages start at 0 and the offset is currentPage * countPerPage. For example, page
                // 2 with 10 per page skips 20 rows and returns rows 21 to 30, highest _id first.
                cursor = db.rawQuery(sql,new String[] { String.valueOf(currentPage * countPerPage), String.valueOf(countPerPage)});
                while (cursor.moveToNext()) {
                    CardInfoGroup bean = new CardInfoGroup();
                    Log.e("Main", "id = " + cursor.getInt(0));
                    bean.id = cursor.getInt(0);
                    bean.card_url = cursor.getString(1);
                    bean.detail_id = cursor.getString(2);
                    bean.cards_id = cursor.getString(3);
                    bean.name = cursor.getString(4);
                    // Unlike queryAll, this also fills detail_id from column 2.
                    bean.ctime = Long.valueOf(cursor.getString(5));
                    cardList.add(bean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
        return cardList;
    }
}
