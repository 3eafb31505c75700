/*
 * Callback for an ad error, with a message and a code.
 */
package com.zendalia.sdk.ad.asdkBase.common.listeners;

/**
 * 广告出错监听
 */
public interface AdErrorListener {

	public void onAdError(String errorMsg, int errorCode);
}
