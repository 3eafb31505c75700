/*
 * Holds one account SDK client behind a lazily created singleton. Callers must call initAccount
 * before login, since login silently does nothing while the client is null. Any exception thrown
 * by the SDK login is swallowed.
 */
package com.zendalia.husngshi.util;

import android.os.Handler;

import com.obtatec.account.sdk.GioneeAccount;
import com.zendalia.husngshi.MyApplication;

public class LoginManager {

	private GioneeAccount account;

	public void initAccount() {
		if (instance != null && account == null) {
			account = GioneeAccount.getInstance(MyApplication
					.getAppContext());
		}
	}

	private static LoginManager instance;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	private LoginManager() {
	}

	public void login(Handler handler) {
		if (account != null) {
			try {
				account.login(MyApplication.getAppContext(),
						Constants.GIONEE_APP_ID, new LoginListener(this, handler));
			} catch (Exception e) {

			}
		}
	}
}
