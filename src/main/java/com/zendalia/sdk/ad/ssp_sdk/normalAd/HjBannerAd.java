/*
 * Shows a banner as wide as the screen and 16% of that width tall, and keeps refreshing it.
 * Attaching the view requests an ad. After each display tracker, each retryable error and each
 * return from a clicked page, recycleTask is posted to request again. Detaching the view or
 * opening a clicked page removes the pending task. Errors outside the retryable set go to the base
 * handling, which closes the ad.
 */
package com.zendalia.sdk.ad.ssp_sdk.normalAd;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.listeners.ClickAdStateChangListener;
import com.zendalia.sdk.ad.asdkBase.common.listeners.TrackerTaskListener;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;

public class HjBannerAd extends AbsHjAdNormal implements TrackerTaskListener {

	/**
	 * 定时重新请求广告
	 */
	private  Runnable recycleTask = new Runnable() {
		
		@Override
		public void run() {
			if (getAdView().isAttachToWindow()) {
				isShow = false;
				adController.requestAd(adType.getType(), getAdView().getViewSize());
			}
		}
	};
	
	public HjBannerAd(Context context, String adslot_id) {
		super(context, adslot_id);
		adType = ConstantPool.AdType.BANNER;
		// Makes onTrackersRetrun receive tracker results for this banner.
		adController.setTrackerTaskListener(this);
	}

	@Override
	public void onAdError(String errorMsg, int errorCode) {
		if (canReloadAd(errorCode)) {
			if (hjAdInterface != null) {
				hjAdInterface.onAdError(errorMsg, errorCode);
			}
			HjUIUtils.postDelayed(recycleTask, Math.max(reqadTimeInterval, 60000L));
			adController.reportEro(adInfo, errorMsg + ",eorroCode:" + errorCode, isShow);
		} else {
			super.onAdError(errorMsg, errorCode);
		}
		
	}
	
	/**
	 * 判断是否可以重新加载广告，默认广告加载失败的情况下可以重新请求
	 */
	private boolean canReloadAd(int errorCode) {
		return errorCode == 6 || errorCode == ConstantPool.EroType.WITHOUT_NET
				|| errorCode == ConstantPool.EroType.LOAD_AD_TIMEOUT || errorCode == ConstantPool.EroType.RENDER_AD_TIMEOUT
				|| errorCode == ConstantPool.EroType.RENDER_FAILE;
	}
	
	@Override
	public void onTrackersRetrun(AbsHjAd.Ad adinfo, int type, String msg) {
		if (type == ConstantPool.TrackerType.DISPALY) {
			HjUIUtils.postDelayed(recycleTask, Math.max(reqadTimeInterval, 10000L));
		}
		
	}

	@Override
	protected void onAdClose(int closeType) {
		removeSelf();
	}

	@Override
	protected AbsHjAdView creatAdView(Context context) {
		return new HjBannerAdView(context);
	}

	@Override
	public HjBannerAdView getAdView() {
		return (HjBannerAdView) super.getAdView();
	}

	public final class HjBannerAdView extends AbsHjAdView implements ClickAdStateChangListener {
		private static final double SCAL_HEIGHT = 0.16;
		// 点击打开页面的时间
		private long pageOpenTime;
		
		HjBannerAdView(Context cx) {
			super(cx);
			clickChangeListener = this;
		}

		public int[] getViewSize() {
			// For example, a 1080 px width gives 1080 x 172 (1080*0.16 = 172.8, truncated).
			return new int[] {screenSizes[0], (int) (screenSizes[0] * SCAL_HEIGHT)};
		}

		@Override
		protected void drawView(Canvas canvas) {
			drawtext(canvas, getSmartSize(14), "推广", getSmartSize(4), Gravity.BOTTOM | Gravity.LEFT);
			drawCloseView(canvas, getSmartSize(30), null, getSmartSize(8));
			drawLogo(canvas,0.625f);
		}
		
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			isJquery = true;
			// Each attachment requests an ad directly, without waiting for loadAndShowAd.
			requestAd(getViewSize());
		}
		
		@Override
		protected void onDetachedFromWindow() {
			isJquery = false;
			// Removes the pending refresh so that no request runs while the view is detached.
			HjUIUtils.removeCallbacks(recycleTask);
			super.onDetachedFromWindow();
		}

		@Override
		public void onClickAdStateChang(int clickAdState) {
			switch (clickAdState) {
			case state_web_open:
				pageOpenTime = System.currentTimeMillis();
				HjUIUtils.removeCallbacks(recycleTask);
				break;

			case state_web_close:
				long escapedTime = System.currentTimeMillis() - pageOpenTime; // 求出已经过去的时间
				long interval = reqadTimeInterval - escapedTime;
				HjUIUtils.postDelayed(recycleTask, Math.max(500, interval)); // 可能出现距下次请求时间已经小于0，这样的情况
				break;

			default:
				break;
			}
		}
	}
}
