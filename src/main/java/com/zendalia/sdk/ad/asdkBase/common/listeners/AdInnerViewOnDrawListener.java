/*
 * Callback given the canvas while an ad's inner view draws.
 */
package com.zendalia.sdk.ad.asdkBase.common.listeners;

import android.graphics.Canvas;

/**
 * 广告内部view绘制时回调，用于画关闭按钮、标识等
 */
public interface AdInnerViewOnDrawListener {

	public void onAdDraw(Canvas canvas);
}
