/*
 * Runnable that shows a "no more data" toast and then ends the refresh state of
 * MyCardGroupFragment's listView.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;

/**
 * 我的卡组界面没有更多数据
 */
class MyCardGroupNoMoreTask implements Runnable {
	final MyCardGroupFragment	fragment;

	MyCardGroupNoMoreTask(MyCardGroupFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ToastUtils
				.show(MyApplication.getAppContext(), "没有更多数据了");
		fragment.listView.onRefreshComplete();
	}
}
