/*
 * Confirm action of the Wi-Fi prompt from showWifiDialog: starts the download for the captured
 * game and row, then closes the dialog it belongs to.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;

import com.zendalia.husngshi.mode.GameInfoBean;
import com.zendalia.husngshi.ui.adapter.GameRecommendAdapter.GameViewHolder;
import com.zendalia.husngshi.ui.view.dialog.WifeDialog;

class ConfirmDownloadListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;
    final GameInfoBean bean;
	final GameViewHolder holder;
	final WifeDialog dialog;
	ConfirmDownloadListener(GameRecommendAdapter adapter,GameInfoBean bean, GameViewHolder holder,
			WifeDialog dialog) {
		super();
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {   
		// The download starts before the dismissal, so the row already shows its waiting label
		// when the dialog goes away.
		adapter.download(bean, holder);
		dialog.dismiss();
	}
}
