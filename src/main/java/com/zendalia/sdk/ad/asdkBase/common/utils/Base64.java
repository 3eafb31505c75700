/*
 * Base64 helpers built on android.util.Base64.
 */
package com.zendalia.sdk.ad.asdkBase.common.utils;

/**
 * Base64编解码（不换行）
 */
public class Base64 {

    public static String encode(byte[] data, String charsetName) throws Exception {
        // NO_WRAP keeps the output on one line; an unknown charsetName makes the String
        // constructor throw.
        return new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP), charsetName);
    }

    public static byte[] decode(byte[] data) {
        // DEFAULT accepts input with line breaks; malformed input throws IllegalArgumentException.
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
