package com.zendalia.husngshi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
		// Each successful response replaces the global tab list; a failure, or a body that is
		// empty or does not parse, keeps the earlier value.
		Gson gson = new Gson();
		try {
			VideoPagerTabTag datas = gson.fromJson(data, VideoPagerTabTag.class);
			if (datas != null) {
				AppConfig.videoClasses=datas.video_classes;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error, int errorType) {
	}
}
