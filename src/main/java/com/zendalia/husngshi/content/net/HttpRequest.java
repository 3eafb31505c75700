/*
 * Sends one request on ThreadManager's pool and delivers the status and body to JsonCallback on
 * the main thread. Status 200 is success; anything else, including -1 for an I/O failure, is an
 * error.
 */
package com.zendalia.husngshi.content.net;

import android.content.Context;
import android.os.Handler;

import com.zendalia.husngshi.download.HttpClientFactory;
import com.zendalia.husngshi.manager.ThreadManager;
import com.zendalia.husngshi.util.NetworkUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts entity (a form) to url, or gets url when entity is null, on the background pool.
 */
public class HttpRequest implements Runnable {
    private final String url;
    private final HttpEntity entity;
    private final JsonCallback callback;
    private final Handler handler;

    public HttpRequest(Context context, String url, HttpEntity entity, JsonCallback callback) {
        this.url = url;
        this.entity = entity;
        this.callback = callback;
        // The handler is bound to the main looper when the request is constructed, so callbacks
        // land on the main thread whichever thread created this request.
        handler = new Handler(context.getMainLooper());
    }

    public void execute() {
        ThreadManager.getInstance().execute(this);
    }

    @Override
    public void run() {
        HttpUriRequest request = HttpClientFactory.createRequest(url, entity);
        DefaultHttpClient client = HttpClientFactory.createClient(false);
        int status;
        String body;
        try {
            HttpResponse response = client.execute(request);
            status = response.getStatusLine().getStatusCode();
            body = NetworkUtils.readResponse(response);
        } catch (IOException e) {
            // -1 marks an I/O failure, and the exception text becomes the error body.
            status = -1;
            body = e.toString();
        } finally {
            // Shuts down on both paths, after the body has been read.
            client.getConnectionManager().shutdown();
        }
        // Final copies let the posted Runnable capture the values.
        final int code = status;
        final String result = body;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only exactly 200 succeeds. A 404, for example, reaches onError with its body and
                // 404.
                if (code == HttpStatus.SC_OK) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result, code);
                }
            }
        });
    }
}
