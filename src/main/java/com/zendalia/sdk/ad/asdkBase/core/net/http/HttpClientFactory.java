/*
 * Builds an Apache DefaultHttpClient with 10-second connect and read timeouts, automatic redirects
 * turned off, and a retry handler that allows up to two retries after an I/O failure.
 */
package com.zendalia.sdk.ad.asdkBase.core.net.http;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * 创建HttpHelper使用的HttpClient
 */
public class HttpClientFactory {

    private static final int TIMEOUT = 10 * 1000;
    /**
     * 失败后最多再试的次数
     */
    private static final int MAX_RETRIES = 2;

    /**
     * The isHttps argument does not change the client that is built.
     */
    public static AbstractHttpClient create(boolean isHttps) {
        // http和https都在DefaultHttpClient的默认SchemeRegistry中
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        // 302由HttpHelper.download自己处理
        HttpClientParams.setRedirecting(params, false);
        DefaultHttpClient client = new DefaultHttpClient(params);
        client.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
            @Override
            public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
                // executionCount is 1 at the first failure, so failures 1 and 2 retry and the
                // third stops: three attempts at most.
                return executionCount <= MAX_RETRIES;
            }
        });
        return client;
    }
}
