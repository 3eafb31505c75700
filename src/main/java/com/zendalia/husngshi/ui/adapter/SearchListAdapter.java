/*
 * Lists SearchBean.SearchInfo articles in the same hot_list_item rows as HotListAdapter and
 * HomeListAdapter, reusing HotListViewHolder. Every row shows its picture, unlike
 * HomeListAdapter's text-only style.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.SearchBean;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

/**
 * 专辑（搜索结果同样格式）的文章列表：图片、标题、更新时间
 */
public class SearchListAdapter extends BaseAdapter {

	private ArrayList<SearchBean.SearchInfo> items;

	public SearchListAdapter(ArrayList<SearchBean.SearchInfo> items) {
		this.items = items;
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
		// A null entry throws NullPointerException on the next line, so entries must not be null.
		SearchBean.SearchInfo info = items.get(position);
		ImageLoaderHelper.displayImage(info.image_url, holder.imageView);
		// ctime is in seconds; the holder converts it to milliseconds before formatting.
		holder.setText(info.title, info.ctime);
		return view;
	}
}
