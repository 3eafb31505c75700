/*
 * Three static helpers fetch a URL, each with a fresh DefaultHttpClient: fetchString reads the
 * whole body into a UTF-8 string, while openStream and openStreamFrom return a ResponseHolder that
 * keeps client, request and response together so the caller can read the body as a stream and
 * later close it. openStreamFrom adds a Range header to resume a partial download. Each helper
 * prints the stack trace and returns null when the request throws.
 */
package com.zendalia.husngshi.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * Http读取类，主要的HttpResponse读取类
 */
public class HttpFetcher {

    final static private String TAG = HttpFetcher.class.getSimpleName();

    /**
     * 
     * @param url
     *            请求的url
     * @return 失败时为null
     */
    public static String fetchString(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        // The loop makes one pass: success and a status of 300 or above both break, and an
        // exception clears retry.
        boolean retry = true;
        String content = null;
        while (retry == true) {
            try {
                HttpResponse response = httpClient.execute(httpGet);
                // Any status of 300 or above, redirects included, leaves content null, the same
                // result an I/O failure gives.
                if (response.getStatusLine().getStatusCode() >= 300)
                    break;
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int size;
                while ((size = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, size);
                    baos.flush();
                }
                byte[] bytes = baos.toByteArray();
                // The bytes are decoded as UTF-8 whatever charset the response declares.
                content = new String(bytes, "UTF-8");
                is.close();
                baos.close();
                httpClient.getConnectionManager().closeExpiredConnections();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                retry = false;
            }
        }
        return content;
    }

    /**
     * 
     * @param url
     *            请求的url
     * @return 返回结果的封装对象, 失败时为null
     */
    public static ResponseHolder openStream(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        boolean retry = true;
        ResponseHolder responseHolder = null;
        while (retry == true) {
            try {
            	//请求的方式
                HttpResponse response = httpClient.execute(httpGet);
                // A null response sends the same request again, while a thrown exception ends the
                // loop with a null result.
                if (response == null)
                    continue;
                // Unlike fetchString, every status is wrapped, so the caller must check
                // getStatusCode; the body stream is opened only in getContentStream.
                responseHolder = new ResponseHolder(httpClient, httpGet, response);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                retry = false;
            }
        }
        return responseHolder;
    }
    
    /**
     * 
     * @param url
     *            请求的url
     * @param begin
     *            断点下载的起始位置, 不大于0时从头开始
     * @return 返回结果的封装对象, 失败时为null
     */
    public static ResponseHolder openStreamFrom(String url, long begin) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        // Range bytes=N- asks for everything from byte N on; e.g. begin 1048576 sends
        // bytes=1048576-. A server honouring it answers 206 with the rest, one ignoring it answers
        // 200 with the whole file, so the caller must check the status.
        if(begin > 0)
            httpGet.addHeader("Range", "bytes=" + begin + "-");
        
        boolean retry = true;
        ResponseHolder responseHolder = null;
        while (retry == true) {
            try {
                HttpResponse response = httpClient.execute(httpGet);
                if (response == null)
                    continue;
                responseHolder = new ResponseHolder(httpClient, httpGet, response);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                retry = false;
            }
        }
        
        return responseHolder;
    }

    /**
     * Owns one request's client, request, response and lazily opened body stream; close must be
     * called when done with them.
     */
    public static class ResponseHolder {
        private HttpClient client;
        private HttpGet request;
        private HttpResponse response;
        private InputStream stream;

        public ResponseHolder(HttpClient client, HttpGet request, HttpResponse response) {
            this.client = client;
            this.request = request;
            this.response = response;
        }

        public int getStatusCode() {
            return response.getStatusLine().getStatusCode();
        }
        //请求到的内容,返回的二进制数据
        public InputStream getContentStream() {
            // The stream is opened at most once and only for statuses under 300; for other
            // statuses, or when getContent throws, null is returned.
            if (stream == null && getStatusCode() < 300) {
                HttpEntity entity = response.getEntity();
                
                try {
					stream = entity.getContent(); 
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            
            return stream;
        }

        public void close() {
            if (request != null) {
                // Aborting before closing the stream shuts the connection down, so the rest of the
                // body is not read off the wire first.
                request.abort();
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (client != null) {
                client.getConnectionManager().closeExpiredConnections();
            }
        }

    }

}
