package com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.load;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.schedule.HjTask;
import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.HjDexManager;
import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.updata.HjDexUpdateProcessor;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.net.AbsNetTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class HjLoadDexTask extends AbsNetTask {

	public static final String TAG = "HjLoadDexTask";
	private Context mContext;

	SharedPreferences mPreferences;

	public HjLoadDexTask(Context ctx) {
		super(AbsNetTask.ReqType.Get);
		this.mContext = ctx;
		this.mPreferences = HjUIUtils.getSp();
	}

	@Override
	public String getName() {
		return "HjDexDownloadTask";
	}

	@Override
	protected String getUrl() throws Exception {
		return mPreferences.getString(HjDexUpdateProcessor.DEX_URL, "");
	}

	@Override
	protected byte[] getEntity() {
		return null;
	}

	@Override
	public void run() {
		if (mPreferences.getBoolean(HjDexUpdateProcessor.DEX_NEED_UPDATE,
				false)) {
			if (!HjDexManager.getInstance(mContext).isDexCurrent()) {
				if (HjDexManager.getInstance(mContext).isTempFileCurrent()) {

					HjAdLogUtils.i("TempFileCurrent");

					replaceDexFromTemp();
				} else {

					HjAdLogUtils.i("TempFileUnCurrent");

					super.run();
				}
			}
		}
	}

	public void replaceDexFromTemp() {

		HjAdLogUtils.i("replaceDexFromTemp");

		File tempFile = new File(HjAdFileUtils.getExternalStoragePath()
				+ File.separator + "hjDsdkTemp");

		if (tempFile.exists()) {
			File dexFile = new File(mContext.getDir("dex",
					Context.MODE_PRIVATE).getAbsolutePath()
					+ HjDexManager.DexFilePath);
			// 旧文件无法删除时不覆盖
			if (!dexFile.exists() || dexFile.delete()) {

				FileInputStream fis = null;
				FileOutputStream fos = null;

				try {
					fis = new FileInputStream(tempFile);
					fos = new FileOutputStream(dexFile);

					byte[] buffer = new byte[1024];
					int i;

					while ((i = fis.read(buffer)) > 0) {
						fos.write(buffer, 0, i);
					}

					if (HjDexManager.getInstance(mContext).isDexCurrent()) {
						
						String newVersion = mPreferences.getString(HjDexUpdateProcessor.DEX_VER, HjConfig.SDK_VERSION);
						
						HjAdLogUtils.i("isDexCurrent"+newVersion);
						
						mPreferences.edit()
								.putString(HjDexUpdateProcessor.SDK_VER, newVersion)
								.putBoolean(HjDexUpdateProcessor.DEX_NEED_UPDATE,
										false).commit();
					}else {
						HjAdLogUtils.i("unCurrent");
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					HjAdFileUtils.close(fis);
					HjAdFileUtils.close(fos);
				}
			}
		}
	}

	@Override
	public HjTask.LaunchMode getLaunchMode() {
		return HjTask.LaunchMode.REPLACE_OLD;
	}
}
