/*
 * Cancel action for the dialog built in GameRecommendAdapter.showWifiDialog: it only dismisses
 * that dialog, so no download starts.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;

import com.zendalia.husngshi.ui.view.dialog.WifeDialog;

class CancelDialogListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;
	final WifeDialog dialog;

	 CancelDialogListener(GameRecommendAdapter adapter,WifeDialog dialog) {
		super();
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {   
		dialog.dismiss();
	}
}
