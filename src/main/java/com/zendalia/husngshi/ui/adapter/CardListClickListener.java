/*
 * Opens CardDetailActivity with one card as the EXTRA_CARD_INFO extra. It reads the activity from
 * its CardListAdapter when tapped rather than when created, and does nothing if that activity is
 * null.
 */
package com.zendalia.husngshi.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.ui.activity.CardDetailActivity;

/**
 * 打开一张卡牌的详情
 */
class CardListClickListener implements View.OnClickListener {
	final CardListAdapter adapter;
	final CardInfo card;

	CardListClickListener(CardListAdapter adapter, CardInfo card) {
		this.adapter = adapter;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity != null) {
			Intent intent = new Intent(adapter.activity, CardDetailActivity.class);
			intent.putExtra(CardDetailActivity.EXTRA_CARD_INFO, card);
			adapter.activity.startActivity(intent);
		}
	}

}
