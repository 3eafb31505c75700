/*
 * Posted when a search finds no further articles: it shows a no-more-data toast and ends the
 * refresh animation on the fragment's result list.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;

class SearchArticleNoMoreDataRunnable implements Runnable {

    final SearchArticleFragment fragment;

    SearchArticleNoMoreDataRunnable(SearchArticleFragment searchArticleFragment) {
        this.fragment = searchArticleFragment;
    }

    @Override
    public void run() {
        ToastUtils.show(MyApplication.getAppContext(), "没有更多数据了!");
        fragment.resultList.onRefreshComplete();
    }

}
