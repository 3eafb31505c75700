/*
 * Completion contract for HttpTask, used by SyncTask and TaskManager.
 */
package com.zendalia.husngshi.content.callback;

/**
 * HttpTask's answer: the body on success, else the error and its HTTP status (-1: no network).
 */
public interface RequestCallback {
    void onSuccess(String data);

    void onFailure(String error, int errorType);
}
