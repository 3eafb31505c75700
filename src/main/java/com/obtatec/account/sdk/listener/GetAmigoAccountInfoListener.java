/*
 * Callback with complete and cancel outcomes; the payload type varies, so receivers test it with
 * instanceof.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of an account info request: a LoginInfo, Phone or Email.
 */
public interface GetAmigoAccountInfoListener extends GioneeAccountBaseListener {
	void onComplete(Object t);

	void onCancel(Object t);
}
