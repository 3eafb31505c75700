// Stand-in for the account SDK's local database: hands out its DAO, on the context given to the SDK's inite.
package com.obtatec.account.sdk.core.db;

import android.content.Context;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;

public class DaoFactory {
	private static AccountInfoMainDao sAccountInfoMainDao;

	public static synchronized AccountInfoMainDao getAccountInfoMainDao() {
		Context context = GNAccountSDKApplication.getInstance().getContext();
		if (sAccountInfoMainDao == null || sAccountInfoMainDao.mContext != context) {
			sAccountInfoMainDao = new AccountInfoMainDao(context);
		}
		return sAccountInfoMainDao;
	}
}
