/*
 * Back-button handler for the assist screen: it re-enables the title bar's game icon, then closes
 * the host activity with a fade.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zendalia.husngshi.ui.view.TitleBar;

class AssistBackClickListener implements View.OnClickListener {

    final AssistFragment fragment;
    final TitleBar titleBar;
    final Activity activity;

    AssistBackClickListener(AssistFragment fragment, TitleBar titleBar,
                            Activity activity) {
        this.fragment = fragment;
        this.titleBar = titleBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        titleBar.setGameIconEnable();
        activity.finish();
        // Must follow finish() so the platform fade pair replaces the default exit animation.
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
