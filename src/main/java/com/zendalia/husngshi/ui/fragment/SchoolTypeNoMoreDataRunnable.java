/*
 * Posted when loading finds no more school type items: it shows a no-more-data toast and ends the
 * pull list's refresh animation.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;

class SchoolTypeNoMoreDataRunnable implements Runnable {

    final SchoolTypeFragment fragment;

    SchoolTypeNoMoreDataRunnable(SchoolTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        ToastUtils.show(MyApplication.getAppContext(), "没有更多数据了!");
        fragment.pullListView.onRefreshComplete();
    }
}
