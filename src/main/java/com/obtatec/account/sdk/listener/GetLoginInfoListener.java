/*
 * GetLoginInfoTask calls onSucess with a LoginInfo that has a uid, or else calls onError with the
 * raw reply.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of a login info request: a LoginInfo.
 */
public interface GetLoginInfoListener extends GioneeAccountBaseListener {
	void onSucess(Object loginInfo);

	void onError(Object e);
}
