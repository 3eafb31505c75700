/*
 * Handles the back button on the tag list screen: it finishes the activity passed at construction,
 * not one looked up from the fragment, then sets a fade for the close.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

/**
 * 标签列表的返回：淡出关闭页面
 */
class ListPageBackListener implements View.OnClickListener {

	final ListPageFragment fragment;
	final Activity activity;

	ListPageBackListener(ListPageFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
