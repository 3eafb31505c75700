/*
 * Holds a hot_list_item row's picture, title and time views. from creates the holder on a view's
 * first use and stores it in the view's tag, and setText fills the title and the formatted time.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.util.DateUtils;
import com.sellerex.clashroyale.gl.wx.R;

/**
 * 文章列表的一行（hot_list_item）：图片、标题、时间。建一次，存在行的tag里
 */
class HotListViewHolder {
	ImageView imageView;
	TextView titleView;
	TextView timeView;

	HotListViewHolder(View item) {
		imageView = (ImageView) item.findViewById(R.id.iv_hot_list_image);
		titleView = (TextView) item.findViewById(R.id.tv_hot_list_title);
		timeView = (TextView) item.findViewById(R.id.tv_hot_list_time);
	}

	static HotListViewHolder from(View item) {
		HotListViewHolder holder = (HotListViewHolder) item.getTag();
		if (holder == null) {
			holder = new HotListViewHolder(item);
			item.setTag(holder);
		}
		return holder;
	}

	/**
	 * 标题和更新时间，ctime 为秒
	 */
	void setText(String title, long ctime) {
		titleView.setText(title);
		// ctime is a long, so ctime * 1000 is long arithmetic: 1500000000 becomes 1500000000000
		// without int overflow.
		timeView.setText("更新时间：" + DateUtils.formatMillis(ctime * 1000, "yyyy-MM-dd"));
	}
}
