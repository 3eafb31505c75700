/*
 * As an HttpRequestInterceptor, this runs before each request is sent and offers gzip, unless the
 * caller already set its own Accept-Encoding header.
 */
package com.zendalia.husngshi.download;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 请求时声明接受gzip编码
 */
class RequestInterceptor implements HttpRequestInterceptor {

    @Override
    public void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
    }
}
