/*
 * Keeps one process-wide instance that builds its query suffix once, from the app id and the
 * installed version code. It then appends that suffix to any URL passed in.
 */
package com.zendalia.husngshi.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Adds the common query parameters to the content server's URLs.
 */
public class ContentFetcher {
	private static ContentFetcher instance;
	private final String publicParams;

	/**
	 * Lazily creates the instance under the class lock. It holds the application context, so an
	 * Activity passed in is not retained.
	 */
	public static synchronized ContentFetcher getInstance(Context context) {
		if (instance == null) {
			instance = new ContentFetcher(context.getApplicationContext());
		}
		return instance;
	}

	private ContentFetcher(Context context) {
		// Stays 0 if the package lookup throws, so the suffix is still built.
		int versionCode = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With APK_ID "1" and version code 12 this is "&apk_id=1&version_code=12".
		publicParams = "&apk_id=" + Constants.APK_ID + "&version_code="
				+ versionCode;
	}

	/**
	 * Every pair starts with '&', so the URL must already end in its query ("...?" or
	 * "...?a=1"); apk_id comes first.
	 */
	public String addPublicParams(String url) {
		return url + publicParams;
	}
}
