/*
 * Callback with complete and cancel outcomes, each passing an untyped object.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of changing the bound account.
 */
public interface ChangeBindedAmigoAccountInfoListener extends GioneeAccountBaseListener {
	void onComplete(Object t);

	void onCancel(Object t);
}
