/*
 * Handles clicks on the strategy screen's back button: it re-enables the title bar's game icon,
 * finishes the activity passed at construction and replaces the closing transition with a fade.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zendalia.husngshi.ui.view.TitleBar;

/**
 * 攻略页的返回：收起返回键，淡出关闭页面
 */
class BackButtonListener implements View.OnClickListener {

    final GameStrategyFragment fragment;
    final TitleBar titleBar;
    final Activity activity;

    BackButtonListener(GameStrategyFragment fragment, TitleBar titleBar, Activity activity) {
        this.fragment = fragment;
        this.titleBar = titleBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        titleBar.setGameIconEnable();
        activity.finish();
        // Called right after finish so the fade is used for this close.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
