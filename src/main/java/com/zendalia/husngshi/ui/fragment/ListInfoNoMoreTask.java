/*
 * Runnable that ends the refresh state of ListInfoFragment's listView and then shows a "no more
 * data" toast.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;

/**
 * 攻略列表没有更多数据
 */
class ListInfoNoMoreTask implements Runnable {
	final ListInfoFragment	fragment;

	ListInfoNoMoreTask(ListInfoFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.listView.onRefreshComplete();
		ToastUtils.show(MyApplication.getAppContext(), "没有更多数据了!");
	}
}
