/*
 * Shows two lists as one grid. Positions below tools.size() map to tools and later positions to
 * databases; for example, with 3 tools, position 4 is databases.get(1). Each cell shows the item's
 * image and name, and a click opens DetailActivity with "3" and the combined position. Both lists
 * must be non-null and are held by reference, so changes to them appear after
 * notifyDataSetChanged.
 */
package com.zendalia.husngshi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.mode.HomepagInfo.HjItemInfo;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

/**
 * 辅助工具的格子：先是工具，后是数据库；点击打开详情页（链接或文章）
 */
public class AssistGridAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HjItemInfo> tools;
	private ArrayList<HjItemInfo> databases;

	public AssistGridAdapter(Activity activity, ArrayList<HjItemInfo> tools, ArrayList<HjItemInfo> databases) {
		this.activity = activity;
		this.tools = tools;
		this.databases = databases;
	}

	@Override
	public int getCount() {
		return tools.size() + databases.size();
	}

	@Override
	public Object getItem(int position) {
		return position < tools.size() ? tools.get(position) : databases.get(position - tools.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are; the image, text and click listener are all set
		// again below, so nothing from the previous item remains.
		View view = convertView == null ? UiUtils.inflate(R.layout.assist_grid_item) : convertView;
		HjItemInfo info = (HjItemInfo) getItem(position);
		ImageLoaderHelper.displayImage(info.img, (ImageView) view.findViewById(R.id.iv_assist_icon));
		((TextView) view.findViewById(R.id.tv_assist_name)).setText(info.name);
		// A new listener is made on every bind, so a recycled cell never opens the item it showed
		// before.
		view.setOnClickListener(new ToolClickListener(activity, info, position));
		return view;
	}

	static class ToolClickListener implements View.OnClickListener {
		final Activity activity;
		final HjItemInfo info;
		final int position;

		ToolClickListener(Activity activity, HjItemInfo info, int position) {
			this.activity = activity;
			this.info = info;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// position is the combined grid index, not the index within tools or databases.
			DetailActivity.open(activity, info, "3", position);
		}
	}
}
