/*
 * Static helpers built on the application context and the application's main-thread Handler. They
 * cover resources, Wi-Fi state, same-day checks, posting work to the main thread and detaching
 * views, so callers need no Context of their own.
 */
package com.zendalia.husngshi.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zendalia.husngshi.MyApplication;

import java.util.Calendar;
import java.util.Date;

/**
 * Resources, the main thread and the network, through the application's context.
 */
public class ResourceUtils {

	public static String getString(int resId) {
		return MyApplication.getAppContext().getString(resId);
	}

	public static String[] getStringArray(int resId) {
		return MyApplication.getAppContext().getResources().getStringArray(resId);
	}

	public static int getColor(int resId) {
		// The colour comes back as a resolved ARGB int, not a resource id.
		return MyApplication.getAppContext().getResources().getColor(resId);
	}

	/**
	 * True when the active network is a connected Wi-Fi one.
	 */
	public static boolean isWifiConnected() {
		// Shares NetworkUtils' lookup, so a missing connectivity service also gives false.
		NetworkInfo info = NetworkUtils.getActiveNetworkInfo(MyApplication.getAppContext());
		// Mobile data, or Wi-Fi that is still connecting, gives false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * True when both dates fall on the same calendar day in the default time zone.
	 */
	public static boolean isSameDay(Date one, Date another) {
		// Both calendars use the default time zone and locale, so the same pair of instants can
		// compare differently on a device set to another zone.
		Calendar c1 = Calendar.getInstance();
		c1.setTime(one);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(another);
		// YEAR is compared too, so the same DAY_OF_YEAR in two different years gives false. One
		// minute before and one minute after local midnight also give false.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	public static void postDelayed(Runnable task, long delayMillis) {
		// The task runs on the main thread; to cancel it, pass the same Runnable instance to
		// removeCallbacks.
		MyApplication.getMainHandler().postDelayed(task, delayMillis);
	}

	public static void removeCallbacks(Runnable task) {
		// Only removes pending posts of this exact instance; a task already running is not
		// stopped.
		MyApplication.getMainHandler().removeCallbacks(task);
	}

	public static void postToMainThread(Runnable task) {
		MyApplication.getMainHandler().post(task);
	}

	/**
	 * Detaches a cached view from its old parent so that it can be added again.
	 */
	public static void removeFromParent(View view) {
		// A null view, or one with no parent or a non-ViewGroup parent, is left untouched.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
	}
}
