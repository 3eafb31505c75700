// Stand-in for the account app's provider (com.obtatec.account): account status and fingerprint flag.
package com.obtatec.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONObject;

public class AccountProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * accountStatus: one row (status "login"/"unlogin", username, emailname, userid);
	 * accountStatusByUid: a row with the account's {u, e, tn} as "value" when the selection is its
	 * uid; fingerPrintStatus: one row, 1 when bound (as "status" and "fingerPrintStatus").
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		AccountStore store = new AccountStore(getContext());
		String path = uri.getLastPathSegment();
		if ("accountStatus".equals(path)) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "status", "username", "emailname", "userid" });
			cursor.addRow(new Object[] { store.isLogin() ? "login" : "unlogin", store.get("tn"), store.get("e"), store.get("u") });
			return cursor;
		} else if ("accountStatusByUid".equals(path)) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "value" });
			if (store.isLogin() && store.get("u").equals(selection)) {
				try {
					cursor.addRow(new Object[] { new JSONObject().put("u", store.get("u")).put("e", store.get("e"))
							.put("tn", store.get("tn")).toString() });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return cursor;
		} else if ("fingerPrintStatus".equals(path)) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "status", "fingerPrintStatus" });
			int binded = store.isLogin() && "1".equals(store.get("fp")) ? 1 : 0;
			cursor.addRow(new Object[] { binded, binded });
			return cursor;
		}
		return null;
	}

	/**
	 * fingerPrintStatus: binds the fingerprint to the account logged in.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		AccountStore store = new AccountStore(getContext());
		if (!"fingerPrintStatus".equals(uri.getLastPathSegment()) || !store.isLogin()) {
			return 0;
		}
		store.putFingerPrint("1");
		return 1;
	}

	/**
	 * fingerPrintStatus: clears the binding.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (!"fingerPrintStatus".equals(uri.getLastPathSegment())) {
			return 0;
		}
		new AccountStore(getContext()).putFingerPrint(null);
		return 1;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
