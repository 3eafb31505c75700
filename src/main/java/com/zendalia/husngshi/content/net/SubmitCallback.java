/*
 * Callback a caller implements to learn whether a feedback submission finished or failed.
 */
package com.zendalia.husngshi.content.net;

/**
 * FeedbackRequest's answer, on the main thread.
 */
public interface SubmitCallback {
    void onSubmitFinish();

    void onSubmitError(String message, int state);
}
