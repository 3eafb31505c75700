/*
 * GetBaiduPCSAccessTokenTask calls onSucess with a non-empty token string, or else calls
 * onError(null).
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of a Baidu PCS access token request.
 */
public interface BaiduPCSListener extends GioneeAccountBaseListener {
	void onSucess(Object accessToken);

	void onError(Object e);
}
