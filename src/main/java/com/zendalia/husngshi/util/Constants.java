/*
 * Fixed identifiers kept as compile-time string constants.
 */
package com.zendalia.husngshi.util;

public class Constants {
	/** 账号 SDK 登录时的应用 id */
	public static final String GIONEE_APP_ID = "YOUR_GIONEE_APP_ID";
	/** 内容服务器上本应用的 id，随公共参数发送 */
	public static final String APK_ID = "1";
}
