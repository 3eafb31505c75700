// Stand-in for the account SDK's local "logging in" screen: the authorization, started at once.
package com.obtatec.account.sdk.core.activity;

import android.os.Bundle;

public class SDKLoginingActivity extends SDKAuthorizationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		submit();
	}
}
