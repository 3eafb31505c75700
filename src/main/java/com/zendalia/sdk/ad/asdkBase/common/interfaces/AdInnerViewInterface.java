/*
 * Contract for an ad's inner view. renderAdView prepares the content and showView displays it. The
 * draw listener and the drawtext and drawAdLogo helpers let overlays be painted on the view's
 * canvas. getView gives the Android view to place.
 */
package com.zendalia.sdk.ad.asdkBase.common.interfaces;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.listeners.AdInnerViewOnDrawListener;

/**
 * 广告内部view接口
 * 
 * */
public interface AdInnerViewInterface {

	/** 准备广告素材，成功返回true */
	public boolean renderAdView(AbsHjAd.Ad adInfo);

	/** 展示renderAdView准备好的广告 */
	public boolean showView();

	public void setOnDrawListener(AdInnerViewOnDrawListener onDrawListener);

	/** 画文字，返回文字所占的（可点击）区域 */
	public RectF drawtext(Canvas canvas, String text, int textSize, int margin,
			int paddingH, int gravity, boolean isCloseBtn);

	public void drawAdLogo(Canvas canvas, float scaleSize);

	/**
	 * The view to add to a layout.
	 */
	public View getView();
}
