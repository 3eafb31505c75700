// Stand-in for the account SDK's local authorization screen: the local account logs in to an app id and answers its token.
package com.obtatec.account.sdk.core.activity;

public class SDKAuthorizationActivity extends SDKLoginActivity {

	@Override
	protected boolean showForm() {
		return false;
	}

	@Override
	protected boolean needToken() {
		return mAppId != null;
	}
}
