/*
 * Three-outcome callback for a profile write: complete, error or cancel, each with an untyped
 * payload.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of setting the user profile.
 */
public interface SetUserProfileListener extends GioneeAccountBaseListener {
	void onComplete(Object object);

	void onError(Object e);

	/**
	 * @param object null, or 1001 when the uid is not logged in
	 */
	void onCancel(Object object);
}
