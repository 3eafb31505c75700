/*
 * Posted when the video info list has no more items: it shows a no-more-data toast and ends the
 * list's pull-to-refresh animation.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;

class VideoInfoNoMoreDataRunnable implements Runnable {

    final ViedeoInfoFragment fragment;

    VideoInfoNoMoreDataRunnable(ViedeoInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.show(MyApplication.getAppContext(), "没有更多数据了!");
        fragment.listView.onRefreshComplete();
    }
}
