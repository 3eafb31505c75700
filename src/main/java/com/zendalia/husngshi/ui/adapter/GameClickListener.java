/*
 * Entry point of a download from a game row. Without a network it shows a connection error toast,
 * on Wi-Fi it downloads at once, and on any other connection it first asks through the Wi-Fi
 * prompt.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.GameInfoBean;
import com.zendalia.husngshi.ui.adapter.GameRecommendAdapter.GameViewHolder;
import com.zendalia.husngshi.util.NetworkUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

class GameClickListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;
	final GameInfoBean bean;
	final GameViewHolder holder;
	
	 GameClickListener(GameRecommendAdapter adapter,GameInfoBean bean, GameViewHolder holder) {
		super();
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {   
		if (NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
			// A non-Wi-Fi connection goes through ConfirmDownloadListener, which calls the same
			// download method once the user agrees.
			if (ResourceUtils.isWifiConnected()) {
				adapter.download(bean, holder);
			} else {
				adapter.showWifiDialog(bean, holder);
			}
		} else {
			ToastUtils.show(MyApplication.getAppContext(),
					ResourceUtils.getString(R.string.conect_exception));
		}
	}
}
