// Stand-in for the account app's verify screen: the password again; with task 7 a logout.
package com.obtatec.account.activity;

import android.os.Bundle;

import com.obtatec.account.AccountStore;
import com.obtatec.account.sdk.core.GNAccountSDKService;
import com.obtatec.account.sdk.core.vo.httpParVo.LoginHttpParVo;

import org.json.JSONObject;

/**
 * Answers 2 when the password is the account's.
 */
public class AuthenticationActivity extends LoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AccountStore store = new AccountStore(this);
		getIntent().putExtra("tn", store.name());
		getIntent().putExtra("tn_editerable", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int resultCode() {
		return 2;
	}

	@Override
	protected String request(String name, String pwd) throws Exception {
		AccountStore store = new AccountStore(this);
		JSONObject user = GNAccountSDKService.post(LoginHttpParVo.byPassword(null, name, pwd));
		if (user == null || !user.getString("u").equals(store.get("u"))) {
			return null;
		}
		if (getIntent().getIntExtra("task", 0) == 7) {
			store.logout();
			sendLoginResult(this, "logout", user.getString("u"));
		}
		return loginInfo(user);
	}
}
