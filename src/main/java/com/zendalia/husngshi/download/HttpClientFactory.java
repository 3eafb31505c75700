/*
 * Builds Apache HttpClient instances that all share one set of tuned parameters: createParams
 * fixes timeouts, buffer size, HTTP/1.1 and a connection limit, and addInterceptors attaches the
 * request and response interceptors plus a RetryHandler allowing three retries. createClient can
 * back the client with a thread-safe connection manager over plain http and https schemes, and
 * createRequest chooses POST or GET by whether a body is given. Two nested helpers go with it: an
 * SSL socket factory that builds its own TLS context, and an entity wrapper that decompresses gzip
 * bodies.
 */
package com.zendalia.husngshi.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 
 * 创建配置好参数和拦截器的HttpClient
 * 
 */
public class HttpClientFactory {

    /**
     * 设置到HttpParams的最大连接数
     */
    private static final int MAX_CONNECTIONS = 10;

    /**
     * 设置到HttpParams的连接超时, ms
     */
    private static final int CONNECT_TIMEOUT_MS = 2000; // ms

    /**
     * 设置到HttpParams的读取超时时间
     */
    private static final int SOCKET_TIMEOUT_MS = 4000;

    /**
     * 设置到HttpParams的Socket缓存大小
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * 设置到Retry中
     */
    private static final int MAX_RETRIES = 3;

    /**
     * 请求头名称 Accept-Encoding
     */
    private static final String ACCEPT_ENCODING_HEADER = "Accept-Encoding";

    /**
     * gzip编码
     */
    private static final String GZIP_ENCODING = "gzip";

    
    /**
     * @return 　配置好参数和拦截器的HttpClient
     */
    public static DefaultHttpClient createClient(boolean registerAsDefault) {
    		
        HttpParams params = createParams();

        DefaultHttpClient httpClient;
        // With registerAsDefault true the client gets a ThreadSafeClientConnManager, so several
        // threads can share one client up to MAX_CONNECTIONS; otherwise DefaultHttpClient sets up
        // its default manager from the same params.
        if (registerAsDefault) {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(cm, params);
        } else {
            httpClient = new DefaultHttpClient(params);
        }

        // Interceptors and the retry handler are added after construction, so both branches end up
        // with the same ones.
        addInterceptors(httpClient);

        return httpClient;
    }

    /**
     * @return entity不为null时带entity的POST，否则GET
     */
    public static HttpUriRequest createRequest(String url, HttpEntity entity) {
        if (entity != null) {
            HttpPost post = new HttpPost(url);
            post.setEntity(entity);
            return post;
        }
        return new HttpGet(url);
    }

    private static HttpParams createParams() {
        HttpParams params = new BasicHttpParams();

        // Stale checking is off, which skips a check before each request on a reused connection; a
        // connection the server has already closed then fails on the request itself and goes to
        // the retry handler.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
        HttpConnectionParams.setSocketBufferSize(params, BUFFER_SIZE);
        HttpConnectionParams.setTcpNoDelay(params, true);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // With expect-continue on, a POST sends its headers first and waits for the server's 100
        // Continue before the body.
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

        // Redirects are not followed, so a 3xx response reaches the caller as it is.
        HttpClientParams.setRedirecting(params, false);

        // This timeout is the wait for a free pooled connection, reusing the 2000 ms connect
        // value; since the per-route and total limits are both 10, one host can take every
        // connection.
        ConnManagerParams.setTimeout(params, CONNECT_TIMEOUT_MS);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS));
        ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);

        return params;
    }

    private static void addInterceptors(DefaultHttpClient httpClient) {
        httpClient.addRequestInterceptor(new RequestInterceptor());
        httpClient.addResponseInterceptor(new ResponseInterceptor());
        httpClient.setHttpRequestRetryHandler(new RetryHandler(MAX_RETRIES));
    }

    /**
     * 对非正式证书开启以信任模式
     */
    static class TrustAllSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustAllSocketFactory(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            TrustManager tm = new TrustAllManager(this); // 自定义的TrustManager类
            sslContext.init(null, new TrustManager[] { tm }, null);
        }

        /**
         * Layered sockets wrap an already connected plain socket; autoClose says whether closing
         * the SSL socket also closes that one.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * 用于解压数据
     */
    static class GzipDecompressingEntity extends HttpEntityWrapper {
        public GzipDecompressingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent() throws IOException {
            // Each call wraps the inner stream in a fresh GZIPInputStream, which reads the gzip
            // header on construction and throws IOException if the body is not gzip.
            return new GZIPInputStream(wrappedEntity.getContent());
        }

        /**
         * -1 means unknown length, because the decompressed size differs from the wrapped entity's
         * compressed length; e.g. a 1 KB gzip body can expand to 10 KB.
         */
        @Override
        public long getContentLength() {
            return -1;
        }
    }
}
