package com.obtatec.account.sdk.listener;

/**
 * Only onSucess must be implemented; token-error and cancel callbacks do nothing unless
 * overridden.
 */
public abstract class LoginResultListener implements GioneeAccountBaseListener {	
	/**
	 * 获取数据成功时回调
	 * @param result 
	 */
	public abstract void onSucess(Object result);
	
	/**
	 * 获取Token失败时回调
	 * @param result 
	 */
	public void onGetTokenError(Object result){}
	
	/**
	 * 取消操作时回调
	 * @param result 
	 */
	public void onCancel(Object result){}
}
