// Stand-in for the account app's business screen: the logouts asked for by "task_id".
package com.obtatec.account.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obtatec.account.AccountStore;

/**
 * task_id 7: logs the account out; 216 and 220: logs the account out of "app_id".
 */
public class BussinessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountStore store = new AccountStore(this);
		int task = getIntent().getIntExtra("task_id", 0);
		if (task == 7 && store.isLogin()) {
			String u = store.get("u");
			store.logout();
			LoginActivity.sendLoginResult(this, "logout", u);
		} else if (task == 216 || task == 220) {
			store.logoutApp(getIntent().getStringExtra("app_id"));
		}
		finish();
	}
}
