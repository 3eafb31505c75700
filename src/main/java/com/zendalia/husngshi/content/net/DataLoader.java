package com.zendalia.husngshi.content.net;

import android.content.Context;

import com.zendalia.husngshi.util.ContentFetcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程GET一个地址（加上公共参数），把返回的内容交给DataCallback（回调也在后台线程）
 */
public class DataLoader {
	private static final int TIMEOUT = 15000;

	private final Context context;
	private final String url;
	private final DataCallback callback;

	public DataLoader(Context context, String url, DataCallback callback) {
		this.context = context;
		this.url = url;
		this.callback = callback;
	}

	public void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = request();
				if (result != null) {
					callback.onDataReceived(result);
				} else {
					callback.onDataError();
				}
			}
		}, "DataLoader").start();
	}

	/**
	 * @return 返回的内容，失败时为null
	 */
	private String request() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ContentFetcher.getInstance(context)
					.addPublicParams(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
