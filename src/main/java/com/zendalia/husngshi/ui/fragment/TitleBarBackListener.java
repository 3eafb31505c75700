/*
 * Back button on ListMoreFragment's title bar: it re-enables the title bar's game icon and
 * finishes the host activity, with no custom transition.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zendalia.husngshi.ui.view.TitleBar;

/**
 * 更多界面标题栏返回按钮监听
 */
class TitleBarBackListener implements View.OnClickListener {
	final ListMoreFragment	fragment;

	final TitleBar			bar;

	final Activity			activity;

	TitleBarBackListener(ListMoreFragment fragment, TitleBar bar,
			Activity activity){
		this.fragment = fragment;
		this.bar = bar;
		this.activity = activity;
	}

	/**
	 * 标题栏返回被点击执行
	 *
	 * @param view
	 */
	@Override
	public void onClick( View view ) {
		//游戏图标恢复可用
		bar.setGameIconEnable();
		//返回上一页
		activity.finish();
	}
}
