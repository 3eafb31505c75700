/*
 * Static helpers that inflate layouts, load drawables and convert sizes through the application
 * context and its display metrics.
 */
package com.zendalia.husngshi.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zendalia.husngshi.MyApplication;

/**
 * Views built from the application's context.
 */
public class UiUtils {

	/**
	 * Inflates the layout with no parent.
	 */
	public static View inflate(int layoutId) {
		// With no parent, the root's layout_* attributes are dropped, so the caller must set
		// layout params when adding the view.
		return View.inflate(MyApplication.getAppContext(), layoutId, null);
	}

	public static Drawable getDrawable(int resId) {
		return MyApplication.getAppContext().getResources().getDrawable(resId);
	}

	/**
	 * The screen's width in pixels.
	 */
	public static int getScreenWidth() {
		return MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp in pixels on this screen, rounded.
	 */
	public static int dip2px(float dip) {
		// Adding 0.5 rounds to nearest: 1 dp at density 1.5 gives (int) 2.0 = 2, and 10 dp gives
		// 15.
		return (int) (dip * MyApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
