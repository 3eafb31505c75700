package com.zendalia.sdk.ad.asdkBase.common.listeners;

/**
 * 监听用户点击广告状态
 * */
public interface ClickAdStateChangListener {

	/** 跳转打开web标志页 */
	public static final int state_web_open = 1;
	/** 关闭web标志页 */
	public static final int state_web_close = 2;
	/** 下载app 完成 */
	public static final int state_app_download = 3;
	/** app安装完成 */
	public static final int state_app_installd = 4;
	/** app打开完成 */
	public static final int state_app_open = 5;

	public void onClickAdStateChang(int state);

}
