/*
 * Ad callbacks for the splash ad started by SplashActivity.showSplashAd. Displaying the ad makes
 * the activity's splash container visible, close and click are only logged, and an error is
 * ignored here.
 */
package com.zendalia.husngshi;

import android.view.View;

import com.zendalia.husngshi.util.Logger;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjAdListener;

class SplashAdListener implements HjAdListener {
    final SplashActivity activity;
	SplashAdListener(SplashActivity activity){
		this.activity=activity;
	}

	@Override
	public void onDisplayAd() {
		activity.splashView.setVisibility(View.VISIBLE);
		Logger.getLogger("SplashActivity").debug("splash成功");
	}

	@Override
	public void onAdError(String error, int code) {
	}

	@Override
	public void onCloseAd(int retCode) {
		Logger.getLogger("SplashActivity").debug("splash关闭");
	}

	@Override
	public void onClickAd(int areaType) {
		Logger.getLogger("SplashActivity").debug("splash被点击");
	}
}
