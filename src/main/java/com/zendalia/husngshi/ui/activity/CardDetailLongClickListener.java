/*
 * Consumes every long click for CardDetailActivity. Returning true tells Android the event is
 * handled, so no further long-press handling, such as a context menu, follows.
 */
package com.zendalia.husngshi.ui.activity;

import android.view.View;

class CardDetailLongClickListener implements View.OnLongClickListener {
    final CardDetailActivity cardDetailActivity;

    CardDetailLongClickListener(CardDetailActivity cardDetailActivity) {
        this.cardDetailActivity = cardDetailActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
