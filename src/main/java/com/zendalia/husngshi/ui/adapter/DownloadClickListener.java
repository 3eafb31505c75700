/*
 * Handler for a row's close button, set by GameRecommendAdapter.download: while that row is
 * downloading it opens the keep-or-cancel prompt, otherwise taps do nothing.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;

import com.zendalia.husngshi.mode.GameInfoBean;
import com.zendalia.husngshi.ui.adapter.GameRecommendAdapter.GameViewHolder;

class DownloadClickListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;
	final GameViewHolder holder;
	final GameInfoBean bean;
	
	 DownloadClickListener(GameRecommendAdapter adapter,GameViewHolder holder, GameInfoBean bean) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {   
		// Both checks are needed because the handler is assigned only once a target file was
		// created, after the flag is already set.
		if (holder.downloading && holder.downloadHandler != null) {
			adapter.promptDownload(holder, bean);
			adapter.notifyDataSetChanged();
		}
	}
}
