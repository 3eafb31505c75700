package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zendalia.husngshi.ui.view.TitleBar;

/**
 * 最新资讯的返回：恢复标题栏的游戏图标并关闭界面
 */
class ListMoreBackListener implements View.OnClickListener {
	final ListMoreFragment fragment;
	final TitleBar titleBar;
	final Activity activity;

	ListMoreBackListener(ListMoreFragment fragment, TitleBar titleBar, Activity activity) {
		this.fragment = fragment;
		this.titleBar = titleBar;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		titleBar.setGameIconEnable();
		activity.finish();
	}
}
