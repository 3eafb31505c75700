/*
 * Opens the detail screen for one recommended video when its item is clicked, packing the video's
 * fields into a saved-article record that travels as the intent extra.
 */
package com.zendalia.husngshi.ui.view.holder;

import android.content.Intent;
import android.view.View;

import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.mode.RecVideoBean;
import com.zendalia.husngshi.ui.activity.DetailActivity;

class HomeRecVideoClickListener implements View.OnClickListener {
    final RecVideoBean bean;
    final HomeRecVideoViewHolder holder;

    HomeRecVideoClickListener(HomeRecVideoViewHolder holder, RecVideoBean recVideoBean) {
        this.holder = holder;
        this.bean = recVideoBean;
    }

    @Override
    public void onClick(View view) {
        // A holder without an activity has no context to start from, so the click is simply
        // ignored.
        if (this.holder.mActivity != null) {
            Intent intent = new Intent(this.holder.mActivity, DetailActivity.class);
            HjSaveArticleInfo hjSaveArticleInfo = new HjSaveArticleInfo();
            hjSaveArticleInfo.setArticleName(this.bean.title);
            hjSaveArticleInfo.image_url = this.bean.winner_tribe_icon;
            hjSaveArticleInfo.setCtime(System.currentTimeMillis());
            // The record is stamped with the click time, type 1 and from "1"; the numeric id is
            // turned into a string, so an id of 42 is sent as "42".
            hjSaveArticleInfo.setType(1);
            hjSaveArticleInfo.setFrom("1");
            hjSaveArticleInfo.setId(this.bean.id + "");
            intent.putExtra("info", hjSaveArticleInfo);
            this.holder.mActivity.startActivity(intent);
        }
    }
}
