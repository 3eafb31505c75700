/*
 * Back-button handler for the forgot password screen: it re-enables the title bar's game icon and
 * closes the host activity with a fade.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zendalia.husngshi.ui.view.TitleBar;

class ForgotPasswordBackClickListener implements View.OnClickListener {

    final ForgotPasswordFragment fragment;
    final TitleBar titleBar;
    final Activity activity;

    ForgotPasswordBackClickListener(ForgotPasswordFragment fragment,
                                    TitleBar titleBar, Activity activity) {
        this.fragment = fragment;
        this.titleBar = titleBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        titleBar.setGameIconEnable();
        activity.finish();
        // Called after finish() so the platform fade pair replaces the default exit animation.
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

}
