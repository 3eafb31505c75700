// Stand-in for the account app's authorization screen: logs its account in to an app id.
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
