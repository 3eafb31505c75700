/*
 * Builds the ad request and error report URL templates from a host fixed when the class loads. The
 * host comes from the "ad.server" system property if set, else from a debug or production default
 * chosen by HjConfig.isDebug.
 */
package com.zendalia.sdk.ad.asdkBase.core.net.http;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;

/**
 * http 接口
 *
 */
public class HttpUrlSetting {

    private static final String HOST = System.getProperty("ad.server", HjConfig.isDebug() ? "http://adtest.example/" : "http://adapi.example/");

    /**
     * 广告请求地址
     */
    static String get_ad_uri = "v1.1/getad?";

    /**
     * The trailing %s is to be filled with the request JSON by String.format.
     */
    public static final String REQ_AD = new StringBuilder(HOST).append(get_ad_uri).append("reqjson=%s").toString();

    /**
     * 错误上报地址
     */
    static String report_ero_uri = "RBI/error?";

    public static final String REPORT_ERO = new StringBuilder(HOST).append(report_ero_uri).append("error_info=%s").toString();

}
