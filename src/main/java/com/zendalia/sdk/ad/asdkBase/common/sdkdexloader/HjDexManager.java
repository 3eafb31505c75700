package com.zendalia.sdk.ad.asdkBase.common.sdkdexloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.interfaces.AdControlInterface;
import com.zendalia.sdk.ad.asdkBase.common.interfaces.AdInnerViewInterface;
import com.zendalia.sdk.ad.asdkBase.common.listeners.AdStateChangListener;
import com.zendalia.sdk.ad.asdkBase.common.schedule.TaskManager;
import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.load.HjLoadDexProcessor;
import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.updata.HjDexUpdateProcessor;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.SDKInfo;
import com.zendalia.sdk.ad.asdkBase.core.adProxy.AdInnerView;
import com.zendalia.sdk.ad.asdkBase.core.adProxy.HjAdController;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;

public class HjDexManager {

	private static final String TAG = "HjDexManager";
	private static Context mContext;
	public static String DexFilePath = File.separator + "hjdex.jar";
	private static boolean isDexCurrent = false;
	private DexClassLoader dexClassLoader;
	
	private volatile TaskManager mTaskManager = new TaskManager(); 

	private static HjDexManager mDexManager;

	private HjDexManager() {

	}

	public static HjDexManager getInstance(Context cx) {
		mContext = cx;
		if (mDexManager == null) {
			synchronized (HjDexManager.class) {
				if (mDexManager == null) {
					mDexManager = new HjDexManager();
				}
			}
		}
		return mDexManager;
	}

	public void initDex() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HjAdLogUtils.d("initDex");
				HjDexUpdateProcessor updateProcessor = new HjDexUpdateProcessor();
				updateProcessor.setNetTaskManager(mTaskManager);
				updateProcessor.process();
				
				HjLoadDexProcessor loadDexProcessor = new HjLoadDexProcessor(
						mContext);
				loadDexProcessor.setNetTaskManager(mTaskManager);
				loadDexProcessor.process();

				// 初始化Dex
				try {
					if (isDexCurrent() && isNewDex()) {
						File dexFile = new File(mContext
								.getDir("dex", Context.MODE_PRIVATE)
								.getAbsolutePath()
								+ DexFilePath);

						dexClassLoader = new DexClassLoader(
								dexFile.getAbsolutePath(),
								mContext.getDir("dex", Context.MODE_PRIVATE)
										.getAbsolutePath(), null,
								mContext.getClassLoader());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private boolean isNewDex() {
		return SDKInfo.isNewVer(HjUIUtils.getSp().getString(HjDexUpdateProcessor.SDK_VER,
				SDKInfo.SDK_VERSION));
	}

	public boolean isDexCurrent() {

		if (!isDexCurrent) {

			File dexFile = new File(mContext.getDir("dex",
					Context.MODE_PRIVATE).getAbsolutePath()
					+ DexFilePath);
			if (dexFile.exists()) {
				String SMD5 = HjUIUtils.getSp().getString(
						HjDexUpdateProcessor.DEX_MD5, "");
				if (HjAdFileUtils.getFileMD5String(dexFile).equalsIgnoreCase(
						SMD5)) {
					isDexCurrent = true;
				} else {
					dexFile.delete();
					isDexCurrent = false;
				}
			}

		}

		return isDexCurrent;
	}

	public boolean isTempFileCurrent() {

		boolean isTempCurrent = false;

		String tempFilePath = HjAdFileUtils.getExternalStoragePath()
				+ File.separator + "hjDsdkTemp";

		File tempDexFile = new File(tempFilePath);
		if (tempDexFile.exists()) {
			String SMD5 = HjUIUtils.getSp().getString(
					HjDexUpdateProcessor.DEX_MD5, "");
			if (HjAdFileUtils.getFileMD5String(tempDexFile).equalsIgnoreCase(
					SMD5)) {
				isTempCurrent = true;
			} else {
				tempDexFile.delete();
				isTempCurrent = false;
			}
		}

		return isTempCurrent;
	}

	public void relase() {
		mTaskManager.removeAllTask();
		mDexManager = null;
	}

	@SuppressLint("NewApi")
	public AdControlInterface getAdControl(Context context,
										   String adslot_id, AdStateChangListener adStateListener) {
		try {
			if (dexClassLoader != null) {
				Class<?> adControlClazz = dexClassLoader
						.loadClass(HjConfig.pk
								+ ".asdkBase.dex.adProxy.HjAdController");
				Constructor<?> ctor = adControlClazz.getConstructor(
						Context.class, String.class,
						AdStateChangListener.class);
				AdControlInterface aci = (AdControlInterface) ctor
						.newInstance(context, adslot_id,
								adStateListener);
				Log.i(TAG, "LoadDex Sucess");
				return aci;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new HjAdController(context,
				adslot_id, adStateListener);
	}

	@SuppressLint("NewApi")
	public AdInnerViewInterface getAdInnerView(Context context,
											   int screenWidth) {
		try {
			if (dexClassLoader != null) {
				Class<?> adControlClazz = dexClassLoader
						.loadClass(HjConfig.pk
								+ ".asdkBase.dex.adProxy.AdInnerView");
				Constructor<?> ctor = adControlClazz.getConstructor(
						Context.class, int.class);
				AdInnerViewInterface aivi = (AdInnerViewInterface) ctor
						.newInstance(context, screenWidth);
				Log.i(TAG, "LoadDex Sucess");
				return aivi;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new AdInnerView(context, screenWidth);
	}
}
