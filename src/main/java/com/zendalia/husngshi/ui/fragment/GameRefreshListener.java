/*
 * Pull-to-refresh callback for the game grid: it passes the refreshing view, together with the
 * fragment's gameGridView and gameAdapter, to onPullRefresh, the method the strategy grid also
 * uses.
 */
package com.zendalia.husngshi.ui.fragment;

import android.widget.GridView;

import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;

/**
 * 游戏页的下拉刷新、上拉加载
 */
class GameRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

   final GameAndStrategyFragment fragment;

   GameRefreshListener(GameAndStrategyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRefresh(PullToRefreshBase<GridView> refreshView) {
      fragment.onPullRefresh(refreshView, fragment.gameGridView, fragment.gameAdapter);
   }
}
