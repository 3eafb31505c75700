/*
 * Decides whether the dex update check should run, and stores the server's answer in shared
 * preferences. process() consults needUpdate(), which reads the switch, the last check time and
 * the interval saved from an earlier reply. Only when the switch is on and the interval has passed
 * does the base class run the HjDexUpdateTask that createNetTask() builds. onDataReceived() parses
 * the JSON reply and, when error_code is "0", saves the new interval, the update flag, any offered
 * url, md5 and version, and the current time.
 */
package com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.updata;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.net.AbsNetProcessor;
import com.zendalia.sdk.ad.asdkBase.core.net.AbsNetTask;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;

import org.json.JSONObject;

public class HjDexUpdateProcessor extends AbsNetProcessor {
	
	public static final String TAG = "HjDexUpdateProcessor";
	
	private static String DEX_LOAD_TIME = "dex_load_time";
	
	private static String DEX_LOAD_INTERVAL = "dex_load_interval";
	
	public static String DEX_NEED_UPDATE = "dex_need_update";
	
	public static String DEX_UPDATE_SWICH= "dex_update_swich";
	
	public static String SDK_VER = "sdk_version";
	
	public static String DEX_URL = "dex_url";
	
	public static String DEX_MD5 = "dex_md5";
			
	public static String DEX_VER = "dex_vr";
	
	private SharedPreferences mPreferences = HjUIUtils.getSp();
	
	@Override
	public void onStart() {

	}

	@Override
	public void onDataReceived(HttpHelper.HttpResult result) {
		String res_json = result.getString();
		if (!TextUtils.isEmpty(res_json)) {
			try {
				JSONObject jsonObject = new JSONObject(res_json);
				String ero_code = jsonObject.getString("error_code");
				if (ero_code.equals("0")) {
					SharedPreferences.Editor editor = mPreferences.edit();
					// The server sends the interval in seconds and it is stored in milliseconds,
					// so needUpdate() can compare it directly with currentTimeMillis(); for
					// example, 3600 becomes 3600000.
					long request_interval = jsonObject.getLong("request_interval") * 1000;             // 保存请求间隔
					editor.putLong(DEX_LOAD_INTERVAL, request_interval);
					int need_update = jsonObject.getInt("need_update"); // 是否需要升级
					if(need_update == 1){
						editor.putBoolean(DEX_NEED_UPDATE, true);
						editor.putString(DEX_URL, jsonObject.getString("url"));
						editor.putString(DEX_MD5, jsonObject.getString("md5"));
						editor.putString(DEX_VER, jsonObject.getString("svr"));
					} else {
						// 如果不需要升级，将不需要升级的标志写到PREFER内
						editor.putBoolean(DEX_NEED_UPDATE, false);
					}
					// The check time is stamped only after a successful reply, so a failed or
					// non-zero reply leaves the old time in place and the next process() call can
					// try again at once.
					editor.putLong(DEX_LOAD_TIME, System.currentTimeMillis());
					editor.commit();
				}
			} catch (Exception e) {
				// A missing key or malformed JSON throws before commit(), so none of the staged
				// edits are saved.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onErrorReceived(String eroMsg, int eroCode) {

	}

	@Override
	protected AbsNetTask createNetTask() {
		return new HjDexUpdateTask();
	}

	@Override
	public void process() {
		// When needUpdate() is false the base class is never asked to send the request.
		if(needUpdate()){
			super.process();
		}
	}

	@Override
	public void onNetworkError() {

	}
	
	/**
	 * 第一判断升级开关，第二根据间隔判断是否需要升级
	 */
	private boolean needUpdate(){
		boolean need_update_swicth = mPreferences.getBoolean(DEX_UPDATE_SWICH, HjConfig.UPDATA);
		if(need_update_swicth){
			long last_time = mPreferences.getLong(DEX_LOAD_TIME, 0);
			long interval_time = mPreferences.getLong(DEX_LOAD_INTERVAL, 0);
			HjAdLogUtils.i("last_time : " + last_time + " currentTime:" + System.currentTimeMillis() + " interval_time : " + interval_time);
			// With nothing saved, both defaults are 0, so the first call passes whenever the
			// switch is on; with last 1000 and interval 5000, the check passes from time 6000 on.
			if(System.currentTimeMillis() - last_time >= interval_time)
				return true;
		}
		
		return false;
	}

}
