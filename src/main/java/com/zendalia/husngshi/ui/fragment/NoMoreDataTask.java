/*
 * Runnable that ends the HomeFragment list's pull-to-refresh animation and then shows a toast
 * saying there is no more data.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;

/**
 * 下拉刷新时没有数据的时候的提示
 */
class NoMoreDataTask implements Runnable {
    final HomeFragment fragment;

    NoMoreDataTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
            fragment.refreshListView.onRefreshComplete();
			ToastUtils.show(MyApplication.getAppContext(),
                    "没有更多数据了!");


    }

}
