/*
 * Static wrappers that read and write single typed values in one private preferences file, always
 * reached through the application context. Each call looks the file up again, and the platform
 * returns the same cached instance per name. Writes go through apply(), so other readers in the
 * process see the new value at once while the disk write finishes later.
 */
package com.zendalia.husngshi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.husngshi.MyApplication;

/**
 * The app's own preferences, kept in the hj_Strategy_settings file.
 */
public class PrefsUtils {

	private static SharedPreferences getPrefs() {
		return MyApplication.getAppContext().getSharedPreferences(
				StrategyConstants.STRATEGY_SETTINGS, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		// Reading a key that was stored under another type throws ClassCastException rather than
		// returning defValue.
		return getPrefs().getBoolean(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return getPrefs().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return getPrefs().getLong(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		// apply() does not report failure; a lost disk write surfaces only as an old value after
		// the process restarts.
		getPrefs().edit().putBoolean(key, value).apply();
	}

	public static void putInt(String key, int value) {
		getPrefs().edit().putInt(key, value).apply();
	}

	public static void putLong(String key, long value) {
		getPrefs().edit().putLong(key, value).apply();
	}

	public static void putString(String key, String value) {
		getPrefs().edit().putString(key, value).apply();
	}

	/**
	 * Removing a key that is absent does nothing; later reads return their default.
	 */
	public static void remove(String key) {
		getPrefs().edit().remove(key).apply();
	}
}
