// Stand-in for the account SDK's local database: accounts, and their players per app id.
package com.obtatec.account.sdk.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.vo.AccountInfoMainRowEntity;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoMainDao {
	final Context mContext;
	private final SQLiteOpenHelper mHelper;

	AccountInfoMainDao(Context context) {
		mContext = context;
		mHelper = new SQLiteOpenHelper(context, "gn_account_sdk.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE account (u TEXT PRIMARY KEY, e TEXT, tn TEXT, pk TEXT)");
				// a player saved again is replaced by a new row, so the last one has the highest rowid
				db.execSQL("CREATE TABLE player (u TEXT, a TEXT, pid TEXT, na TEXT, PRIMARY KEY (u, a))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public AccountInfoMainRowEntity getAccountHostInfo(String u) {
		Cursor cursor = mHelper.getReadableDatabase().query("account", null, "u = ?", new String[] { u }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			AccountInfoMainRowEntity entity = new AccountInfoMainRowEntity();
			entity.setU(cursor.getString(0));
			entity.setE(cursor.getString(1));
			entity.setTn(cursor.getString(2));
			entity.setPk(cursor.getString(3));
			return entity;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Saves the account; its passkey goes in as given (PassKeyUtil.encodePasskey'd).
	 */
	public void saveAccountInfo(AccountInfoMainRowEntity entity) {
		ContentValues values = new ContentValues();
		values.put("u", entity.getU());
		values.put("e", entity.getE());
		values.put("tn", entity.getTn());
		values.put("pk", entity.getPk());
		mHelper.getWritableDatabase().insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteAcocuntInfo(String u) {
		mHelper.getWritableDatabase().delete("account", "u = ?", new String[] { u });
		mHelper.getWritableDatabase().delete("player", "u = ?", new String[] { u });
	}

	public ArrayList<String> getLoginedTns() {
		ArrayList<String> tns = new ArrayList<String>();
		Cursor cursor = mHelper.getReadableDatabase().query("account", new String[] { "tn" }, "tn IS NOT NULL", null, null, null, null);
		while (cursor.moveToNext()) {
			tns.add(cursor.getString(0));
		}
		cursor.close();
		return tns;
	}

	/**
	 * The player last logged in, in any app.
	 */
	public PlayerInfoRowEntity getLastPlayerInfo() {
		List<PlayerInfoRowEntity> players = query(null, null);
		return players.isEmpty() ? null : players.get(0);
	}

	/**
	 * The player last logged in for the app id.
	 */
	public PlayerInfoRowEntity getLastPlayerInfo(String appId) {
		List<PlayerInfoRowEntity> players = getPlayerInfos(appId);
		return players.isEmpty() ? null : players.get(0);
	}

	public List<PlayerInfoRowEntity> getPlayerInfos(String appId) {
		return query("a = ?", new String[] { appId });
	}

	public boolean isPlayerInfoExist(String u) {
		return !query("u = ?", new String[] { u }).isEmpty();
	}

	public void savePlayerInfo(PlayerInfoRowEntity player) {
		ContentValues values = new ContentValues();
		values.put("u", player.getU());
		values.put("a", player.getA());
		values.put("pid", player.getPid());
		values.put("na", player.getNa());
		mHelper.getWritableDatabase().insertWithOnConflict("player", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deletePlayerInfo(String appId) {
		mHelper.getWritableDatabase().delete("player", "a = ?", new String[] { appId });
	}

	public void deletePlayerInfo(String u, String appId) {
		mHelper.getWritableDatabase().delete("player", "u = ? AND a = ?", new String[] { u, appId });
	}

	private List<PlayerInfoRowEntity> query(String selection, String[] args) {
		List<PlayerInfoRowEntity> players = new ArrayList<PlayerInfoRowEntity>();
		Cursor cursor = mHelper.getReadableDatabase().query("player", new String[] { "u", "a", "pid", "na" }, selection, args,
				null, null, "rowid DESC");
		while (cursor.moveToNext()) {
			players.add(new PlayerInfoRowEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
		}
		cursor.close();
		return players;
	}
}
