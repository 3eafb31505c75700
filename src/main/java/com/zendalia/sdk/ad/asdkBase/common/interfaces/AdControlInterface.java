package com.zendalia.sdk.ad.asdkBase.common.interfaces;

import android.content.Context;
import android.view.View;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.listeners.ClickAdStateChangListener;
import com.zendalia.sdk.ad.asdkBase.common.listeners.TrackerTaskListener;

/**
 * 广告控制器接口
 * 
 * */
public interface AdControlInterface {

	/**
	 * @param slotSize
	 *            广告位的宽和高
	 */
	public void requestAd(final int adType, int[] slotSize);

	/**
	 * 设置广告状态监听器
	 * 
	 * @param listener
	 */
	public void setTrackerTaskListener(TrackerTaskListener listener);

	public AdInnerViewInterface getAdInnerView(Context cx,
			int screenWidth);

	public void loadImage(View view, String url);

	public void clickAd(AbsHjAd.Ad ad, ClickAdStateChangListener adStateChangListener);

	public void reportDisCase(final AbsHjAd.Ad ad);

	public void reportEro(final AbsHjAd.Ad ad, final String errMsg,
			final boolean isPassive);

	/**
	 * *
	 * 请求广告之间的时间间隔
	 */
	public long getReqadTimeInterval();

	public void recordAdClose(final AbsHjAd.Ad ad);

	public boolean isViewCovered(View view, float percent);
}
