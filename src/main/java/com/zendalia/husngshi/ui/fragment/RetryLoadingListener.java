/*
 * Reload button on the error page: it marks the StateLayout as loading, shows the loading view,
 * then issues a fresh request through loadData.
 */
package com.zendalia.husngshi.ui.fragment;

import android.view.View;

/**
 * 重新加载数据
 */
 class RetryLoadingListener implements View.OnClickListener {
	final StateLayout	stateLayout;

	RetryLoadingListener(StateLayout stateLayout){
		this.stateLayout = stateLayout;
	}

	/**
	 * 重新加载按钮被点击执行
	 *
	 * @param view
	 */
	@Override
	public void onClick( View view ) {
		stateLayout.state = StateLayout.State.STATE_LOADING;
		stateLayout.updateViews();

		stateLayout.loadData();
	}
}
