/*
 * Consumes every long click for DetailActivity. Returning true marks it handled, so no further
 * long-press handling runs.
 */
package com.zendalia.husngshi.ui.activity;

import android.view.View;

class DetailLongClickListener implements View.OnLongClickListener {
    final DetailActivity detailActivity;

    DetailLongClickListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
