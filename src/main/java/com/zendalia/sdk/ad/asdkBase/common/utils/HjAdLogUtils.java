/*
 * Writes SDK log lines through Android's Log under SDKInfo.TAG. A helper turns a Throwable's stack
 * trace into text for the warning overload.
 */
package com.zendalia.sdk.ad.asdkBase.common.utils;

import android.util.Log;

import com.zendalia.sdk.ad.asdkBase.core.SDKInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * sdk日志，tag为SDKInfo.TAG
 */
public class HjAdLogUtils {

    public static void d(String msg) {
        // Concatenating with "" turns a null msg into the text "null", so Log never receives a
        // null message.
        Log.d(SDKInfo.TAG, "" + msg);
    }

    public static void i(String msg) {
        Log.i(SDKInfo.TAG, "" + msg);
    }

    public static void w(String msg) {
        Log.w(SDKInfo.TAG, "" + msg);
    }

    public static void w(Throwable t) {
        Log.w(SDKInfo.TAG, getThrowable(t));
    }

    public static void e(String msg) {
        Log.e(SDKInfo.TAG, "" + msg);
    }

    /**
     * 异常的堆栈文字
     */
    public static String getThrowable(Throwable t) {
        StringWriter sw = new StringWriter();
        // The trace is printed into the StringWriter, so the whole trace, causes included, comes
        // back as one string.
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
