/*
 * Callback with success and cancel outcomes, both carrying an untyped payload.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of binding a phone number to the account.
 */
public interface BindPhoneListener extends GioneeAccountBaseListener {
	void onSucess(Object object);

	void onCancel(Object object);
}
