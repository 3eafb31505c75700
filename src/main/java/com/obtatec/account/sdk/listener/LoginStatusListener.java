/*
 * Callback for login and logout events, passing the login info string or the uid.
 */
package com.obtatec.account.sdk.listener;

/**
 * Changes of the account's login status.
 */
public interface LoginStatusListener extends GioneeAccountBaseListener {
	void onLogin(String info);

	void onLoginout(String uid);
}
