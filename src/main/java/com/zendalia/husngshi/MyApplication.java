/*
 * Application subclass that, when the process starts, keeps the application context, the input
 * method manager, a main-thread Handler and the main Thread in static fields behind global
 * getters. It also installs CrashHandler as the default uncaught exception handler, initializes
 * the HjAdManager SDK and configures the shared ImageLoader. The getters return null until
 * onCreate has run.
 */
package com.zendalia.husngshi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.zendalia.husngshi.content.core.crash.CrashHandler;
import com.zendalia.sdk.ad.ssp_sdk.HjAdManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application{

	private static Context appContext;
	/**
	 * 主线程的handler
	 */
	private static Handler mainHandler;
	/**
	 * 主线程
	 */
	private static Thread mainThread;
	private static InputMethodManager inputMethodManager;
	@Override
	public void onCreate() {
		super.onCreate();
		appContext=this;
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Installed before the ad SDK and image loader start, so uncaught exceptions thrown after
		// this point, on any thread, reach CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// Created inside onCreate, which runs on the main thread, so this Handler posts to the
		// main looper.
		mainHandler = new Handler();
		mainThread = Thread.currentThread();// 一个线行对象
		HjAdManager.init(this, "36");
		initImageLoader(this);
	}

	public static void initImageLoader(Context context) {

		// The isInited guard makes repeated calls keep the first configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
					context);
			// NORM_PRIORITY is 5, so loader threads run at priority 3.
			builder.threadPriority(Thread.NORM_PRIORITY - 2);

			builder.denyCacheImageMultipleSizesInMemory();

			builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			// 50 * 1024 * 1024 = 52,428,800 bytes of disk cache; the memory cache below is 5 *
			// 1024 * 1024 = 5,242,880 bytes.
			builder.diskCacheSize(50 * 1024 * 1024);

			builder.memoryCache(new LruMemoryCache(5 * 1024 * 1024));
			builder.memoryCacheSize(5 * 1024 * 1024);

			// LIFO makes the most recently requested images load first.
			builder.tasksProcessingOrder(QueueProcessingType.LIFO);
			
			ImageLoader.getInstance().init(builder.build());
		}
	}

	
	public static Context getAppContext() {
		return appContext;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static Thread getMainThread() {
		return mainThread;
	}

	public static InputMethodManager getInputMethodManager() {
		return inputMethodManager;
	}
}
