/*
 * Cancel action of the keep-downloading prompt: it stops the running download for one row and
 * returns that row to its idle look.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;

import com.zendalia.husngshi.mode.GameInfoBean;
import com.zendalia.husngshi.ui.adapter.GameRecommendAdapter.GameViewHolder;

class CancelDownloadListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;
	final GameViewHolder holder;
	final GameInfoBean bean;

	 CancelDownloadListener(GameRecommendAdapter adapter,GameViewHolder holder, GameInfoBean bean) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {   
		// Only a row that has a live handler and is still flagged as downloading is rolled back;
		// otherwise the tap just closes the prompt.
		if (holder.downloadHandler != null && holder.downloading) {
			holder.downloadHandler.cancel();
			holder.downloading = false;
			holder.downloadText.setVisibility(View.VISIBLE);
			holder.downloadText.setText("下载");
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.closeButton.setVisibility(View.INVISIBLE);
			// Dropping the name lets GameRecommendAdapter.download start afresh for this game
			// instead of prompting again.
			adapter.names.remove(bean.getName());
			// The partly written APK file is removed together with the cancelled request.
			if (holder.file != null)
				holder.file.delete();
			adapter.dialog.dismiss();
		} else {
			adapter.dialog.dismiss();
		}
	}
}
