package com.zendalia.husngshi;

import com.google.gson.Gson;
import com.zendalia.husngshi.content.callback.RequestCallback;
import com.zendalia.husngshi.util.AppConfig;
import com.zendalia.husngshi.mode.VideoPagerTabTag;

class VideoTabsCallback implements RequestCallback {
	final SplashActivity activity;
	VideoTabsCallback(SplashActivity activity){
		this.activity=activity;
	}

	@Override
	public void onSuccess(String data) {
		if(data==null){
			return;
		}
		// Each successful response replaces the global tab list; a failure keeps the earlier
		// value.
		Gson gson = new Gson();
		VideoPagerTabTag datas = gson.fromJson(data, VideoPagerTabTag.class);
		AppConfig.videoClasses=datas.video_classes;
	}

	@Override
	public void onFailure(String error, int errorType) {
	}
}
