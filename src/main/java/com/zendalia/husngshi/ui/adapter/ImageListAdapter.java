/*
 * Shows a title and an image for each ImgListBean.ImgItme, reusing row views through an
 * ImageItemHolder kept in the view tag. Any exception while binding makes the row an empty
 * TextView.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.ImgListBean;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {
	
	/**
	 * The initial empty list is replaced by the constructor argument.
	 */
	private ArrayList<ImgListBean.ImgItme> items  = new ArrayList<ImgListBean.ImgItme>();
	
	public ImageListAdapter(ArrayList<ImgListBean.ImgItme> items) {
		super();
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
		try {
			ImgListBean.ImgItme item = items.get(position);
			// A null item binds nothing and returns convertView as passed in.
			if (item != null) {
				ImageItemHolder holder;
				// Lookups by id happen once per inflated view; recycled views get their holder
				// from the tag.
				if (convertView == null) {
					convertView = View.inflate(MyApplication.getAppContext(),
							R.layout.imgitme_layout, null);
					holder = new ImageItemHolder();
					holder.icon = (ImageView) convertView
							.findViewById(R.id.img_icon);
					holder.title = (TextView) convertView
							.findViewById(R.id.img_title);
					convertView.setTag(holder);
				} else {
					holder = (ImageItemHolder) convertView.getTag();
				}

				String title = item.getTitle();
				// A null title or URL leaves the recycled view's previous text or image in place.
				if (title != null) {
					holder.title.setText(title);
				}

				String url = item.getImage_url();
				if (url != null) {
					try {
						ImageLoaderHelper.displayImage(url, holder.icon);
					} catch (Exception e) {
						holder.icon.setImageResource(R.drawable.default_icon);
					}
				}
			}
		} catch (Exception e) {
			convertView = new TextView(MyApplication.getAppContext());
		}
		return convertView;
	}
	

	static class ImageItemHolder {
		ImageView icon;
		TextView title;
	}

}
