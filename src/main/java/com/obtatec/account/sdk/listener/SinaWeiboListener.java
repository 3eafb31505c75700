/*
 * Two-outcome callback whose success carries the token as an Object.
 */
package com.obtatec.account.sdk.listener;

/**
 * Result of a Sina Weibo access token request.
 */
public interface SinaWeiboListener extends GioneeAccountBaseListener {
	void onSucess(Object accessToken);

	void onError(Object e);
}
