/*
 * Callback with three outcomes (a profile, an error or a cancel), each with an untyped payload.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of a user profile request: an Md.
 */
public interface GetUserProfileListener extends GioneeAccountBaseListener {
	void onComplete(Object md);

	void onError(Object e);

	/**
	 * @param object null, or 1001 when the uid is not logged in
	 */
	void onCancel(Object object);
}
