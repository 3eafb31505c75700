/*
 * Retry button on the empty page: it switches the StateLayout to loading, shows the loading view,
 * then starts a new request.
 */
package com.zendalia.husngshi.ui.fragment;

import android.view.View;

class EmptyRetryListener implements View.OnClickListener {
	final StateLayout	stateLayout;

	EmptyRetryListener(StateLayout stateLayout){
		this.stateLayout = stateLayout;
	}

	/**
	 * 点击重试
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
