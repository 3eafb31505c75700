// Stand-in for the account app's authorization screen: its account logs in to an app id and answers the token.
package com.obtatec.account.activity;

public class AuthorizationActivityNew extends LoginActivity {

	@Override
	protected boolean showForm() {
		return false;
	}

	@Override
	protected boolean needToken() {
		return mAppId != null;
	}
}
