/*
 * Pairs with RequestInterceptor. After a response arrives, it checks the entity's Content-Encoding
 * elements. If any of them names gzip, ignoring case, it swaps in a GzipDecompressingEntity so
 * readers get uncompressed bytes.
 */
package com.zendalia.husngshi.download;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * gzip编码的响应交给GzipDecompressingEntity解压
 */
class ResponseInterceptor implements HttpResponseInterceptor {

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // A response without an entity, or without a Content-Encoding header, passes through
        // unchanged.
        Header encoding = entity == null ? null : entity.getContentEncoding();
        if (encoding != null) {
            for (HeaderElement element : encoding.getElements()) {
                if ("gzip".equalsIgnoreCase(element.getName())) {
                    response.setEntity(new HttpClientFactory.GzipDecompressingEntity(entity));
                    return;
                }
            }
        }
    }
}
