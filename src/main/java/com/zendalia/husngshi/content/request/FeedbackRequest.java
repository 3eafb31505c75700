/*
 * An HttpTask whose anonymous RequestCallback adapts the generic result to SubmitCallback. On
 * success the response body is dropped and only onSubmitFinish fires; on failure the error text
 * and number are passed through unchanged.
 */
package com.zendalia.husngshi.content.request;

import android.content.Context;

import com.zendalia.husngshi.content.callback.RequestCallback;
import com.zendalia.husngshi.content.net.HttpTask;
import com.zendalia.husngshi.content.net.SubmitCallback;

/**
 * Sends the feedback URL (its text, QQ and phone are in the query) with the public parameters.
 */
public class FeedbackRequest extends HttpTask {

    public FeedbackRequest(Context context, String url, final SubmitCallback callback) {
        super(context, url, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                callback.onSubmitFinish();
            }

            @Override
            public void onFailure(String error, int errorType) {
                callback.onSubmitError(error, errorType);
            }
        });
    }
}
