/*
 * Back-button handler for the subject screen: it re-enables the title bar's game icon and finishes
 * the host activity, leaving its default exit animation in place.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zendalia.husngshi.ui.view.TitleBar;

class SubjectBackClickListener implements View.OnClickListener {

    final SubjectFragment fragment;
    final TitleBar titleBar;
    final Activity activity;

    SubjectBackClickListener(SubjectFragment fragment, TitleBar titleBar,
                             Activity activity) {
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
