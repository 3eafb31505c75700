/*
 * Decides for HttpClient whether a failed request is sent again, from how many attempts have
 * failed, the exception's exact class and whether the request went out, and sleeps 500 ms before
 * each retry it allows.
 */
package com.zendalia.husngshi.download;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 通过重复的次数,判断是否 重复继续执行 网络请求
 */
public class RetryHandler implements HttpRequestRetryHandler {

	private final static int RETRY_DELAY_MS = 500;
	private static HashSet<Class<?>> RETRYABLE_EXCEPTIONS = new HashSet<Class<?>>();
	private static HashSet<Class<?>> NON_RETRYABLE_EXCEPTIONS = new HashSet<Class<?>>();

	static {
		// 符合我们的条件会重复执行的错误
		RETRYABLE_EXCEPTIONS.add(NoHttpResponseException.class);
		RETRYABLE_EXCEPTIONS.add(UnknownHostException.class);
		RETRYABLE_EXCEPTIONS.add(SocketException.class);

		// 不适合重复执行的错误
		NON_RETRYABLE_EXCEPTIONS.add(InterruptedIOException.class);
		NON_RETRYABLE_EXCEPTIONS.add(SSLHandshakeException.class);
	}

	private final int maxRetries;

	public RetryHandler(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		// retry starts true, so only the count limit, the non-retryable set or a missing request
		// turn it off; the remaining branches leave it true.
		boolean retry = true;
		Boolean b = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);

		boolean sent = (b != null && b.booleanValue());

		// Checks run in order: the count limit first, then the two sets, matched by exact class so
		// subclasses of SocketException are not found. With maxRetries 3, failures on executions 1
		// to 3 may retry and the fourth stops.
		if (executionCount > maxRetries) {
			retry = false;
		} else if (NON_RETRYABLE_EXCEPTIONS.contains(exception.getClass())) {
			retry = false;
		} else if (RETRYABLE_EXCEPTIONS.contains(exception.getClass())) {
			retry = true;
		} else if (!sent) {
			retry = true;
		}

		if (retry) {
			HttpUriRequest currentReq = (HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);

			// Without a current request in the context the retry is refused.
			if (currentReq == null) {
				retry = false;
			}
		}

		if (retry) {
			// SystemClock.sleep blocks the calling thread for 500 ms and ignores interrupts.
			SystemClock.sleep(RETRY_DELAY_MS);
		} else {
			exception.printStackTrace();
		}

		return retry;
	}

}
