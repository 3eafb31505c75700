package com.zendalia.husngshi.ui.activity;

import android.view.View;

class CardGroupDetailLongClickListener implements View.OnLongClickListener {
    final CardGroupDetailActivity cardGroupDetailActivity;

    CardGroupDetailLongClickListener(CardGroupDetailActivity paramCardGroupDetailActivity) {
        this.cardGroupDetailActivity = paramCardGroupDetailActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
