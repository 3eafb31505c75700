/*
 * Pages through a list of card groups with one RecCardGroupHolder view per page. The adapter is
 * also the holders' click callback, which opens CardGroupDetailActivity for the tapped group.
 */
package com.zendalia.husngshi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.ui.activity.CardGroupDetailActivity;
import com.zendalia.husngshi.ui.view.holder.RecCardGroupHolder;

import java.util.ArrayList;

/**
 * 一个标签下的卡组，一页一个，和推荐卡组一样显示；点击打开卡组详情
 */
public class CardGroupPagerAdapter extends PagerAdapter implements RecCardGroupHolder.OnRecCardGroupClick {

	private ArrayList<CardInfoGroup> list;
	private Activity activity;

	public CardGroupPagerAdapter(ArrayList<CardInfoGroup> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view itself is returned as the page key, which is why isViewFromObject compares by
		// identity and destroyItem casts the key back to a View.
		View view = new RecCardGroupHolder(this).setData(list.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void OnRecCaredViewClick(CardInfoGroup cardGroup) {
		if (null != activity && null != cardGroup) {
			Intent intent = new Intent(activity, CardGroupDetailActivity.class);
			// detail_id is filled from the numeric id, so id 42 becomes "42". It is set before the
			// group goes into the intent, so the extra carries it.
			cardGroup.detail_id = String.valueOf(cardGroup.id);
			intent.putExtra(CardGroupDetailActivity.EXTRA_CARD_GROUP_INFO, cardGroup);
			activity.startActivity(intent);
		}
	}
}
