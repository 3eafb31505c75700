// Stand-in for the account SDK's local core: lookups in its local database.
package com.obtatec.account.sdk.core.utils;

import com.obtatec.account.sdk.core.db.DaoFactory;

import java.util.ArrayList;

public class CommonUtil {

	/**
	 * Whether a player is stored for the app id.
	 */
	public static boolean isAccountLoginByAppid(String appId) {
		return DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(appId) != null;
	}

	/**
	 * The phone numbers of the accounts that logged in here.
	 */
	public static ArrayList<String> getLoginedTns() {
		return DaoFactory.getAccountInfoMainDao().getLoginedTns();
	}
}
