package com.zendalia.husngshi.content.net;

/**
 * DataLoader的结果回调，在加载线程上调用
 */
public interface DataCallback {

	/**
	 * 请求成功，result为返回的内容
	 */
	void onDataReceived(String result);

	/**
	 * 请求失败（网络异常或非200的应答）
	 */
	void onDataError();
}
