/*
 * Click handler that closes CardDetailActivity: it requests finish() and then dismisses the
 * activity's mobileDialog, so both the screen and the dialog go away.
 */
package com.zendalia.husngshi.ui.activity;

import android.view.View;

class CardDetailCloseListener implements View.OnClickListener {
    final CardDetailActivity cardDetailActivity;

    CardDetailCloseListener(CardDetailActivity cardDetailActivity) {
        this.cardDetailActivity = cardDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.cardDetailActivity.finish();
        this.cardDetailActivity.mobileDialog.dismiss();
    }
}
