// Stand-in for the account app's business screen: the logins and logouts asked for by "task_id".
package com.obtatec.account.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obtatec.account.AccountStore;
import com.obtatec.account.sdk.core.GNAccountSDKService;
import com.obtatec.account.sdk.core.vo.httpParVo.LoginHttpParVo;

/**
 * task_id 7: logs the account out; 216 and 220: logs the account out of "app_id"; 1 and 2: logs in
 * by "tn" and "pt", or by "u" and "pk", as the service does, and broadcasts the login.
 */
public class BussinessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AccountStore store = new AccountStore(this);
		int task = getIntent().getIntExtra("task_id", 0);
		if (task == 7 && store.isLogin()) {
			String u = store.get("u");
			store.logout();
			LoginActivity.sendLoginResult(this, "logout", u);
		} else if (task == 216 || task == 220) {
			store.logoutApp(getIntent().getStringExtra("app_id"));
		} else if (task == 1 || task == 2) {
			final LoginHttpParVo parVo = task == 1
					? LoginHttpParVo.byPassword(null, getIntent().getStringExtra("tn"), getIntent().getStringExtra("pt"))
					: LoginHttpParVo.byPasskey(null, getIntent().getStringExtra("u"), getIntent().getStringExtra("pk"));
			new Thread() {
				@Override
				public void run() {
					if (GNAccountSDKService.login(store, parVo, null)) {
						LoginActivity.sendLoginResult(getApplicationContext(), "login", store.get("u"));
					}
				}
			}.start();
		}
		finish();
	}
}
