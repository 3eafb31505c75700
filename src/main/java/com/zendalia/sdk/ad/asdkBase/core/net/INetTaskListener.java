/*
 * Callbacks a network task reports through: start, a 200 result, an error with message and code,
 * or no response at all.
 */
package com.zendalia.sdk.ad.asdkBase.core.net;

import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;

/**
 * 网络任务回调
 */
public interface INetTaskListener {

	public void onStart();

	/** 仅http 200时回调 */
	public void onDataReceived(HttpHelper.HttpResult result) throws Exception;

	public void onErrorReceived(String eroMsg, int eroCode);

	/** 没有得到任何响应 */
	public void onNetworkError();
}
