/*
 * Callback with the ad, an int type and a message after reporting.
 */
package com.zendalia.sdk.ad.asdkBase.common.listeners;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;

/**
 * 上报任务结果，msg为"Ok"表示全部上报成功
 */
public interface TrackerTaskListener {

	public void onTrackersRetrun(AbsHjAd.Ad adInfo, int type, String msg);
}
