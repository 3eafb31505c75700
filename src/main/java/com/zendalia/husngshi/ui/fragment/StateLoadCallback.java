/*
 * Receives the result of a StateLayout load. On error it sets STATE_ERROR and posts a redraw. On
 * data it waits half a second, sets the state, passes the raw string to onDataLoaded, and then
 * posts a redraw.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.SystemClock;

import com.zendalia.husngshi.content.net.DataCallback;
import com.zendalia.husngshi.util.ResourceUtils;

/**
 * 数据加载回调，根据结果更新界面状态
 */
class StateLoadCallback implements DataCallback {
	final StateLayout stateLayout;

	StateLoadCallback(StateLayout stateLayout) {
		this.stateLayout = stateLayout;
	}

	/**
	 * 数据获取失败
	 */
	@Override
	public void onDataError() {
		stateLayout.state = StateLayout.State.STATE_ERROR;
		ResourceUtils.postToMainThread(new RefreshErrorTask(this));
	}

	/**
	 * 数据加载成功
	 *
	 * @param result
	 */
	@Override
	public void onDataReceived(String result) {
		SystemClock.sleep(500); // 网络连接出来后，停留0.5秒
		stateLayout.state = stateLayout.resolveState(result);
		stateLayout.state = StateLayout.State.STATE_SUCCESS;
		// 根据不同状态来执行不同操作，由子类来实现
		stateLayout.onDataLoaded(result);
		ResourceUtils.postToMainThread(new RefreshSuccessTask(this));
	}

}
