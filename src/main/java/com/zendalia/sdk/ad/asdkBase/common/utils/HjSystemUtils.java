/*
 * Static helpers that read device facts for the ad SDK: OS release, brand and model from Build,
 * SIM state, subscriber id, SIM serial and cell location from TelephonyManager, the Android ID,
 * the screen size class, and a user-agent string cached in shared preferences. Most methods take
 * their Context from HjUIUtils.getContext() and turn a missing Context or a caught exception into
 * a default value (empty string, 0, false or null) instead of throwing. getOperatorsName builds on
 * getIMSI, and getCellularId on isCanUseSim. getClientID and getDeviceID pass identifiers from
 * HjNetworkUtils through encrypt, which keys AES with CuidUtils.getCuid().
 */
package com.zendalia.sdk.ad.asdkBase.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 系统工具类
 */
public class HjSystemUtils {
	
	public static String getOSVersion(){
		String osv = Build.VERSION.RELEASE;
		// A null or empty release string becomes "", so callers can concatenate the result without
		// a null check; getVendor and getDeviceModel apply the same rule to BRAND and MODEL.
		if (TextUtils.isEmpty(osv)){
			osv = "";
		}
		return osv;
	}
	public static int getSDK_INT(){
		return Build.VERSION.SDK_INT;
	}
	public static String getVendor(){
		String vndNm = Build.BRAND;
		if (TextUtils.isEmpty(vndNm)){
			vndNm = "";
		}
		return vndNm;
	}
	public static String getDeviceModel(){
		String model = Build.MODEL;
		if (TextUtils.isEmpty(model)){
			model = "";
		}
		return model;
	}
	/**
	 * 正常流程下 该方法的返回值应该是true，即SIM卡可用
	 * 事实上，SIM卡大不可用有多种状态，各个不同，哪些状态应该屏蔽广告呢？
	 * 这里设计为， 只有在SIM_STATE_READY 开放广告请求，其它情况均屏蔽广告。
	 * @return true  SIM_STATE_READY    数据准备好
	 * @return false SIM card is not provisioned
     *       or SIM_STATE_UNKNOWN (SIM卡状态未知)
     *       or SIM_STATE_ABSENT(SIM卡缺失)
     *       or SIM_STATE_PIN_REQUIRED (SIM卡 PIN码锁定)
     *       or SIM_STATE_PUK_REQUIRED(SIM卡 PUK码锁定)
     *       or SIM_STATE_NETWORK_LOCKED(SIM卡 网络锁定)
	 */
	 public static boolean isCheckSimCardAvailable() {
		// Stays false when there is no Context or the SIM is in any state other than
		// SIM_STATE_READY; unlike isCanUseSim, an exception from the telephony lookup is not
		// caught here.
		boolean flag = false;
		Context context = HjUIUtils.getContext();
		if (context != null) {
			// 判断SIM卡的状态
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = tm.getSimState();
			if (simState == TelephonyManager.SIM_STATE_READY) {
				flag = true;
			}
		}
		return flag;
	 }

	/**
	 * Same READY-only test as isCheckSimCardAvailable, except that any exception from the
	 * telephony lookup is printed and the method returns false.
	 */
	public static boolean isCanUseSim() {
		// SIM_STATE_READY

		boolean flag = false;
		Context context = HjUIUtils.getContext();
		if (context != null) {
			try {

				TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (TelephonyManager.SIM_STATE_READY == mgr.getSimState()) {
					flag = true;

				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
		}

		return flag;
	}
    public static String getIMSI() {
        // Starts as "" so that both the no-Context exit and the catch block return an empty
        // string, not null; getOperatorsName calls startsWith on the result without a null check.
        String imsi = "";
        Context context = HjUIUtils.getContext();
        if (context == null)
            return imsi;
        try {

            // 取出IMSI
            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = mTelephonyManager.getSubscriberId();

            if (TextUtils.isEmpty(imsi)) {
                imsi = "";
            }
        } catch (Exception e) {
            imsi = "";
            e.printStackTrace();
        }
        return imsi;
    }

	public static int getOperatorsName(){
		// Maps the IMSI prefix to a code: 46000 or 46002 give 1, 46003 gives 2, 46001 gives 3, and
		// anything else stays 0, including the empty IMSI. For example, an IMSI beginning 46001
		// returns 3.
		int OperatorsName=0;
		try {

			String IMSI =getIMSI();
			if (IMSI.startsWith("46000")|| IMSI.startsWith("46002") ) {
				OperatorsName = 1;
			} else if (IMSI.startsWith("46001")) {
				OperatorsName = 3;
			} else if (IMSI.startsWith("46003")) {
				OperatorsName = 2;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return OperatorsName;
	
	}

	public static String getCellularId(){
		// The result always starts with the literal "wanka". When the SIM is READY and a GSM or
		// CDMA location is reported, the cell id or base station id is appended, so a GSM cid of
		// 4321 yields "wanka4321"; a null or other location type, or an exception, leaves the bare
		// prefix.
		String result = "wanka";
		try {
		if(isCanUseSim()){
			
			TelephonyManager tm = (TelephonyManager) HjUIUtils.getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation cellLocation = tm.getCellLocation();
			if (cellLocation!=null) {
				if (cellLocation instanceof GsmCellLocation) {
					GsmCellLocation location = (GsmCellLocation) cellLocation;
					result += location.getCid();
				} else if (cellLocation instanceof CdmaCellLocation) {
					CdmaCellLocation location = (CdmaCellLocation) cellLocation;
					result += location.getBaseStationId();
				}
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
		return result;
	}
	public static String getSimSN(){
		// Unlike getIMSI, this returns null rather than "" when there is no Context or the lookup
		// throws, so callers need their own null check.
		String simSN = null;
		Context context = HjUIUtils.getContext();
		if (context == null)
			return simSN;
		try {

			// 取出SIMsn
			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			simSN = mTelephonyManager.getSimSerialNumber();
		} catch (Exception e) {
			simSN=null;
			e.printStackTrace();
		}
		return simSN;
	}
	
	public static String getAndroidID(){
		// Pads or truncates the trimmed Android ID to exactly 16 characters: a 14-character ID
		// gets "22" appended, and a 20-character ID keeps its first 16. An empty ID becomes "",
		// while an exception, such as trim() on a null setting, leaves the initial "wanka".
		String result = "wanka";  
		try {
			result = Settings.Secure.getString(HjUIUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID).trim();
			
			if(TextUtils.isEmpty(result)){
				result = "";
			}else{
				int l = 16 - result.length();
				
				if(l > 0){  
					for(int i = l; i > 0; i--){
						result += "2";
					}
				}else{  
					result = result.substring(0, 16);
				}  
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static int getDeviceType() {
		Resources resources = HjUIUtils.getResources();
		// Masking screenLayout leaves only the size bits; LARGE and XLARGE both compare at or
		// above SCREENLAYOUT_SIZE_LARGE and return 5, while smaller sizes return 4.
		int screenSize = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)
			return 5; //pad
		else
			return 4; //phone
	}
	public static String getDevice() {
		String mModel = Build.MODEL;
		if (TextUtils.isEmpty(mModel)) {
			mModel = "NUL";
		}else{
			// Underscores inside each part become hyphens, so the joining underscore stays the
			// only one; manufacturer "ABC" with model "X_1" gives "ABC_X-1", and a missing part
			// becomes "NUL".
			mModel = mModel.replace("_", "-");
		}

		//手机品牌
		String mManufacturer = Build.MANUFACTURER;
		if (TextUtils.isEmpty(mManufacturer)) {
			mManufacturer = "NUL";
		}else{
			mManufacturer = mManufacturer.replace("_", "-");
		}
		
		return mManufacturer+"_"+mModel;
	}
	
	public static String encrypt(String id) {
		String cuid = id;
		// On any exception, the raw id is returned unchanged and only a warning is logged, so
		// callers may get either ciphertext or the original value.
		try {
			cuid = KeyUtil.encryptAES(CuidUtils.getCuid(),
					id);
		} catch (Exception e) {
			HjAdLogUtils.w("encrypt ChannelID error." + e);
		}
		return cuid;
	}
	public static String getClientID() {
		return encrypt(HjNetworkUtils.getIMEI(0)); 
	}
	public static String getDeviceID() {
		String id = "";
		String mac = HjNetworkUtils.getMacAddress();
		// Returns "" without calling encrypt when no MAC address is available.
		if(!TextUtils.isEmpty(mac)) {
			id = encrypt(mac);
		} 
		return id;	
	}
	public static PackageInfo getAppVersionInfo(String packageName) {
		PackageManager pm = null;
		PackageInfo packageInfo = null;
		// Returns null when the package is absent or the lookup fails; the exception is only
		// printed.
		try {
			pm = HjUIUtils.getContext().getPackageManager();

			packageInfo = pm.getPackageInfo(packageName,PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageInfo;
	}
	/**
	 * 通过浏览器打开相应的url
	 */
	public static boolean loopWeb(String url) {
		boolean flag = false;
		try {
			// 告知用户 客户端使用浏览器打开
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is set because startActivity is called on a Context that may not be an
			// Activity. The method returns true once startActivity returns; only
			// ActivityNotFoundException is caught, so other exceptions reach the caller.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			HjUIUtils.getContext().startActivity(intent);
			flag = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public static void initUsetAgent() {
		SharedPreferences sp = HjUIUtils.getSp();
		String UA = sp.getString("UA_KEY", null);
		if(null==UA){
			String u = null;
			// A WebView is built only when the thread id is 1, which is treated here as the UI
			// thread that WebView needs. On any other thread, or if the agent is empty, the
			// fallback "wanka_ad_public" is stored instead.
			if (Thread.currentThread().getId() == 1) {
				WebSettings settings = new WebView(HjUIUtils.getContext())
				.getSettings();
				u = settings.getUserAgentString();
			}
			if ( TextUtils.isEmpty(u) ) {
				u = "wanka_ad_public";
			}
			// commit() writes synchronously. Once UA_KEY exists, later calls skip this whole
			// block, so the first stored value, even the fallback, is kept.
			sp.edit().putString("UA_KEY", u).commit();
		}
	}
}
