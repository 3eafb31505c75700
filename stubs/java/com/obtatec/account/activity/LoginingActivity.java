// Stand-in for the account app's "logging in" screen: the authorization, started at once.
package com.obtatec.account.activity;

import android.os.Bundle;

public class LoginingActivity extends AuthorizationActivityNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		submit();
	}
}
