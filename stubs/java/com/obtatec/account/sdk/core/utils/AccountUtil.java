// Stand-in for the account SDK's local core: the local account's logout.
package com.obtatec.account.sdk.core.utils;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;

public class AccountUtil {

	/**
	 * Ends the local account's session; its rows in the local database stay.
	 */
	public static void logout() {
		GNAccountSDKApplication.getInstance().setUser(null, null, null);
	}
}
