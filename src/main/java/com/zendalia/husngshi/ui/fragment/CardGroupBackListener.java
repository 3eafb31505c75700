/*
 * Handles the back button on the my-decks screen by finishing whatever activity holds
 * MyCardGroupFragment, looked up at click time rather than stored.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

/**
 * 我的卡组标题栏返回按钮监听
 */
class CardGroupBackListener implements View.OnClickListener {
	final MyCardGroupFragment	fragment;

	CardGroupBackListener(MyCardGroupFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * Closes the activity that holds my decks; a detached fragment does nothing.
	 */
	@Override
	public void onClick( View view ) {
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
}
