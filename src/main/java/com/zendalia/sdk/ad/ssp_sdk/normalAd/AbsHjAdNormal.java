/*
 * Drives the load, render, show and close cycle shared by the banner and interstitial ads.
 * loadAndShowAd or loadAd sets isShowNow and requests an ad sized by the subclass view. onAdReach
 * renders the first returned ad into the lazily created AbsHjAdView, then either posts showAdView
 * to the UI thread and polls with checkView, or tells an HjInsertAdListener that the ad is ready.
 * The inner view measures itself from getViewSize, draws its label, close mark and logo through
 * the inner view, and turns taps on the close area into closeView instead of an ad click.
 */
package com.zendalia.sdk.ad.ssp_sdk.normalAd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.interfaces.AdInnerViewInterface;
import com.zendalia.sdk.ad.asdkBase.common.listeners.AdInnerViewOnDrawListener;
import com.zendalia.sdk.ad.asdkBase.common.listeners.ClickAdStateChangListener;
import com.zendalia.sdk.ad.asdkBase.common.utils.DrawableUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjAdListener;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjInsertAdListener;

import java.util.List;

public abstract class AbsHjAdNormal extends AbsHjAd<HjAdListener> {
	private AbsHjAdView adView;
	protected ClickAdStateChangListener clickChangeListener;
	/**
	 * Set once closeView has handled a close. onAdReach and HjInsertAd.showAd clear it, and
	 * showAdView refuses to show while it is set.
	 */
	protected boolean isDismiss;
	/**
	 * True once the ad rendered into the view. HjInsertAd.showAd needs it and clears it after use.
	 */
	protected boolean isReady;
	/**
	 * Chooses in onAdReach between showing at once (true) and only signalling that the ad is ready
	 * (false).
	 */
	private boolean isShowNow = true;
	/**
	 * Refresh interval in milliseconds, 60000 until onAdReach copies the controller's value.
	 */
	protected long reqadTimeInterval = 60000L;
	
	protected AbsHjAdNormal(Context context, String adslot_id) {
		super(context, adslot_id);
	}
	
	public boolean isAdReady() {
		return isReady;
	}


	@SuppressWarnings("unchecked")
	protected synchronized <T extends AbsHjAdView> T getAdView() {
		if (adView == null) {
			adView = creatAdView(context);
		}
		return (T) adView;
	}
	

	void loadAndShowAd() {
		isShowNow = true;
		requestAd(getAdView().getViewSize());
	}
	
	/**
	 * 先加载广告，到时候，再展示
	 */
	void loadAd() {
		isShowNow = false;
		requestAd(getAdView().getViewSize());
	}
	

	@Override
	public void onAdError(String errorMsg, int errorCode) {
		super.onAdError(errorMsg, errorCode);
		closeView(ConstantPool.CloseType.EORRO);
	}
	
	@Override
	public void onAdReach(List<Ad> adInfos) {
		reqadTimeInterval = adController.getReqadTimeInterval();
		adInfo = adInfos.get(0);
		// Render time is measured so that a render slower than RENDER_AD_TIMEOUT (2000 ms) is
		// reported as an error instead of shown. For example, 2500 ms elapsed gives
		// RENDER_AD_TIMEOUT.
		long renderStart = System.currentTimeMillis();
		isReady = getAdView().renderAdView(adInfo);
		if (isReady) {
			if (isShowNow) {
				if (System.currentTimeMillis() - renderStart <= AbsHjAdView.RENDER_AD_TIMEOUT) {
					isShow = true;
					isDismiss = false;
					// showAdView touches views, so it is posted to the UI thread, while checkView
					// polls on the current thread.
					HjUIUtils.post(new Runnable() {

						@Override
						public void run() {
							getAdView().showAdView();
						}
					});
					checkView();
				} else {
					onAdError("广告渲染超时", ConstantPool.EroType.RENDER_AD_TIMEOUT);
				}
			} else {
				// In load-only mode the ready callback goes only to an HjInsertAdListener. The
				// rendered view waits for HjInsertAd.showAd.
				if (hjAdInterface != null && hjAdInterface instanceof HjInsertAdListener) {
					HjUIUtils.post(new Runnable() {

						@Override
						public void run() {
							((HjInsertAdListener) hjAdInterface).onAdReady();
							
						}
					});
				}
				
			}
		} else {
			onAdError("广告渲染失败，createType:" + adInfo.creative_type, ConstantPool.EroType.RENDER_FAILE);
		}
	}
	
	/**
	 * 检测广告是否展现成功
	 */
	void checkView() {
		long time = System.currentTimeMillis();
		while (isViewCovered(adView, 0.5f)) {
			if (!adView.mAttach && ((System.currentTimeMillis() - time) >= 3000L)) {
				String msg = "eorroMsg:广告没有展现成功";
				onAdError(msg, ConstantPool.EroType.AD_SHOW_FAILE);
				return;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!isShow) {
				String msg = "eorroMsg:广告展现失败";
				onAdError(msg, ConstantPool.EroType.AD_SHOW_FAILE);
				return;
			}
		}
		adView.showCloseBtn();
		adController.reportDisCase(adInfo);
	}
	
	/**
	 * Called from showAdView when isReady holds. HjInsertAd overrides it to put the view into its
	 * dialog first.
	 */
	protected void onAdViewShow() {
		if (hjAdInterface != null) {
			hjAdInterface.onDisplayAd();
		}
	}
	
	protected abstract AbsHjAdView creatAdView(Context context);
	
	protected abstract void onAdClose(int closeType);
	
	
	public abstract class AbsHjAdView extends FrameLayout implements View.OnClickListener {
		
		/**
		 * Milliseconds allowed for renderAdView in onAdReach.
		 */
		protected static final int RENDER_AD_TIMEOUT = 2000;
		
		protected int[] screenSizes = HjUIUtils.getScreenSize(true);
		
		/**
		 * Tracks window attachment. checkView fails the show if this stays false for 3 seconds.
		 */
		protected boolean mAttach;
		
		protected boolean isJquery;
		
		protected AdInnerViewInterface innerView;
		
		/**
		 * Bounds of the drawn close mark, or null when the mark is hidden or not yet closable. The
		 * touch listener tests taps against it.
		 */
		private RectF closeArea;
		
		private boolean isCloseBtnVisible = true;

		private boolean canClose;
		
		private boolean closeWhenAdClicked;
		
		int adType = -1;
		
		@SuppressLint("ClickableViewAccessibility")
		protected AbsHjAdView(Context context) {
			// Both setters ignore their argument, so these null calls install the close-area touch
			// handler and make this view its own click handler. The view starts GONE, and the
			// inner view is built for the width given by getViewSize.
			super(context);
			setOnTouchListener(null);
			setOnClickListener(null);
			setVisibility(View.GONE);
			innerView = adController.getAdInnerView(context, getViewSize()[0]);
			// Routes each inner-view draw to drawView so that subclasses paint their overlays on
			// top.
			innerView.setOnDrawListener(new AdInnerViewOnDrawListener() {
				
				@Override
				public void onAdDraw(Canvas canvas) {
					drawView(canvas);
				}
			});
			addView(innerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		
		public boolean isAttachToWindow() {
			return mAttach;
		}
		
		protected abstract void drawView(Canvas canvas);
		
		/**
		 * Draws the top-right close mark only while it is visible and after showCloseBtn has set
		 * canClose, and stores the returned rectangle as closeArea. Without text it draws "×" and
		 * passes 0 where text gets getSmartSize(14).
		 */
		protected void drawCloseView(Canvas canvas, int size, String closeText, int margin) {
			if (isCloseBtnVisible && canClose) {
				if(!TextUtils.isEmpty(closeText)) {
					closeArea = innerView.drawtext(canvas, closeText, size, margin, getSmartSize(14), Gravity.TOP | Gravity.RIGHT, true);
				} else {
					closeArea = innerView.drawtext(canvas, "×", size, margin, 0, Gravity.TOP | Gravity.RIGHT, true);
				}
			} else {
				closeArea = null;
			}
		}
		
		protected void drawtext(Canvas canvas, int size, String closeText, int margin, int gravity) {
			innerView.drawtext(canvas, closeText, size, margin, 0, gravity, false);
		}
		
		protected void drawLogo(Canvas canvas, float scaleSize) {
			innerView.drawAdLogo(canvas, scaleSize);
		}
		
		/**
		 * Final and ignores its argument, so clicks always reach this view's onClick.
		 */
		@Override
		public final void setOnClickListener(android.view.View.OnClickListener l) {
			super.setOnClickListener(this);
		}

		public abstract int[] getViewSize();

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int widthSize = 0;
			int heightSize = 0;
			int[] viewSize = getViewSize();
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int cWidthSize = MeasureSpec.getSize(widthMeasureSpec);
			switch (widthMode) {
				case MeasureSpec.EXACTLY:
					widthSize = getPaddingLeft() + getPaddingRight() + cWidthSize;
					break;
				default:
					if (viewSize != null) {
						widthSize = getPaddingLeft() + getPaddingRight() + viewSize[0];
						widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
					}
					break;
			}

			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int cHeightSize = MeasureSpec.getSize(heightMeasureSpec);

			switch (heightMode) {
				case MeasureSpec.EXACTLY:
					heightSize = getPaddingTop() + getPaddingBottom() + cHeightSize;
					break;
				default:
					if (viewSize != null) {
						heightSize = getPaddingTop() + getPaddingBottom() + viewSize[1];
						heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
					}
					break;
			}
			
			setMeasuredDimension(widthSize, heightSize);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public final void setOnTouchListener(android.view.View.OnTouchListener l) {
			super.setOnTouchListener(new android.view.View.OnTouchListener() {
				
				private float touchPointX;
				private float touchPointY;
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean isCloseClick = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchPointX = event.getX();
						touchPointY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						touchPointX = event.getX();
						touchPointY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// 点击了关闭区域则消费事件，不再触发广告点击
						if (closeArea != null && closeArea.contains((int) touchPointX, (int) touchPointY)) {
							HjAdLogUtils.i("点击了关闭按钮,canClose:" + canClose);
							isCloseClick = true;
							if (canClose) {
								closeView(ConstantPool.CloseType.USER);
							} 
						}
						break;
					}
					return isCloseClick;
				}
			});
		}
		
		boolean renderAdView(Ad adInfo) {
			return innerView.renderAdView(adInfo);
		}

		@Override
		protected void onAttachedToWindow() {
			mAttach = true;
			HjAdLogUtils.i(getClass().getSimpleName() + "onAttachedToWindow");
			super.onAttachedToWindow();
		}
		
		@Override
		protected void onDetachedFromWindow() {
			// Detaching counts as a VIEW_DETACH close, which reports an error if the ad was never
			// shown instead of calling onAdClose.
			super.onDetachedFromWindow();
			mAttach = false;
			closeView(ConstantPool.CloseType.VIEW_DETACH);
		}

		void showAdView() {
			// isShow turns false if the ad was dismissed, the inner view refused to show, or
			// showing threw, and checkView then reports a show failure. The display callback fires
			// whenever isReady holds, whatever the outcome.
			try {
				if (isDismiss || !innerView.showView()) {
					isShow = false;
				} else {
					startAnimation(DrawableUtils.getDisplayAnim());
					HjAdLogUtils.i(getClass().getSimpleName() + "VISIBLE");
				}
			} catch (Exception e) {
				isShow = false;
				e.printStackTrace();
			}
			/**
			 * 展示广告
			 */
			if (isReady) {
				onAdViewShow();
			}
		}
		
		/**
		 * Does nothing after setCloseBtnVisible(false). postInvalidate lets it run from
		 * checkView's thread and redraw with the close mark.
		 */
		private void showCloseBtn() {
			if (isCloseBtnVisible) {
				canClose = true;
				innerView.getView().postInvalidate();
			}
		}
		
		@Override
		public void onClick(View v) {
			if (hjAdInterface != null) {
				hjAdInterface.onClickAd(adInfo.interaction_type);
			}

			adController.clickAd(adInfo, clickChangeListener);
			if (HjConfig.isMonkeyTest() || closeWhenAdClicked) {
				closeView(ConstantPool.CloseType.CLICKED);
			}
		}

		/**
		 * Scales a size meant for a 640 px wide screen to the real width. On a 1080 px screen, 14
		 * becomes 1080/640*14 = 23.625, truncated to 23.
		 */
		protected int getSmartSize(int size) {
			return (int) ((screenSizes[0] / 640d) * size);
		}
		
		public void setCloseBtnVisible(boolean visible) {
			isCloseBtnVisible = visible;
		}

		void setCloseWhenAdClicked(boolean closeWhenAdClicked) {
			this.closeWhenAdClicked = closeWhenAdClicked;
		}
	}
	
	/**
	 * Runs on the main thread, and isDismiss makes repeat closes no-ops. EORRO skips onCloseAd.
	 * VIEW_DETACH skips onAdClose and only reports an error when the ad was not shown. Every other
	 * type reaches the subclass onAdClose.
	 */
	void closeView(final int closeType) {
		HjUIUtils.runInMainThread(new Runnable() {
			
			@Override
			public void run() {
				HjAdLogUtils.i("closeView--->" + closeType);
				if (!isDismiss) {
					if (hjAdInterface != null && closeType != ConstantPool.CloseType.EORRO) {
						hjAdInterface.onCloseAd(closeType);
					}
					if (closeType != ConstantPool.CloseType.VIEW_DETACH) {
						onAdClose(closeType);
					} else {
						if (!isShow) {
							adController.reportEro(adInfo, getClass().getSimpleName() + "未展示！", isShow);
						}
					}
					isDismiss = true;
				}
			}
		});
	}
	
	protected void removeSelf() {
		HjUIUtils.removeSelf(getAdView());
	}
}
