/*
 * Lists HjItemInfo articles in hot_list_item rows through HotListViewHolder. listStyle, shared by
 * every row, decides whether the picture is shown and loaded.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HomepagInfo.HjItemInfo;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

/**
 * 栏目与首页热门的文章列表（hot_list_item）：标题、更新时间；TYPE_DETAILS 样式只有文字，其余样式带图片
 */
public class HomeListAdapter extends BaseAdapter {

	private ArrayList<HjItemInfo> items;
	/**
	 * Defaults to TYPE_LIST, so rows show pictures unless setListStyle changes it.
	 */
	private int listStyle = HjItemInfo.TYPE_LIST;

	public HomeListAdapter(ArrayList<HjItemInfo> items) {
		this.items = items;
	}

	/**
	 * Does not call notifyDataSetChanged; rows already shown keep the old style until they are
	 * rebound.
	 */
	public void setListStyle(int listStyle) {
		this.listStyle = listStyle;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView == null ? View.inflate(MyApplication.getAppContext(),
				R.layout.hot_list_item, null) : convertView;
		HotListViewHolder holder = HotListViewHolder.from(view);
		HjItemInfo info = items.get(position);
		if (listStyle == HjItemInfo.TYPE_DETAILS) {
			// Hidden without clearing, so no image request is made for this style.
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(info.image_url, holder.imageView);
		}
		// ctime is in seconds; setText converts it to milliseconds.
		holder.setText(info.title, info.ctime);
		return view;
	}
}
