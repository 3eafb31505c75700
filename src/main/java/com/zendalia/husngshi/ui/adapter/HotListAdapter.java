/*
 * Lists ListMoreInfo articles in hot_list_item rows through HotListViewHolder, filling picture,
 * title and an "更新时间：" date directly rather than through the holder's setText. Binding failures
 * are contained so one bad row does not stop the list.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.ListMoreInfo;
import com.zendalia.husngshi.util.DateUtils;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class HotListAdapter extends BaseAdapter{
	
	/**
	 * Must not be null, because getCount reads its size outside any try.
	 */
	private ArrayList<ListMoreInfo> items;

	public HotListAdapter(ArrayList<ListMoreInfo> items){
		this.items =items;
	}
	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}
	/**
	 * Typed access for callers; getItem returns the same entry as an Object.
	 */
	public ListMoreInfo getInfo(int position){
		
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			
			// Reuses the recycled row view and inflates a new one only when none is given; it is
			// inflated with no parent.
			View tempView  = convertView ==null ? View.inflate(MyApplication.getAppContext(), R.layout.hot_list_item, null) :  convertView;
			HotListViewHolder holder=HotListViewHolder.from(tempView);
			// An out-of-range position throws here, and the outer catch turns that into the blank
			// placeholder view.
			ListMoreInfo info =items.get(position);
			// A null entry returns the view unchanged, so a recycled row still shows its previous
			// article.
			if(info!=null){
				try {
					// If the image loader throws, the row shows the default icon instead of
					// failing.
					ImageLoaderHelper.displayImage(info.getImage_url(), holder.imageView);
				} catch (Exception e) {
					holder.imageView.setImageResource(R.drawable.default_icon);
				}
				holder.titleView.setText(info.getTitle());
				// The multiplication is done on a long, so 1500000000 seconds becomes
				// 1500000000000 milliseconds without overflow.
				long time = info.getCtime();
				// seconds to milliseconds
		     	time *= 1000;
				holder.timeView.setText("更新时间："+DateUtils.formatMillis(time, "yyyy-MM-dd"));    
			}
			return tempView;
		} catch (Exception e) {
		}
		// Reached only when binding threw: the row becomes an empty TextView so the list keeps
		// drawing.
		return new TextView(MyApplication.getAppContext());
	}

}
