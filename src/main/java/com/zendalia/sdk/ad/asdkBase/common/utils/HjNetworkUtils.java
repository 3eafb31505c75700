/*
 * Reports the connection kind and device identifiers: a numeric network type, the IMEI, the Wi-Fi
 * MAC and a local IP address. Each method reads a system service or the interface list, mostly
 * through HjUIUtils.getContext, so the context must be set first. Failures are swallowed and a
 * fallback of 0 or "" is returned.
 */
package com.zendalia.sdk.ad.asdkBase.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络与设备标识工具类
 */
public class HjNetworkUtils {

    /**
     * 联网类型：-1 无网，0 未知，1 wifi，2 2G，3 3G，4 4G
     */
    public static int getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) HjUIUtils.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when there is no default network. That case maps to -1,
            // the same as a network that exists but is not connected.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Only GPRS, EDGE and CDMA count as 2G and only LTE counts as 4G. Every other
                // mobile subtype, unknown ones included, falls into 3.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 4;
                    default:
                        return 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for connected types other than Wi-Fi and mobile, such as Ethernet, and whenever
        // a call above throws.
        return 0;
    }

    /**
     * 设备的IMEI，取不到时返回""（不返回null）；retry为取不到时再试的次数
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(int retry) {
        // retry counts extra attempts, so retry 2 makes up to three calls to getDeviceId. A
        // negative retry makes no call and returns "".
        for (int i = 0; i <= retry; i++) {
            try {
                TelephonyManager tm = (TelephonyManager) HjUIUtils.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // A null or empty id moves straight to the next attempt, with no wait between
                // tries.
                String imei = tm.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            } catch (Exception e) {
                // 没有权限时不再重试
                return "";
            }
        }
        return "";
    }

    /**
     * wifi的mac地址，取不到返回""
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) HjUIUtils.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // A non-null address is returned as is. A null WifiInfo or a null address ends in "".
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 第一个非回环地址，useIPv4为true时只取ipv4地址
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first match wins.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    // The equality picks the address family. useIPv4 true keeps only Inet4Address;
                    // false keeps only the others, i.e. IPv6. Loopback is skipped either way.
                    if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A SocketException from getNetworkInterfaces, or a null enumeration reaching
            // Collections.list, lands here and gives "".
            e.printStackTrace();
        }
        return "";
    }
}
