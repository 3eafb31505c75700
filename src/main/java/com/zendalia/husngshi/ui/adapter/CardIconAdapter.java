/*
 * Shows one card icon per grid cell for a list of CardInfo. getView inflates card_group_image when
 * needed, keeps a CardGroupHolder in the view's tag and loads the card's icon into it. The list
 * must not be null, since getCount reads its size.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class CardIconAdapter extends BaseAdapter {
	
	private ArrayList<CardInfo> cards;
	public CardIconAdapter(ArrayList<CardInfo> cards) {
		super();
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CardInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = UiUtils.inflate(R.layout.card_group_image);
		}
		CardGroupHolder holder = CardGroupHolder.from(convertView);
		CardInfo info = cards.get(position);
		// A null entry leaves the image untouched, so a recycled cell keeps the icon it showed
		// before.
		if(holder != null && info != null) {
			ImageLoaderHelper.displayImage(info.icon, holder.icon);
		}
		return convertView;
	}
	
	static class CardGroupHolder {
		public ImageView icon;
    public CardGroupHolder(View view) {
    	icon = (ImageView) view.findViewById(R.id.iv_card_group_image);
    }
	 public static CardGroupHolder from(View convertView) {
  	   // The first bind of a view stores the holder, so later binds of the same view skip
  	   // findViewById.
  	   CardGroupHolder holder = (CardGroupHolder) convertView.getTag();
  	   if (holder == null) {
  		  holder = new CardGroupHolder(convertView);
  		  convertView.setTag(holder);
  	   }
  	   return holder;
     }
	}
	

}
