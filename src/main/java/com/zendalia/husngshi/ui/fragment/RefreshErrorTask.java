/*
 * Runnable that redraws the StateLayout for the error state that StateLoadCallback.onDataError set
 * before posting it.
 */
package com.zendalia.husngshi.ui.fragment;

/**
 * 刷新出错执行的runable
 */
class RefreshErrorTask implements Runnable {

	final StateLoadCallback	callback;

	RefreshErrorTask(StateLoadCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		// 界面根据状态重新显示
		callback.stateLayout.updateViews();

	}

}
