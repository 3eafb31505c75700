/*
 * Static helpers that ask the connectivity service about the active network and read an HTTP
 * response body as text.
 */
package com.zendalia.husngshi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class NetworkUtils {
	/**
	 * True when an active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that exists but is still connecting or is disconnected yields false.
		return info != null && info.isConnected();
	}

	/**
	 * The active network, or null when there is none (or no connectivity service).
	 */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service, or no active network, yields null, so every caller must check
		// for null.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * The response body as UTF-8 text, or null when there is none or it can't be read.
	 */
	public static String readResponse(HttpResponse response) {
		try {
			// Any exception, such as an I/O error, yields null instead of propagating. "utf-8" is
			// only the default, used when the entity declares no charset of its own.
			return EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
}
