/*
 * Back-button handler for the card database screen: it re-enables the title bar's game icon and
 * then closes the host activity with a fade transition.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zendalia.husngshi.ui.view.TitleBar;

class CardDatabaseBackClickListener implements View.OnClickListener {

    final CardDatabaseFragment fragment;

    final TitleBar titleBar;

    final Activity activity;

    CardDatabaseBackClickListener(CardDatabaseFragment fragment,
                                  TitleBar titleBar, Activity activity) {
        this.fragment = fragment;
        this.titleBar = titleBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        titleBar.setGameIconEnable();
        activity.finish();
        // Placed after finish() so the platform fade animations replace the default exit
        // animation.
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

}
