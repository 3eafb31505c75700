/*
 * Process-wide settings and caches held in mutable static fields with no locking. They are read
 * and written from anywhere and start over only when the process does.
 */
package com.zendalia.husngshi.util;

import com.zendalia.husngshi.mode.Home_Tags_Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class AppConfig {
	/** 登录方式: "0" 不显示登录, "1" 手机号登录和注册, "2" 账号 SDK 登录 */
	public static String loginType = "1";
	/** 为true时游戏推荐页不设置标题栏 */
	public static boolean hideTitleBar = false;
	/** 启动时取得的视频分类 */
	public static ArrayList<Home_Tags_Bean> videoClasses;
	/** 运行时缓存，主界面退出时清空 */
	public static HashMap<String, Object> cache = new HashMap<String, Object>();
}
