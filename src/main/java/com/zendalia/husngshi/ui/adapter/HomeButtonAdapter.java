/*
 * Shows home-page button images from a list of HjItemInfo and reports taps to an
 * ItemClickListener. getView recycles rows through ButtonHolder, loads each image_url with
 * ImageLoader and attaches a new ButtonClickListener carrying the item and its position. The
 * adapter itself only supplies the listener that ButtonClickListener calls.
 */
package com.zendalia.husngshi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HomepagInfo.HjItemInfo;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class HomeButtonAdapter extends BaseAdapter{
	
	private Activity activity;
	private ArrayList<HjItemInfo> items;
	ItemClickListener listener;
	/**
	 * Set to the position of the most recent getView call, so it follows whichever row was bound
	 * last, not any tap.
	 */
	int position;
	public HomeButtonAdapter(ArrayList<HjItemInfo> items,
			ItemClickListener listener) {
		super();
		this.items = items;
		this.listener = listener;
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
			if(convertView == null) {
				convertView = View.inflate(MyApplication.getAppContext(), R.layout.home_button_image, null);
			}
			ButtonHolder holder = ButtonHolder.from(convertView);
			final HjItemInfo info = items.get(position);
			this.position = position;
			// A new listener is attached on every bind, so a recycled view always reports its
			// current item and position.
			holder.imageView.setOnClickListener(new ButtonClickListener(this, info, position));
			try {
				ImageLoader.getInstance().displayImage(info.image_url, holder.imageView,
						ImageLoaderHelper.EXIF_OPTIONS);
			} catch (Exception e) {
				// If starting the image load throws, the default icon is shown instead.
				holder.imageView.setImageResource(R.drawable.default_icon);
			}
			
		} catch (Exception e) {
			// Any other failure returns a plain TextView so the grid still gets a view.
			convertView = new TextView(MyApplication.getAppContext());
		}
		return convertView;
	}
	
	static class ButtonHolder {
		ImageView imageView;

		public ButtonHolder(View convertView) {
			imageView = (ImageView) convertView.findViewById(R.id.iv_home_button_image);
		}

		public static ButtonHolder from(View convertView) {
			ButtonHolder holder = (ButtonHolder) convertView.getTag();
			if (holder == null) {
				holder = new ButtonHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
	
/**
 * Callback for a tapped button, given its item and list index.
 */
public interface ItemClickListener {
		
		public void onItemClick(HjItemInfo info,int position);
	}

}
