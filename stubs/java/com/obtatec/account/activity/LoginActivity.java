// Stand-in for the account app's login screen: signs in on the account server.
package com.obtatec.account.activity;

import android.content.Context;
import android.content.Intent;

import com.obtatec.account.AccountStore;
import com.obtatec.account.sdk.core.activity.SDKLoginActivity;

import org.json.JSONObject;

/**
 * SDKLoginActivity's screen and answers; the account goes to the account app's AccountStore and a
 * "com.obtatec.account.broadcast.loginresult" broadcast tells of the login.
 */
public class LoginActivity extends SDKLoginActivity {

	@Override
	protected String[] currentAccount() {
		AccountStore store = new AccountStore(this);
		return new String[] { store.get("u"), store.get("pk") };
	}

	@Override
	protected String onSignedIn(JSONObject user) throws Exception {
		AccountStore store = new AccountStore(this);
		store.save(user, mAppId);
		sendLoginResult(this, "login", store.get("u"));
		return needToken() ? token(store.tokenInfo(mAppId)) : loginInfo(user);
	}

	/**
	 * @param result "login" or "logout"
	 */
	static void sendLoginResult(Context context, String result, String u) {
		Intent intent = new Intent("com.obtatec.account.broadcast.loginresult");
		intent.putExtra("login_result", result);
		intent.putExtra("u", u);
		context.sendBroadcast(intent);
	}
}
