// Stand-in for the account SDK's local core: an app's signature (MD5 of its certificate).
package com.obtatec.account.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignUtil {
	private final Context mContext;

	public SignUtil(Context context) {
		mContext = context;
	}

	/**
	 * The signature of packageName, or "" when it has none or is not installed.
	 */
	public String getSign(String packageName) {
		try {
			Signature[] signatures = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
