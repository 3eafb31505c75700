/*
 * Defines and creates my_resource.db with one table named resource. Its rows hold a type name,
 * resource id, image URL, name and version, all as TEXT, under an INTEGER PRIMARY KEY _id. The
 * table name matches CardGroupDbHelper's, but the two live in separate database files.
 */
package com.zendalia.husngshi.ui.article;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ResourceDbHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "my_resource.db";
	public static final String TABLE_NAME = "resource";
	/**
	 *初版表字段
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_RESOURCE_ID = "resource_id";
	public static final String COLUMN_TYPE_NAME = "type_name";
	public static final String COLUMN_IMAGE_URL = "image_url";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_VERSION = "version";

	private static final int CURRENT_VERSION = 1;

	public ResourceDbHelper(Context context) {
		super(context, DB_NAME, null, CURRENT_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		String sql = "CREATE TABLE " + TABLE_NAME + "( " + COLUMN_ID
				+ " INTEGER PRIMARY KEY ," + COLUMN_TYPE_NAME + " TEXT,"
				+ COLUMN_RESOURCE_ID + " TEXT," + COLUMN_IMAGE_URL
				+ " TEXT," + COLUMN_NAME + " TEXT," + COLUMN_VERSION + " TEXT);";
		// Any exception from execSQL is caught and discarded, so onCreate still returns normally.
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
