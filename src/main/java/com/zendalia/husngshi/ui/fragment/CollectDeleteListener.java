/*
 * Handles a swipe-delete in the collection list. It removes the saved article from ArticleDatabase
 * by id, drops the entry from the fragment's in-memory list, closes the swiped item and refreshes
 * the adapter.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.adapter.SwipeArticleAdapter;
import com.zendalia.husngshi.ui.article.ArticleDatabase;

/**
 * 删除视频或者攻略
 */
class CollectDeleteListener implements SwipeArticleAdapter.DeleteListener {
	final MyCollectVideoOrStrategyFragment.CollectAdapter	holder;

	CollectDeleteListener(MyCollectVideoOrStrategyFragment.CollectAdapter holder){
		this.holder = holder;
	}

	/**
	 * 删除条目时执行
	 *
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemDeleted( int position, String id ) {
		// 从数据库删除数据
		ArticleDatabase articleDatabase = ArticleDatabase
				.getInstance(MyApplication.getAppContext());
		// The database row is removed by id but the list entry is removed by position, so both
		// must refer to the same article.
		articleDatabase.deleteArticle(id);
		holder.fragment.articles.remove(position);
		// 更新数据，调用 hintCurrentItemView方法
		holder.fragment.swipeListView.hintCurrentItemView();
		holder.fragment.adapter.notifyDataSetChanged();
	}
}
