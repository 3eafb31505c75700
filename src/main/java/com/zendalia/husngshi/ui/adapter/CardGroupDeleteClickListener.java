/*
 * Carries the row position and group captured when MyCardGroupAdapter bound a delete area, and on
 * a tap hands them to that adapter's current OnCardClickListener.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;

import com.zendalia.husngshi.mode.CardInfoGroup;

class CardGroupDeleteClickListener implements View.OnClickListener
{

	final MyCardGroupAdapter adapter;
	/**
	 * Fixed at bind time; if the list changes without a rebind, this position may no longer match
	 * group.
	 */
	final int position;
    final CardInfoGroup group;
    
    CardGroupDeleteClickListener(MyCardGroupAdapter adapter, int position, CardInfoGroup group) {
        this.adapter = adapter;
        this.position = position;
        this.group = group;
    }
    
	@Override
	public void onClick(View view) {
        // The listener is read at click time, so one set after binding still receives clicks.
        // Passes card_url, not cards_id.
        if(adapter.listener != null) {
            adapter.listener.onCardClick(view, position, group.card_url);
        }
		
	}

}
