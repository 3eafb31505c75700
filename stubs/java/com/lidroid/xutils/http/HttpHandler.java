// Stand-in for xUtils' HttpHandler: one download, run on HttpUtils' pool, its steps sent to the main thread; cancel stops it.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable, Handler.Callback {

	private static final int START = 1;
	private static final int LOADING = 2;
	private static final int FAILURE = 3;
	private static final int SUCCESS = 4;

	private final String url;
	private final File target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final String userAgent;
	private final int timeout;
	private final RequestCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper(), this);
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public HttpHandler(String url, File target, boolean autoResume, boolean autoRename, String userAgent,
			int timeout, RequestCallBack<T> callBack) {
		this.url = url;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.userAgent = userAgent;
		this.timeout = timeout;
		this.callBack = callBack;
	}

	/** Stops the download; the callback hears nothing more. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		main.obtainMessage(START).sendToTarget();
		HttpURLConnection conn = null;
		try {
			long have = autoResume && target.exists() ? target.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestProperty("User-Agent", userAgent);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			// a server that ignores the range sends the whole file again
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			long current = append ? have : 0;
			long total = conn.getContentLength() < 0 ? -1 : current + conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(target, append);
			try {
				byte[] buffer = new byte[8192];
				// onLoading comes once per hundredth of the file (each read when the length is unknown), and at the end
				long step = total / 100;
				long posted = current;
				int n;
				while ((n = in.read(buffer)) != -1 && !cancelled) {
					out.write(buffer, 0, n);
					current += n;
					if (current - posted >= step) {
						posted = current;
						main.obtainMessage(LOADING, new long[] {total, current}).sendToTarget();
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (cancelled) {
				return;
			}
			main.obtainMessage(LOADING, new long[] {total, current}).sendToTarget();
			File result = autoRename ? rename(conn.getHeaderField("Content-Disposition")) : target;
			main.obtainMessage(SUCCESS, result).sendToTarget();
		} catch (IOException e) {
			main.obtainMessage(FAILURE, new HttpException(e.getMessage(), e)).sendToTarget();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private File rename(String disposition) {
		int at = disposition == null ? -1 : disposition.indexOf("filename=");
		if (at < 0) {
			return target;
		}
		String name = disposition.substring(at + "filename=".length()).replace("\"", "").trim();
		File renamed = new File(target.getParentFile(), name);
		if (renamed.exists()) {
			renamed = new File(target.getParentFile(), System.currentTimeMillis() + name);
		}
		return target.renameTo(renamed) ? renamed : target;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		if (cancelled) {
			return true;
		}
		switch (msg.what) {
			case START:
				callBack.onStart();
				break;
			case LOADING:
				long[] progress = (long[]) msg.obj;
				callBack.onLoading(progress[0], progress[1], false);
				break;
			case FAILURE:
				HttpException error = (HttpException) msg.obj;
				callBack.onFailure(error, error.getMessage());
				break;
			default:
				callBack.onSuccess(new ResponseInfo<T>((T) msg.obj));
				break;
		}
		return true;
	}
}
