/*
 * Lists card groups as rows. getView fills each row's name and intro, and a GridView of the
 * group's main card icons through a new CardIconAdapter. It also attaches a GroupClickListener
 * that opens CardGroupDetailActivity with the whole group as an extra. The list and the activity
 * are kept by reference, and a null activity makes taps do nothing.
 */
package com.zendalia.husngshi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.ui.activity.CardGroupDetailActivity;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

/**
 * 流派的卡组：名称、介绍和主卡的图片；点击打开卡组详情
 */
public class CardGroupAdapter extends BaseAdapter {

	private ArrayList<CardInfoGroup> groups;
	private Activity activity;

	public CardGroupAdapter(ArrayList<CardInfoGroup> groups, Activity activity) {
		this.groups = groups;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound in full, including its grid adapter and click listener, so
		// nothing from its previous group remains.
		View view = convertView == null ? UiUtils.inflate(R.layout.school_card_group_item) : convertView;
		CardInfoGroup group = groups.get(position);
		((TextView) view.findViewById(R.id.tv_card_group_name)).setText(group.name);
		((TextView) view.findViewById(R.id.tv_card_group_intro)).setText(group.intro);
		((GridView) view.findViewById(R.id.gv_card_group_cards)).setAdapter(new CardIconAdapter(
				group.main_cards == null ? new ArrayList<CardInfo>() : group.main_cards));
		// A new listener per bind captures this row's group. GroupClickListener is static, so it
		// holds only the activity and the group, not the adapter.
		view.setOnClickListener(new GroupClickListener(activity, group));
		return view;
	}

	static class GroupClickListener implements View.OnClickListener {
		final Activity activity;
		final CardInfoGroup group;

		GroupClickListener(Activity activity, CardInfoGroup group) {
			this.activity = activity;
			this.group = group;
		}

		@Override
		public void onClick(View v) {
			if (activity != null) {
				Intent intent = new Intent(activity, CardGroupDetailActivity.class);
				intent.putExtra(CardGroupDetailActivity.EXTRA_CARD_GROUP_INFO, group);
				activity.startActivity(intent);
			}
		}
	}
}
