/*
 * Lists card schools as text cells. Each cell's click listener opens ReplacFragmentActivity with
 * the int 20 under "postion" and the school itself under "20", then swaps in a fade animation.
 */
package com.zendalia.husngshi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendalia.husngshi.mode.SchoolType;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

/**
 * 流派的格子：点击打开该流派的卡组列表（位置 20，流派放在 "20" 下）
 */
public class SchoolTypeAdapter extends BaseAdapter {

	private ArrayList<SchoolType> types;
	private Activity activity;

	public SchoolTypeAdapter(ArrayList<SchoolType> types, Activity activity) {
		this.types = types;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of school_type_item must be a TextView; otherwise this cast throws
		// ClassCastException.
		TextView view = (TextView) (convertView == null ? UiUtils.inflate(R.layout.school_type_item) : convertView);
		SchoolType type = types.get(position);
		view.setText(type.class_name);
		// A new listener per bind, so a recycled cell opens its current school. The listener is
		// static and holds only the activity and the type.
		view.setOnClickListener(new SchoolTypeClickListener(activity, type));
		return view;
	}

	static class SchoolTypeClickListener implements View.OnClickListener {
		final Activity activity;
		final SchoolType type;

		SchoolTypeClickListener(Activity activity, SchoolType type) {
			this.activity = activity;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			if (activity != null) {
				Intent intent = new Intent(activity, ReplacFragmentActivity.class);
				intent.putExtra("postion", 20);
				intent.putExtra("20", type);
				activity.startActivity(intent);
				// Called right after startActivity so the fade replaces the default transition for
				// this launch.
				activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}
}
