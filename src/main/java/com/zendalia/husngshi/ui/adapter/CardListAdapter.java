/*
 * Shows the cards of one rarity as a grid. Each cell gets the card's icon, its name tinted by the
 * adapter-wide style, and a CardListClickListener that opens the card's details through the
 * adapter's activity.
 */
package com.zendalia.husngshi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

/**
 * 卡牌数据库一个稀有度的格子：图片和名字，点击打开卡牌详情
 */
public class CardListAdapter extends BaseAdapter {

	/**
	 * 名字的颜色，按样式：1传说 2史诗 3稀有 4普通
	 */
	private static final int[] STYLE_COLORS = {R.color.card_legend, R.color.card_epic,
			R.color.card_rare, R.color.card_common};

	private ArrayList<CardInfo> cards;
	private int style;
	/**
	 * Package-private so CardListClickListener reads it at tap time; if it is null, taps do
	 * nothing.
	 */
	Activity activity;

	public CardListAdapter(ArrayList<CardInfo> cards, int style, Activity activity) {
		this.cards = cards;
		this.style = style;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = UiUtils.inflate(R.layout.card_list_item);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_card_list_icon);
		TextView name = (TextView) convertView.findViewById(R.id.tv_card_list_name);
		CardInfo info = cards.get(position);
		ImageLoaderHelper.displayImage(info.icon, icon);
		name.setText(info.name);
		// style picks the color as STYLE_COLORS[style - 1], so style 2 gives card_epic. A style
		// outside 1 to 4 throws ArrayIndexOutOfBoundsException on the first bind.
		name.setTextColor(ResourceUtils.getColor(STYLE_COLORS[style - 1]));
		// Rebuilt on each bind so a recycled cell opens its current card.
		convertView.setOnClickListener(new CardListClickListener(this, info));
		return convertView;
	}

}
