/*
 * Two-outcome callback whose payloads are both typed as Object.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of refreshing the picture verify code.
 */
public interface RefreshGvcListener extends GioneeAccountBaseListener {
	void onSucess(Object bundle);

	void onError(Object e);
}
