/*
 * Builds the common query-string suffix that identifies the channel, the device and the SDK, using
 * identifiers read once when the class loads.
 */
package com.zendalia.sdk.ad.asdkBase.common;

import com.zendalia.sdk.ad.asdkBase.common.utils.CuidUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjSystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class ParameterInfoProducer {
    // 设备型号
    public static final String DEVICE = HjSystemUtils.getDevice();
    public static final String CUID = CuidUtils.getCuid();
    // sp中存储的唯一码
    public static final String CLIENT_ID = HjSystemUtils.getClientID();
    // 设备唯一码
    public static final String DEVICE_ID = HjSystemUtils.getDeviceID();
    // OS API层级
    public static final String OS_VER_INT = "" + HjSystemUtils.getSDK_INT();


    /**
     * Each pair starts with "&", so the result is meant to follow existing parameters. The
     * device-derived strings are URL-encoded, while the channel, API level and SDK name go in as
     * they are. Example: "&channel_id=1&device=...&apilevel=...&sn=SSP_SDK".
     */
    public static String appendCommonParameter() throws UnsupportedEncodingException {
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append("&channel_id=");
        mStringBuffer.append(HjConfig.SDK_CHANNEL);
        mStringBuffer.append("&device=");
        mStringBuffer.append(getEncodeValue(DEVICE));
        mStringBuffer.append("&cuid=");
        mStringBuffer.append(getEncodeValue(CUID));
        mStringBuffer.append("&client_id=");
        mStringBuffer.append(getEncodeValue(CLIENT_ID));
        mStringBuffer.append("&device_id=");
        mStringBuffer.append(getEncodeValue(DEVICE_ID));
        mStringBuffer.append("&apilevel=");
        mStringBuffer.append(HjSystemUtils.getSDK_INT());
        mStringBuffer.append("&sn=");
        mStringBuffer.append(HjConfig.SDK_NAME);
        return mStringBuffer.toString();
    }


    /**
     * Uses form encoding, so a space becomes "+"; a null value makes URLEncoder throw a
     * NullPointerException.
     */
    public static String getEncodeValue(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "utf-8");
    }
}
