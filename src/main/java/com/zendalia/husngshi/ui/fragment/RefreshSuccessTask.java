/*
 * Runnable that redraws the StateLayout for the state that StateLoadCallback.onDataReceived set
 * before posting it.
 */
package com.zendalia.husngshi.ui.fragment;

/**
 * 刷新成功执行的runable
 */
class RefreshSuccessTask implements Runnable {

	final StateLoadCallback	callback;

	RefreshSuccessTask(StateLoadCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		// 界面根据状态重新显示
		callback.stateLayout.updateViews();

	}
}
