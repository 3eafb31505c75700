// Stand-in for xUtils' HttpUtils: downloads a URL to a file on its own thread pool.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

	private final String userAgent;
	private int poolSize = 3;
	private int timeout = 15000;
	private ThreadPoolExecutor executor;

	public HttpUtils(String userAgent) {
		this.userAgent = userAgent;
	}

	/** Takes effect when the pool is made, at the first request. */
	public void configRequestThreadPoolSize(int size) {
		poolSize = size;
	}

	/** Only the text of GET requests is cached; a download never is, so nothing here keeps it. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	/** Connect and read timeout, in ms. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Fetches url into the file target. autoResume asks only for the bytes past those the file already
	 * holds; autoRename gives the file the name the server sends in Content-Disposition.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		if (executor == null) {
			executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
			executor.allowCoreThreadTimeOut(true);
		}
		HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, autoRename,
				userAgent, timeout, callBack);
		executor.execute(handler);
		return handler;
	}
}
