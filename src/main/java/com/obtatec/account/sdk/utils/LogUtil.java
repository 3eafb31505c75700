/*
 * Thin wrappers over android.util.Log with a fixed default tag. e(String) logs a null message as
 * "null", and e(Throwable) logs the throwable's text with its stack trace.
 */
package com.obtatec.account.sdk.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "GioneeAccountSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(Throwable e) {
		Log.e(TAG, e.toString(), e);
	}
}
