package com.zendalia.husngshi.ui.activity;

import android.view.View;

/**
 * Closes the activity's wifeDialog on click. Both buttons of the dialog use it.
 */
class DetailDismissListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailDismissListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wifeDialog.dismiss();
    }
}
