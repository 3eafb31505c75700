/*
 * When run, it only calls onRefreshComplete on the grid it was built with, so posting it later
 * lets a refused pull-to-refresh indicator show briefly before it closes.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshGridView;

/**
 * 下载中拒绝了下拉刷新：稍后收起
 */
class DownloadWaitRunnable implements Runnable {

   final GameAndStrategyFragment fragment;
   final PullToRefreshGridView gridView;

   DownloadWaitRunnable(GameAndStrategyFragment fragment, PullToRefreshGridView gridView) {
      this.fragment = fragment;
      this.gridView = gridView;
   }

   @Override
   public void run() {
      gridView.onRefreshComplete();
   }
}
