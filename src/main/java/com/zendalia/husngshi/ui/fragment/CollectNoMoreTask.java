/*
 * Runnable that shows a "no more data" toast for the collection page and then ends the refresh
 * state of the fragment's pullListView.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;

/**
 * 我的收藏界面没有更多数据了
 */
class CollectNoMoreTask implements Runnable {
	final MyCollectVideoOrStrategyFragment	fragment;

	CollectNoMoreTask(MyCollectVideoOrStrategyFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ToastUtils
				.show(MyApplication.getAppContext(),
						"没有更多数据了");
		fragment.pullListView.onRefreshComplete();
	}
}
