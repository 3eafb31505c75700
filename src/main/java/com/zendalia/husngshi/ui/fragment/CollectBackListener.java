/*
 * Handles the back button on the my-collections screen by finishing the fragment's current
 * activity at click time; a detached fragment does nothing.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

/**
 * 我的收藏界面标题栏返回按钮监听
 */
class CollectBackListener implements View.OnClickListener {
	final MyCollectFragment	fragment;

	CollectBackListener(MyCollectFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * 返回上一页
	 *
	 * @param view
	 */
	@Override
	public void onClick( View view ) {
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
}
