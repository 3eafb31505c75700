// Stand-in for the account SDK's local core: the local account's session and login state.
package com.obtatec.account.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

public class GNAccountSDKApplication {
	private static final GNAccountSDKApplication sInstance = new GNAccountSDKApplication();
	private Context mContext;
	private String mUser_id;
	private String mUsername;
	private String mPk;
	private boolean mLogining;

	public static GNAccountSDKApplication getInstance() {
		return sInstance;
	}

	/**
	 * Keeps the application context and takes back the session saved by an earlier run.
	 */
	public void inite(Context context) {
		mContext = context.getApplicationContext();
		SharedPreferences prefs = prefs();
		mUser_id = prefs.getString("u", null);
		mUsername = prefs.getString("tn", null);
		mPk = prefs.getString("pk", null);
	}

	public Context getContext() {
		return mContext;
	}

	public String getUser_id() {
		return mUser_id;
	}

	public String getUsername() {
		return mUsername;
	}

	public String getPk() {
		return mPk;
	}

	public AccountStatus getStatus() {
		if (mLogining) {
			return AccountStatus.LOGINING;
		}
		return mUser_id == null ? AccountStatus.UNLOGIN : AccountStatus.LOGIN;
	}

	public void setLogining(boolean logining) {
		mLogining = logining;
	}

	/**
	 * The local account now logged in, or none with nulls.
	 */
	public void setUser(String userId, String username, String pk) {
		mUser_id = userId;
		mUsername = username;
		mPk = pk;
		if (mContext != null) {
			prefs().edit().putString("u", userId).putString("tn", username).putString("pk", pk).apply();
		}
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences("gn_account_sdk", Context.MODE_PRIVATE);
	}
}
