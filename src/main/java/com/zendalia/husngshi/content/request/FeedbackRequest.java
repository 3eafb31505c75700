package com.zendalia.husngshi.content.request;

import android.content.Context;

import com.zendalia.husngshi.content.net.HttpRequest2;
import com.zendalia.husngshi.content.net.JsonCallback;
import com.zendalia.husngshi.content.net.SubmitCallback;
import com.zendalia.husngshi.util.ContentFetcher;

/**
 * Sends the feedback URL (its text, QQ and phone are in the query) with the public parameters.
 */
public class FeedbackRequest implements JsonCallback {
    private final HttpRequest2 request;
    private final SubmitCallback callback;

    public FeedbackRequest(Context context, String url, SubmitCallback callback) {
        this.callback = callback;
        request = new HttpRequest2(context,
                ContentFetcher.getInstance(context).addPublicParams(url), null, this);
    }

    public void start() {
        request.execute();
    }

    @Override
    public void onSuccess(String response) {
        callback.onSubmitFinish();
    }

    @Override
    public void onError(String error, int status) {
        callback.onSubmitError(error, status);
    }
}
