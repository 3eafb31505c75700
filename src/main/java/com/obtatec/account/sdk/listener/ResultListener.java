/*
 * Two-outcome callback, success or failure, each carrying an untyped object.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of an automatic login.
 */
public interface ResultListener extends GioneeAccountBaseListener {
	void onSuccess(Object object);

	void onFail(Object object);
}
