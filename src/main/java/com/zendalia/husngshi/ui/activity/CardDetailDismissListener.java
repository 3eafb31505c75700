/*
 * Click handler that only dismisses CardDetailActivity's mobileDialog. Unlike the close listener,
 * it leaves the activity running.
 */
package com.zendalia.husngshi.ui.activity;

import android.view.View;

class CardDetailDismissListener implements View.OnClickListener {
    final CardDetailActivity cardDetailActivity;

    CardDetailDismissListener(CardDetailActivity cardDetailActivity) {
        this.cardDetailActivity = cardDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.cardDetailActivity.mobileDialog.dismiss();
    }
}
