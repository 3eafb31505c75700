package com.zendalia.husngshi.ui.activity;

import android.view.View;

class DetailLongClickListener implements View.OnLongClickListener {
    final DetailActivity detailActivity;

    DetailLongClickListener(DetailActivity paramDetailActivity) {
        this.detailActivity = paramDetailActivity;
    }

    @Override
    public boolean onLongClick(View paramView) {
        return true;
    }
}
