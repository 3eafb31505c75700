/*
 * Callback with a success or error outcome, each passing an untyped object.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of a BI info or user id request.
 */
public interface GetInfoListener extends GioneeAccountBaseListener {
	void onSucess(Object object);

	void onError(Object e);
}
