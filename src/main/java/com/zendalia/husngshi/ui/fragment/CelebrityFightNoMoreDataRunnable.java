/*
 * Posted when a pull-to-refresh load finds no further items: it ends the refresh animation on the
 * celebrity fight list and shows a no-more-data toast.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;

class CelebrityFightNoMoreDataRunnable implements Runnable {

    final CelebrityFightFragment fragment;

    CelebrityFightNoMoreDataRunnable(CelebrityFightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullToRefresh.onRefreshComplete();
        ToastUtils.show(MyApplication.getAppContext(), "没有更多数据了!");
    }
}
