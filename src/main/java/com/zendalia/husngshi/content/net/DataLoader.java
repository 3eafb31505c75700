/*
 * Starts a new thread for each load, appends the public parameters to the URL at that moment, and
 * reports through DataCallback on that same thread.
 */
package com.zendalia.husngshi.content.net;

import android.content.Context;

import com.zendalia.husngshi.download.HttpFetcher;
import com.zendalia.husngshi.util.ContentFetcher;

/**
 * 在后台线程用HttpFetcher GET一个地址（加上公共参数），把返回的内容交给DataCallback（回调也在后台线程）
 */
public class DataLoader {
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
				// HttpFetcher.fetchString decides what counts as failure; this code treats only
				// null as failure.
				String result = HttpFetcher.fetchString(ContentFetcher.getInstance(context)
						.addPublicParams(url));
				// Any non-null result, even an empty one, goes to onDataReceived.
				if (result != null) {
					callback.onDataReceived(result);
				} else {
					callback.onDataError();
				}
			}
		}, "DataLoader").start();
	}
}
