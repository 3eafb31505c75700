/*
 * When run, it only calls onRefreshComplete on the grid it was given, which closes the pull-up
 * indicator after a delay when there is no further page.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshGridView;

/**
 * 没有下一页时，上拉稍后收起
 */
class RetryRefreshRunnable implements Runnable {

   final GameAndStrategyFragment fragment;
   final PullToRefreshGridView gridView;

   RetryRefreshRunnable(GameAndStrategyFragment fragment, PullToRefreshGridView gridView) {
      this.fragment = fragment;
      this.gridView = gridView;
   }

   @Override
   public void run() {
      gridView.onRefreshComplete();
   }
}
