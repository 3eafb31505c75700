/*
 * Callback with success and cancel outcomes, each with an untyped payload.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of verifying the account.
 */
public interface verifyListener extends GioneeAccountBaseListener {
	void onSucess(Object object);

	void onCancel(Object object);
}
