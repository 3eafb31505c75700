/*
 * Two-method callback through which a request hands back either its response body or an error
 * message with a status code.
 */
package com.zendalia.husngshi.content.net;

/**
 * HttpRequest's answer, on the main thread: the body of a 200 answer, or the body and status of
 * any other (the failure's message and -1 when the network fails).
 */
public interface JsonCallback {
    void onSuccess(String response);

    void onError(String error, int status);
}
