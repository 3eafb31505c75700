package com.zendalia.husngshi.ui.activity;

import android.view.View;

class CardDetailLongClickListener implements View.OnLongClickListener {
    final CardDetailActivity cardDetailActivity;

    CardDetailLongClickListener(CardDetailActivity paramCardDetailActivity) {
        this.cardDetailActivity = paramCardDetailActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
