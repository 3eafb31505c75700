// Stand-in for the account SDK's local core: the passkey as kept (Base64) and as sent.
package com.obtatec.account.sdk.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class PassKeyUtil {

	public static String encodePasskey(String pk) {
		return pk == null ? null : Base64.encodeToString(pk.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decodePasskey(String pk) {
		return pk == null ? null : new String(Base64.decode(pk, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
