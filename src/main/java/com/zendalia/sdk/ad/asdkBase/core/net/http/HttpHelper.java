/*
 * Sends GET and POST requests and ranged GET downloads through the Apache HTTP client, and wraps
 * each response in HttpResult. Every public request method builds a request, copies any headers
 * and hands it to execute. execute gets a client from HttpClientFactory, choosing it by whether
 * the URL starts with https, and retries failed attempts while the client's retry handler allows.
 * HttpResult keeps the response, client and request together so callers can read the status,
 * Location, length, stream or decoded text. Callers must then call close to abort the request and
 * release the stream, although getString closes by itself. If building or sending a request
 * throws, the method returns null instead of throwing.
 */
package com.zendalia.sdk.ad.asdkBase.core.net.http;

import android.text.TextUtils;

import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * 网络请求工具类 只支持get和Post请求,下载功能
 */
public class HttpHelper {
    /**
     * One response together with the client and request that produced it. The body stream is
     * fetched once and cached in mIn, and text read by getString is cached in mStr.
     */
    public static class HttpResult {
        private HttpResponse mResponse;
        private HttpClient mHttpClient;
        private HttpRequestBase mRequestBase;
        private InputStream mIn;
        private String mStr;

        public HttpResult(HttpResponse response, HttpClient client, HttpRequestBase requestBase) {
            mResponse = response;
            mHttpClient = client;
            mRequestBase = requestBase;
        }

        public String getLocation() {
            Header locationHeader = mResponse.getFirstHeader("Location");
            return locationHeader != null ? locationHeader.getValue() : null;
        }

        public int getCode() {
            StatusLine statusLine = mResponse.getStatusLine();
            return statusLine.getStatusCode();
        }

        /**
         * Reads the whole body into memory and decodes it as UTF-8. A non-empty result is cached,
         * so later calls return it without touching the stream. It returns null when the status is
         * 400 or above, when there is no stream, or when reading fails before mStr is set.
         */
        public String getString() {
            if (!TextUtils.isEmpty(mStr)) {
                return mStr;
            }
            InputStream is = getInputStream();
            if (is != null) {
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    byte[] result = baos.toByteArray();
                    mStr = new String(result, "utf-8");
                } catch (Exception e) {
                    HjAdLogUtils.w(e);
                } finally {
                    HjAdFileUtils.close(baos);
                    // The result is closed as soon as the body is read, so the stream from
                    // getInputStream cannot be read again afterwards.
                    close();
                }
            }
            return mStr;
        }

        /**
         * For status 400 and above this returns 0 without looking at the entity. Otherwise it
         * returns the entity's declared length, which the Apache contract makes negative when the
         * length is unknown.
         */
        public long getLenth() {
            long lenth = 0;
            if (getCode() < 400) {
                HttpEntity entity = mResponse.getEntity();
                lenth = entity.getContentLength();
            }
            return lenth;
        }

        /**
         * Fetches the entity content lazily, only on the first call and only for status below 400,
         * then caches it. It returns null for error statuses or if getContent throws.
         */
        public InputStream getInputStream() {
            if (mIn == null && getCode() < 400) {
                HttpEntity entity = mResponse.getEntity();
                try {
                    mIn = entity.getContent();
                } catch (Exception e) {
                    HjAdLogUtils.w(e);
                }
            }
            return mIn;
        }

        /**
         * Aborting the request drops its connection even if the body was not fully read. The
         * client pool then drops connections whose keep-alive has expired.
         */
        public void close() {
            if (mRequestBase != null) {
                mRequestBase.abort();
            }
            HjAdFileUtils.close(mIn);
            if (mHttpClient != null) {
                mHttpClient.getConnectionManager().closeExpiredConnections();
            }
        }

        /**
         * 状态码--->状态描述
         */
        public static String getMsgByEorroCode(int code) {
            // Codes below 300 give an empty string. For example, 404 falls in the 4xx branch and
            // maps to index 4, giving "客户端错误:404----->未找到". A code past its array, such as 418,
            // gets only the prefix and the number.
            String resultMsg = "";
            if (300 <= code && code < 400) {
                resultMsg = "重定向:" + code;
                if (code - 300 < httpCode3XXs.length) {
                    resultMsg += "----->" + httpCode3XXs[code - 300];
                }
            }
            if (400 <= code && code < 500) {
                resultMsg = "客户端错误:" + code;
                if (code - 400 < httpCode4XXs.length) {
                    resultMsg += "----->" + httpCode4XXs[code - 400];
                }
            } else if (500 <= code) {
                resultMsg = "服务器错误:" + code;
                if (code - 500 < httpCode5XXs.length) {
                    resultMsg += "----->" + httpCode5XXs[code - 500];
                }
            }
            return resultMsg;
        }
    }

    /**
     * Indexed by status code minus 300, so 302 reads index 2.
     */
    private static final String[] httpCode3XXs = new String[] { "多选项", "永久地传送", "找到", "参见其他", "未改动", "使用代理", "", "暂时重定向" };

    // index = status code - 400
    private static final String[] httpCode4XXs = new String[] {
            "错误请求", "未授权", "要求付费", "禁止",
            "未找到", "不允许的方法", "不被采纳", "要求代理授权",
            "请求超时", "冲突", "过期的", "要求的长度",
            "前提不成立", "请求实例太大", "请求URI太大", "不支持的媒体类型",
            "无法满足的请求范围", "失败的预期"
            };

    // index = status code - 500
    private static final String[] httpCode5XXs = new String[] {
            "内部服务器错误", "未被使用", "网关错误", "不可用的服务",
            "网关超时", "HTTP版本未被支持"
            };

    /**
     * get请求
     */
    public static HttpResult get(String url) {
        return get(url, null);
    }

    public static HttpResult get(String url, HashMap<String, String> head) {
        try {
            // A null url throws here and the catch turns it into a null result. setHeader replaces
            // any header of the same name, so each map key yields exactly one header.
            HttpGet request = new HttpGet(url.trim());
            if (head != null && head.size() != 0) {
                Set<String> key = head.keySet();
                for (String str : key) {
                    request.setHeader(str, head.get(str));
                }
            }
            return execute(url, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public static HttpResult post(String url, byte[] b) {
        return post(url, b, null);
    }

    public static HttpResult post(String url, byte[] b, HashMap<String, String> head) {
        try {
            HttpPost request = new HttpPost(url.trim());
            if (head != null && head.size() != 0) {
                Set<String> key = head.keySet();
                for (String str : key) {
                    request.setHeader(str, head.get(str));
                }
            }
            // A null or empty body sends the POST with no entity at all.
            if (b != null && b.length != 0) {
                ByteArrayEntity ae = new ByteArrayEntity(b);
                request.setEntity(ae);
            }
            return execute(url, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only 302 is followed, by a fresh download of the Location URL from offset 0, and this
     * repeats for each 302 in a row. Other 3xx codes come back to the caller as they are.
     */
    public static HttpResult download(String url) {
        HttpResult result = download(url, 0);
        if (result != null && result.getCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            String rUrl = result.getLocation();
            if (!TextUtils.isEmpty(rUrl)) {
                result = download(rUrl);
            }
        }
        return result;
    }

    public static HttpResult download(String url, long pos) {
        HttpResult result = null;
        try {
            HttpGet httpGet = new HttpGet(url.trim());
            // A positive pos asks the server for the bytes from pos onward, so a partial download
            // can resume. Zero or negative sends a plain GET.
            if (pos > 0) {
                httpGet.addHeader("Range", "bytes=" + pos + " - ");
            }
            result = execute(url, httpGet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loops until a response arrives or the retry handler refuses. It returns null only when the
     * handler gives up.
     */
    private static HttpResult execute(String url, HttpRequestBase request) {
        AbstractHttpClient httpClient = null;
        HttpContext context = null;
        HttpResponse response = null;
        boolean retry = true;
        HttpResult result = null;
        boolean isHttps = url.startsWith("https://");
        httpClient = HttpClientFactory.create(isHttps);
        // One context serves all attempts, so the retry handler sees the same context each time.
        context = new SyncBasicHttpContext(new BasicHttpContext());
        HttpRequestRetryHandler handler = httpClient.getHttpRequestRetryHandler();
        int executionCount = 0;
        while (retry) {
            try {
                response = httpClient.execute(request, context);
                if (response == null) {
                    continue;
                }
                result = new HttpResult(response, httpClient, request);
                break;
            } catch (Exception e) {
                // retryRequest accepts only an IOException, so every failure is wrapped into one.
                // executionCount counts failed attempts: after the first failure the handler is
                // asked with count 1.
                IOException e1 = new IOException(e.getMessage());
                executionCount++;
                retry = handler.retryRequest(e1, executionCount, context);
            }
        }
        return result;
    }

    /**
     * Encodes value as UTF-8 URL form data, so a space becomes '+'.
     */
    public static String getEncodeValue(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "utf-8");
    }

}
