/*
 * Payload-free callback: the login state is reported by which method is called.
 */
package com.obtatec.account.sdk.listener;

/**
 * Whether an app id is logged in.
 */
public interface IsLoginedListener extends GioneeAccountBaseListener {
	void onLogin();

	void onUnLogin();
}
