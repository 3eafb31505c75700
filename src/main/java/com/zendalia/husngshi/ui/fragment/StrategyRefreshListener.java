/*
 * Pull-to-refresh callback for the strategy grid, built like the game one: it passes the
 * refreshing view, strategyGridView and strategyAdapter to the fragment's shared onPullRefresh, so
 * one method serves both grids.
 */
package com.zendalia.husngshi.ui.fragment;

import android.widget.GridView;

import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;

/**
 * 攻略页的下拉刷新、上拉加载
 */
class StrategyRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

   final GameAndStrategyFragment fragment;

   StrategyRefreshListener(GameAndStrategyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRefresh(PullToRefreshBase<GridView> refreshView) {
      fragment.onPullRefresh(refreshView, fragment.strategyGridView, fragment.strategyAdapter);
   }
}
