/*
 * Consumes every long click for CardGroupDetailActivity. Returning true marks the event handled,
 * so no further long-press handling, such as a context menu, runs.
 */
package com.zendalia.husngshi.ui.activity;

import android.view.View;

class CardGroupDetailLongClickListener implements View.OnLongClickListener {
    final CardGroupDetailActivity cardGroupDetailActivity;

    CardGroupDetailLongClickListener(CardGroupDetailActivity cardGroupDetailActivity) {
        this.cardGroupDetailActivity = cardGroupDetailActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
