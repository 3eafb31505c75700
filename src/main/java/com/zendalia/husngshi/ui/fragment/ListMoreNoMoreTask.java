/*
 * Runnable that shows a "no more data" toast and then ends the refresh state of ListMoreFragment's
 * listView.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;

/**
 * 更多界面没有更多了
 */
class ListMoreNoMoreTask implements Runnable {
	final ListMoreFragment	fragment;

	ListMoreNoMoreTask(ListMoreFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ToastUtils.show(MyApplication.getAppContext(), "没有更多数据了!");
		fragment.listView.onRefreshComplete();
	}
}
