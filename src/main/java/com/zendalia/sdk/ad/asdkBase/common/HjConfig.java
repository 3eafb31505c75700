/*
 * Holds SDK-wide settings and device facts as statics. Most values are read once when the class is
 * first used, some flags and the channel can be overridden from a properties file, and init later
 * sets the app id and a stored SDK version. That first use runs every device lookup below, so the
 * helpers they call must already work by then, including the context from HjUIUtils.
 */
package com.zendalia.sdk.ad.asdkBase.common;

import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.updata.HjDexUpdateProcessor;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjNetworkUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjSystemUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.KeyUtil;

import java.util.Properties;

public class HjConfig {
    public static final String S_Path = "zendalia_ad";
    public static String mAppId = "";
    public static final String SDK_NAME = "SSP_SDK";
    public static final String APP_VER = HjUIUtils.getAppVer();
    public static final String APP_PACKAGE_NAME = HjUIUtils.getContext().getPackageName();
    public static final int DEVICE_TYPE = HjSystemUtils.getDeviceType();
    public static final String OS_TYPE = "Android";
    public static final String OS_VER = HjSystemUtils.getOSVersion();
    public static final String VENDOR
            = HjSystemUtils.getVendor();
    public static final String MODEL = HjSystemUtils.getDeviceModel();
    public static final String ANDROID_ID = HjSystemUtils.getAndroidID();
    public static final String IMEI = HjNetworkUtils.getIMEI(3);
    /**
     * Hashes the IMEI read on the line above, so it relies on IMEI being declared first.
     */
    public static final String IMEI_MD5 = KeyUtil.getMD5(IMEI);
    public static final String MAC = HjNetworkUtils.getMacAddress();
    public static String SDK_VERSION = "1.3.7";
    public static String SDK_CHANNEL = "1";
    public static final float DPI = HjUIUtils.getDPI();
    private static String isDebug = "0";
    private static String isMonkeyTest = "0";
    private static String isShowLogo = "1";
    public static String pk = "com.zendalia.sdk.ad";
    public static boolean UPDATA = true;

    static {
        // Values in the zendalia_ad properties file override the defaults. If the file is missing,
        // or a key is absent, the same defaults stay.
        Properties pro = HjAdFileUtils.getProperties(S_Path);
        if (pro != null) {
            isDebug = pro.getProperty("isDebug", "0");
            isMonkeyTest = pro.getProperty("isMonkeyTest", "0");
            isShowLogo = pro.getProperty("isShowLogo", "1");
            SDK_CHANNEL = pro.getProperty("channel_id", "1");
            pk = pro.getProperty("pk", "com.zendalia.sdk.ad");
            // Only the exact value "1" turns updates on; any other value, such as "true", turns
            // them off.
            UPDATA = pro.getProperty("updata", "1").equals("1");
        }
    }

    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    public static long expiration_time = 30 * 60 * 1000;

    /**
     * Call this before anything reads mAppId; the SDK version stored in shared preferences
     * replaces the built-in one only when a stored value exists.
     */
    public static void init(String appID) {
        mAppId = appID;
        SDK_VERSION = HjUIUtils.getSp().getString(HjDexUpdateProcessor.SDK_VER, SDK_VERSION);
    }

    /**
     * All three flags are true only for the exact string "1".
     */
    public static boolean isDebug() {
        return "1".equals(isDebug);
    }

    public static boolean isMonkeyTest() {
        return "1".equals(isMonkeyTest);
    }

    public static boolean isShowLogo() {
        return "1".equals(isShowLogo);
    }
}
