/*
 * Forwards a tap on a home button image to the adapter's ItemClickListener, passing the item and
 * position captured when the row was bound.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;

import com.zendalia.husngshi.mode.HomepagInfo.HjItemInfo;

class ButtonClickListener implements View.OnClickListener {
    final HomeButtonAdapter adapter;
	final HjItemInfo info;
	final int position;

	 ButtonClickListener(HomeButtonAdapter adapter,HjItemInfo info,int position) {
		super();
		this.adapter = adapter;
		this.info = info;
		this.position = position;
	}

	@Override
	public void onClick(View v) {   
		// The adapter's listener comes from its constructor and may be null, in which case the tap
		// is dropped.
		if(adapter.listener != null) {
			adapter.listener.onItemClick(info, position);
		}
	}

}
