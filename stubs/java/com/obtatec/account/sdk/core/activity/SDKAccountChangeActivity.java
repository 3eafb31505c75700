// Stand-in for the account SDK's local account change screen: a login with another account.
package com.obtatec.account.sdk.core.activity;

public class SDKAccountChangeActivity extends SDKLoginActivity {
}
