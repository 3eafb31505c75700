/*
 * Opens CardGroupDetailActivity for the tapped card group, passing the CardInfoGroup at that
 * position under the extra card_group_info.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.ui.activity.CardGroupDetailActivity;

import java.util.List;

/**
 * 条目点击监听
 */
class MyCardGroupItemClickListener implements
		AdapterView.OnItemClickListener {
	final MyCardGroupFragment.CardGroupAdapter	holder;

	MyCardGroupItemClickListener(MyCardGroupFragment.CardGroupAdapter holder){
		this.holder = holder;
	}

	/**
	 * 条目点击执行
	 *
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position,
			long id ) {
		List<CardInfoGroup> cardList = holder.fragment.cardList;
		// A null or empty list ends the click early, so get is never called on an empty list.
		if (cardList == null || cardList.isEmpty()) {
			return;
		}
		//获取点击条目的卡组对象，为了传参到详情页
		CardInfoGroup info = cardList.get(position);
		//开启详情界面
		Activity activity = holder.fragment.getActivity();
		// getActivity returns null once the fragment is detached; in that case nothing is started.
		if (activity != null) {
			Intent intent = new Intent(activity,
					CardGroupDetailActivity.class);
			intent.putExtra("card_group_info", info);
			activity.startActivity(intent);
		}

	}
}
