/*
 * Adds start and arrival callbacks to error reporting; ads arrive as a list.
 */
package com.zendalia.sdk.ad.asdkBase.common.listeners;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;

import java.util.List;

/**
 * 控制器通知广告的状态：开始请求、返回广告、出错
 */
public interface AdStateChangListener extends AdErrorListener {

	public void onStart();

	public void onAdReach(List<AbsHjAd.Ad> adInfos);
}
