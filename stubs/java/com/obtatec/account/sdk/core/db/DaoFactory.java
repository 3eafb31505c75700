// Stand-in for the account SDK's local database: hands out its DAO.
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
