package com.zendalia.husngshi.ui.activity;

import android.view.View;

/**
 * Closes the activity's wifeDialog on click, the same action as DetailDismissListener.
 */
class DetailDismissListener2 implements View.OnClickListener {
    final DetailActivity activity;

    DetailDismissListener2(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wifeDialog.dismiss();
    }
}
