/*
 * Builds the GET request for the dex update check. The host comes from the ad.update.server system
 * property, or from a debug or release default chosen by HjConfig.isDebug(). getUrl() fills the
 * query with the stored SDK version, the channel and the app id. The request has no body and uses
 * the REPLACE_OLD launch mode.
 */
package com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.updata;

import android.content.SharedPreferences;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.schedule.HjTask;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.net.AbsNetTask;

public class HjDexUpdateTask extends AbsNetTask {

	private static final String HOST = System.getProperty("ad.update.server", HjConfig.isDebug() ? 
										"https://sdktest.update-service.example" : 
										"https://sdk.update-service.example");
	private static final String URI = "/sspsdk/checkupdate?svr=%s&channel_id=%s&app_id=%s";
		
	public HjDexUpdateTask() {
		super(ReqType.Get);
	}

	@Override
	public HjTask.LaunchMode getLaunchMode() {
		return HjTask.LaunchMode.REPLACE_OLD;
	}

	@Override
	public String getName() {
		return "HjDexUpdateTask";
	}

	@Override
	protected String getUrl() throws Exception {
		String url = HOST + URI;
		SharedPreferences preferences = HjUIUtils.getSp();
		
		// Uses HjConfig.SDK_VERSION when nothing has been stored under the sdk_version key.
		String sdk_ver = preferences.getString(HjDexUpdateProcessor.SDK_VER, HjConfig.SDK_VERSION);  // 取上次更新的ver，没有则取当前sdk版本
		String channel = HjConfig.SDK_CHANNEL;
		// The three %s slots in URI are filled in this order: svr, channel_id, app_id.
		url = String.format(url, sdk_ver, channel, HjConfig.mAppId);		
		return url;
	}

	@Override
	protected byte[] getEntity() {
		return null;
	}
}
