/*
 * Adapts HttpRequest's JsonCallback to a RequestCallback for a GET with the public parameters.
 * Both callbacks arrive on the main thread.
 */
package com.zendalia.husngshi.content.net;

import android.content.Context;

import com.zendalia.husngshi.content.callback.RequestCallback;
import com.zendalia.husngshi.util.ContentFetcher;

/**
 * Gets url with the public parameters and hands the body to a RequestCallback.
 */
public class HttpTask implements JsonCallback {
    private final HttpRequest request;
    private final RequestCallback callback;

    public HttpTask(Context context, String url, RequestCallback callback) {
        this.callback = callback;
        // The public parameters are added once here, so every start of this task uses the same
        // URL.
        request = new HttpRequest(context,
                ContentFetcher.getInstance(context).addPublicParams(url), null, this);
    }

    public void start() {
        request.execute();
    }

    @Override
    public void onSuccess(String response) {
        callback.onSuccess(response);
    }

    @Override
    public void onError(String error, int status) {
        // The status passes through unchanged, so -1 reaches the caller as the no-network case.
        callback.onFailure(error, status);
    }
}
