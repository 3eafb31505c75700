package com.zendalia.husngshi.util;

import android.content.Context;

import com.sellerex.clashroyale.gl.wx.WxConfig;

/**
 * Turns Logger's output on or off from the build's debug switch.
 */
public class LoggerConfig {
	public static void init(Context ctx) {
		Logger.DEBUG_ENABLED = WxConfig.DEBUG_ENABLED;
	}
}
