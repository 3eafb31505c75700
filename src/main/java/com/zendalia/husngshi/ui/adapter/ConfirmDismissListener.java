/*
 * Confirm action of the keep-downloading prompt: closes the adapter's shared dialog and leaves the
 * running download untouched.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;

class ConfirmDismissListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;
	
	ConfirmDismissListener(GameRecommendAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {   
		adapter.dialog.dismiss();
	}
}
