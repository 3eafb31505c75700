// Stand-in for the account app's bind-phone screen: binds a number to its account.
package com.obtatec.account.activity;

import android.content.Intent;

import com.obtatec.account.AccountStore;
import com.obtatec.account.sdk.core.HttpRequest;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers 411 (bound) and broadcasts "com.obtatec.changeMobileSucess" with the new number.
 */
public class BindMobileActivity extends LoginActivity {

	@Override
	protected int resultCode() {
		return 411;
	}

	@Override
	protected String request(String name, String pwd) throws Exception {
		AccountStore store = new AccountStore(this);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("u", store.get("u"));
		params.put("pk", store.get("pk"));
		params.put("tn", name);
		JSONObject user = new JSONObject(HttpRequest.post("/account-sdk/bind", params));
		if (user.has("status")) {
			return null;
		}
		user.put("pk", store.get("pk"));
		store.save(user, null);
		Intent intent = new Intent("com.obtatec.changeMobileSucess");
		intent.putExtra("newPhoneNumber", name);
		intent.putExtra("newPhoneUid", store.get("u"));
		sendBroadcast(intent);
		return loginInfo(user);
	}
}
