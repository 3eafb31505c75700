// Stand-in for the account SDK's local authorization screen: logs the local account in to an app id.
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
