package com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.load;

import android.content.Context;

import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.updata.HjDexUpdateProcessor;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.net.AbsNetProcessor;
import com.zendalia.sdk.ad.asdkBase.core.net.AbsNetTask;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HjLoadDexProcessor extends AbsNetProcessor {

	private Context mContext;
	private HjLoadDexTask loadDexTask;

	public HjLoadDexProcessor(Context context) {
		this.mContext = context;
		loadDexTask = new HjLoadDexTask(mContext);
	}

	@Override
	protected AbsNetTask createNetTask() {
		return loadDexTask;
	}

	@Override
	public void onDataReceived(HttpHelper.HttpResult result) throws Exception {

		try {

			String tempDexPath = HjAdFileUtils.getExternalStoragePath();
			String tempDexFilePath = tempDexPath + File.separator
					+ "hjDsdkTemp";

			File tempDexFileDir = new File(tempDexPath);

			if (!tempDexFileDir.exists() || !tempDexFileDir.isDirectory()) {
				tempDexFileDir.mkdirs();
			}

			File tempDexFile = new File(tempDexFilePath);

			if (!tempDexFile.exists()) {
				tempDexFile.createNewFile();
			}

			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {

				inputStream = result.getInputStream();
				outputStream = new FileOutputStream(tempDexFile);
				int i;
				byte[] buffer = new byte[1024];
				while ((i = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, i);
				}
			} finally {
				HjAdFileUtils.close(inputStream);
				HjAdFileUtils.close(outputStream);
			}

			String MD5 = HjAdFileUtils.getFileMD5String(tempDexFile);

			String SMD5 = HjUIUtils.getSp().getString(
					HjDexUpdateProcessor.DEX_MD5, "");

			if (MD5.equalsIgnoreCase(SMD5)) {

				loadDexTask.replaceDexFromTemp();

			}

		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onNetworkError() {

	}

	@Override
	public void onErrorReceived(String eroMsg, int eroCode) {

	}

}
