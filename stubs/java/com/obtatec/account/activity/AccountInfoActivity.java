// Stand-in for the account app's account screen: shows the account logged in.
package com.obtatec.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obtatec.account.AccountStore;

public class AccountInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountStore store = new AccountStore(this);
		TextView account = new TextView(this);
		account.setText(!store.isLogin() ? "未登录" : store.name());
		setContentView(account);
	}
}
