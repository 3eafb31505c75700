/*
 * Shows an interstitial ad inside an AlertDialog built from the given Activity. The caller calls
 * loadAd, waits for onAdReady, then calls showAd on the UI thread. showAd shows the rendered view,
 * which onAdViewShow puts into the dialog, and starts checkView on a new thread. Dismissing the
 * dialog closes the ad as a user close, and onAdClose dismisses the dialog and removes the view.
 */
package com.zendalia.sdk.ad.ssp_sdk.normalAd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;

import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjInsertAdListener;

public class HjInsertAd extends AbsHjAdNormal{

	private Activity mActivity;
	private AlertDialog adDialog;
	
	@SuppressLint("NewApi")
	public HjInsertAd(Context context, String adslot_id) {
		super(context, adslot_id);
		adType = ConstantPool.AdType.INSERT;
		// The context must be an Activity; any other Context throws ClassCastException here.
		mActivity = (Activity) context;
		adDialog = new AlertDialog.Builder(mActivity).create();
		// The dialog cannot be cancelled until onAdViewShow has set the ad view as its content.
		adDialog.setCancelable(false);
		adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				closeView(ConstantPool.CloseType.USER);
			}
		});
	}

	@Override
	protected AbsHjAdView creatAdView(Context context) {
		 return new HjInsertAdView(context);
	}
	
	@Override
	protected void onAdViewShow() {
		// The dialog is skipped when the activity is finishing, but the listener still gets
		// onDisplayAd.
		if (mActivity != null  && !mActivity.isFinishing()) {
			adDialog.show();
			adDialog.setContentView(getAdView());
			adDialog.setCancelable(true);
		}
		super.onAdViewShow();
	}

	@Override
	protected void onAdClose(int closeType) {
		if (adDialog != null && adDialog.isShowing()) {
			adDialog.dismiss();
		}
		removeSelf();
	}
	
	public void setHjInsertAdListener(HjInsertAdListener listener) {
		hjAdInterface = listener;
	}
	
	/**
	 * isReady is consumed, so each loaded ad is shown at most once. Without a load, the listener
	 * gets AD_SHOW_FAILE, and any call off the UI thread throws.
	 */
	public void showAd() {
		// Only on the UI thread (its looper is the main looper).
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (isReady) {
				isShow = true;
				isDismiss = false;
				getAdView().showAdView();
				// checkView sleeps between polls, so it runs on its own thread rather than
				// blocking the UI thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						checkView();
					}
				}).start();
				isReady = false;
			} else if (hjAdInterface != null) {
				hjAdInterface.onAdError("请先调用HjInsertAd.loadAd()", ConstantPool.EroType.AD_SHOW_FAILE);
			} 
		} else {
			 throw new RuntimeException("PLZ call HjInsertAd.showAd() in ui thread");
		}
	}
	
	/**
	 * 先加载广告，到时候，再展示
	 */
	@Override
	public void loadAd() {
		super.loadAd();
	}

	final class HjInsertAdView extends AbsHjAdView {

		private static final double SCAL_WIDTH = 0.9;
		private static final double SCAL_HEIGHT = 0.75;

		@SuppressLint("NewApi")
		public HjInsertAdView(Context context) {
			super(context);
		}

		@Override
		public int[] getViewSize() {
			// For example, a 1080 px screen gives 972 x 729.
			int width = (int) (screenSizes[0] * SCAL_WIDTH);
			return new int[] {width, (int) (width * SCAL_HEIGHT)};
		}

		@Override
		protected void drawView(Canvas canvas) {
			// Draws a scaled label at the top left, a larger close mark than the banner's, and the
			// logo at full scale.
			drawtext(canvas, getSmartSize(20), "推广", getSmartSize(8), Gravity.TOP | Gravity.LEFT);
			drawCloseView(canvas, getSmartSize(36), null, getSmartSize(12));
			drawLogo(canvas, 1.0f);
		}
	}
}
