/*
 * Persists saved articles in one SQLite table and reads them back as HjSaveArticleInfo lists, a
 * count or an existence check. getInstance must run first, because it creates the singleton and
 * the static helper. While that helper is null, every other method returns an empty list, false or
 * 0, or does nothing. Each method opens the database through the helper, runs one statement,
 * catches any exception and closes its cursor in a finally block.
 */
package com.zendalia.husngshi.ui.article;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;

import java.util.ArrayList;

public class ArticleDatabase {
	private static ArticleDatabase instance;
	private static ArticleDbHelper helper;

	/**
	 * Synchronized so that concurrent first calls create only one instance and one helper; the
	 * helper is built from MyApplication.getAppContext().
	 */
	public synchronized static ArticleDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new ArticleDatabase();
			helper = new ArticleDbHelper(MyApplication.getAppContext());
		}

		return instance;
	}

	/**
	 * Returns articles whose type column equals articleType; id, name, type and creation time are
	 * filled, but image_url is not.
	 */
	public ArrayList<HjSaveArticleInfo> getArticlesByType(int articleType) {
		ArrayList<HjSaveArticleInfo> mList = new ArrayList<>();
		if (helper == null) {
			return mList;
		}
		SQLiteDatabase dbInstance = null;
		Cursor c = null;
		try {
			dbInstance = helper.getWritableDatabase();
			if (dbInstance != null && dbInstance.isOpen()) {
				c = dbInstance.query(ArticleDbHelper.TABLE_NAME, null,
						ArticleDbHelper.COLUMN_TYPE + " = ? ",
						new String[] { String.valueOf(articleType) }, null,
						null, null);
				if (c != null) {
					while (c.moveToNext()) {

						HjSaveArticleInfo article = new HjSaveArticleInfo();
						// Columns are read by position in CREATE_TABLE_SQL order: 0 _id, 1 article
						// id, 2 name, 3 type, 4 image, 5 creation time. Reordering the table's
						// columns breaks every reader here.
						article.setId(c.getString(1));
						article.setArticleName(c.getString(2));
						article.setType(c.getInt(3));
						article.setCtime(c.getLong(5));
						mList.add(article);
					}
				}

			}
		} catch (Exception e) {

		} finally {
			closeResources(dbInstance, c, helper);
		}

		return mList;

	}

	/**
	 * True when at least one row carries this id; a null id, a missing helper or any exception
	 * gives false. The finally block still closes the cursor after the return inside try.
	 */
	public boolean isArticleSaved(String id) {
		if (null == id) {
			return false;
		}

		SQLiteDatabase dbInstance = null;
		Cursor c = null;
		try {
			if (helper == null) {
				return false;
			}
			dbInstance = helper.getWritableDatabase();
			if (dbInstance != null && dbInstance.isOpen()) {
				c = dbInstance.query(ArticleDbHelper.TABLE_NAME, null,
						ArticleDbHelper.COLUMN_ARTICLE_ID + " = ? ",
						new String[] { id }, null, null, null);
				return c.moveToNext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(dbInstance, c, helper);
		}

		return false;
	}

	/**
	 * Inserts a new row on every call without looking for an existing one, so saving one id twice
	 * leaves two rows. SQLiteDatabase.insert reports a failed insert, such as a null id or name
	 * under NOT NULL, by returning -1 rather than throwing.
	 */
	public synchronized void saveArticle(HjSaveArticleInfo info) {
		if (info == null || helper == null) {
			return;
		}

		SQLiteDatabase dbInstance = null;
		try {
			dbInstance = helper.getWritableDatabase();
			if (dbInstance != null && dbInstance.isOpen()) {
				ContentValues values = new ContentValues();
				values.put(ArticleDbHelper.COLUMN_ARTICLE_ID, info.getId());
				values.put(ArticleDbHelper.COLUMN_ARTICLE_NAME,
						info.getArticleName());
				values.put(ArticleDbHelper.COLUMN_TYPE, info.getType());
				values.put(ArticleDbHelper.COLUMN_IMAGE, info.image_url);
				values.put(ArticleDbHelper.COLUMN_CTIME, info.getCtime());
				dbInstance.insert(ArticleDbHelper.TABLE_NAME, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(dbInstance, null, helper);
		}
	}

	public void deleteAllArticles() {
		if (helper == null) {
			return;
		}

		SQLiteDatabase dbInstance = null;
		try {
			dbInstance = helper.getWritableDatabase();
			if (dbInstance != null && dbInstance.isOpen()) {
				dbInstance.delete(ArticleDbHelper.TABLE_NAME,
						ArticleDbHelper.COLUMN_ARTICLE_ID + ">?",
						new String[] { "0" });
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(dbInstance, null, helper);
		}
	}

	/**
	 * Removes every row with this id, including duplicates left by repeated saves; a null id does
	 * nothing.
	 */
	public void deleteArticle(String id) {
		if (id == null || helper == null) {
			return;
		}

		SQLiteDatabase dbInstance = null;
		try {
			dbInstance = helper.getWritableDatabase();
			if (dbInstance != null && dbInstance.isOpen()) {
				dbInstance.delete(ArticleDbHelper.TABLE_NAME,
						ArticleDbHelper.COLUMN_ARTICLE_ID + "=?",
						new String[] { id });
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(dbInstance, null, helper);
		}
	}

	/**
	 * Returns all rows regardless of type, mapped like getArticlesByType; if a read throws
	 * mid-loop, the rows already added are still returned.
	 */
	public ArrayList<HjSaveArticleInfo> getAllArticles() {
		ArrayList<HjSaveArticleInfo> mList = new ArrayList<>();
		if (helper == null) {
			return mList;
		}

		SQLiteDatabase dbInstance = null;
		Cursor c = null;
		try {
			dbInstance = helper.getWritableDatabase();
			if (dbInstance != null && dbInstance.isOpen()) {
				c = dbInstance
						.rawQuery("select * from " + ArticleDbHelper.TABLE_NAME,
								null);

				while (c.moveToNext()) {

					HjSaveArticleInfo article = new HjSaveArticleInfo();
					article.setId(c.getString(1));
					article.setArticleName(c.getString(2));
					article.setType(c.getInt(3));
					article.setCtime(c.getLong(5));
					mList.add(article);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(dbInstance, c, helper);
		}

		return mList;
	}

	/**
	 * Returns one zero-based page of the given type, newest first by descending _id, and is the
	 * only reader that also fills image_url. Example: page 2 with size 10 binds LIMIT 20,10, which
	 * skips 20 rows and returns up to the next 10.
	 */
	public ArrayList<HjSaveArticleInfo> getArticlesByTypePage(int type,
			int page, int size) {
		ArrayList<HjSaveArticleInfo> mList = new ArrayList<>();
		if (helper == null) {
			return mList;
		}

		SQLiteDatabase dbInstance = null;
		Cursor c = null;
		try {
			dbInstance = helper.getWritableDatabase();
			if (dbInstance != null && dbInstance.isOpen()) {
				c = dbInstance
						.rawQuery(
								"select * from "
										+ ArticleDbHelper.TABLE_NAME
										+ "  where "
										+ ArticleDbHelper.COLUMN_TYPE
										+ " = ? order by _id desc limit ?,?;",
								new String[] { "" + type,
										String.valueOf(page * size),
										String.valueOf(size) });
				while (c.moveToNext()) {

					HjSaveArticleInfo article = new HjSaveArticleInfo();
					article.setId(c.getString(1));
					article.setArticleName(c.getString(2));
					article.setType(c.getInt(3));
					article.image_url = c.getString(4);
					article.setCtime(c.getLong(5));
					mList.add(article);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(dbInstance, c, helper);
		}

		return mList;
	}

	public int getArticleCount() {
		if (helper == null) {
			return 0;
		}

		SQLiteDatabase dbInstance = null;
		Cursor c = null;
		int count = 0;
		try {
			dbInstance = helper.getWritableDatabase();
			if (dbInstance != null && dbInstance.isOpen()) {
				// count(*) yields one row, so the loop body runs once; count stays 0 if the
				// database is not open or the query throws.
				c = dbInstance.rawQuery(
						"select count(*) from " + ArticleDbHelper.TABLE_NAME,
						null);

				while (c.moveToNext()) {
					count = c.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(dbInstance, c, helper);
		}

		return count;
	}

	// Only the cursor is closed; the database stays open for reuse
	private void closeResources(SQLiteDatabase db, Cursor c,
			ArticleDbHelper helper) {
		// The cursor is null when no query ran, for example when the database was not open or
		// opening it threw.
		if (c != null) {
			c.close();
		}

	}

	/**
	 * SQLiteOpenHelper calls onCreate only when the database file does not exist yet.
	 */
	public static class ArticleDbHelper extends SQLiteOpenHelper {
		public static final String DATABASE_NAME = "hjofficalstrategy.db";
		private static final int DATABASE_VERSION = 1;
		public static final String TABLE_NAME = "articlesave";
		public static final String COLUMN_ARTICLE_ID = "articleid";
		public static final String COLUMN_ARTICLE_NAME = "articlename";
		public static final String COLUMN_TYPE = "articlectype";
		public static final String COLUMN_IMAGE = "articlecimage";
		public static final String COLUMN_CTIME = "articlectime";

		/**
		 * _id autoincrements, so its order follows insertion order; only the image column accepts
		 * null.
		 */
		private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_ARTICLE_ID
				+ " TEXT  NOT NULL , "
				+ COLUMN_ARTICLE_NAME
				+ " TEXT NOT NULL , "
				+ COLUMN_TYPE
				+ " INTEGER NOT NULL, "
				+ COLUMN_IMAGE
				+ " TEXT , " + COLUMN_CTIME + " INTEGER NOT NULL  );";

		public ArticleDbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(CREATE_TABLE_SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Empty, so raising DATABASE_VERSION triggers this call but leaves the existing table
		 * unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {

		}
	}

}
