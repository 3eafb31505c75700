/*
 * Deletes a card group on swipe. It removes the database record by card URL through CardGroupDao
 * and drops the entry at the given position from the fragment's cardList. It then closes the
 * swiped item and refreshes the adapter.
 */
package com.zendalia.husngshi.ui.fragment;

import android.view.View;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.adapter.MyCardGroupAdapter;
import com.zendalia.husngshi.ui.article.CardGroupDao;

/**
 * 卡组删除条目
 */
class MyCardGroupDeleteListener implements MyCardGroupAdapter.OnCardClickListener {
	final MyCardGroupFragment.CardGroupAdapter	holder;

	MyCardGroupDeleteListener(MyCardGroupFragment.CardGroupAdapter holder){
		this.holder = holder;
	}

	@Override
	public void onCardClick( View view, int position, String url ) {
		//根据URL删除数据库中的记录
		CardGroupDao cardGroupDao = CardGroupDao
				.getInstance(MyApplication.getAppContext());
		cardGroupDao.deleteByCardUrl(url);
		//删除集合中的条目
		holder.fragment.cardList.remove(position);
		holder.fragment.swipeListView
				.hintCurrentItemView();
		holder.fragment.cardAdapter
				.notifyDataSetChanged();
	}
}
