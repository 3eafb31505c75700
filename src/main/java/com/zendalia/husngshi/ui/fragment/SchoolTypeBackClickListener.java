/*
 * Back-button handler for the school type screen that finishes the host activity and swaps its
 * exit animation for a fade.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

class SchoolTypeBackClickListener implements View.OnClickListener {

    final SchoolTypeFragment fragment;
    final Activity activity;

    SchoolTypeBackClickListener(SchoolTypeFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When built with a null activity, the click does nothing.
        if (activity != null) {

            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }
}
