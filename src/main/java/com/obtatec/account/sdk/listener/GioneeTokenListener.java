/*
 * Token callback: success brings four strings, failure brings an Exception, and cancel brings an
 * optional code. Receivers must handle all three outcomes.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of a token request.
 */
public interface GioneeTokenListener extends GioneeAccountBaseListener {
	void onComplete(String token, String userId, String telNo, String userLevel);

	void onError(Exception e);

	/**
	 * @param object null, or the error code (5001: the account app does not support the call)
	 */
	void onCancel(Object object);
}
