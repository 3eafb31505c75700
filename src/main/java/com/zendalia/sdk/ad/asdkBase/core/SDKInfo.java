package com.zendalia.sdk.ad.asdkBase.core;

/**
 * 当前sdk版本信息
 */
public class SDKInfo {
    /**
     * SDK 版本号
     */
    public final static String SDK_VERSION = "1.3.7";
    /**
     * 接口 版本号
     */
    public final static String API_VERSION = "1.1.0";
    /**
     * 渠道id
     */
    public final static String CHANNEL_ID = "1";
    /**
     * 当前sdk 标识
     */
    public final static String SDK = "SSP_SDK";
    public final static String TAG = "zendalia_ad";
    /**
     * 数据库版本
     */
    public final static int DB_VER = 2;

    /**
     * 判断是否还有更新的版本提供
     * @return true 表示还有更新版本，false代表没有更新版本
     */
    public static boolean isNewVer(String newApiVer) {
        // Compared part by part, a longer number being the larger: "1.3.10" is newer than "1.3.7".
        // A null argument throws NullPointerException.
        String[] newParts = newApiVer.split("\\."), parts = SDK_VERSION.split("\\.");
        for (int i = 0; i < Math.max(newParts.length, parts.length); i++) {
            String newPart = i < newParts.length ? newParts[i] : "0", part = i < parts.length ? parts[i] : "0";
            int diff = newPart.length() != part.length() ? newPart.length() - part.length() : newPart.compareTo(part);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }
}
