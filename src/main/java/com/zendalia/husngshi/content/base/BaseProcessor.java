/*
 * Pairs a request factory with its response handlers. execute builds a fresh request through
 * prepareTask, links it back to this processor, and queues it on the shared ThreadManager pool.
 */
package com.zendalia.husngshi.content.base;

import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.manager.ThreadManager;

import org.apache.http.HttpResponse;

/**
 * Sends the request made by createTask and handles its answer. The handlers run on the worker
 * thread.
 */
public abstract class BaseProcessor {

    protected abstract Request createTask();

    public abstract void handleResponse(HttpResponse response);

    public abstract void handleError(HttpResponse response);

    public abstract void handleNetworkError();

    public void execute() {
        ThreadManager.getInstance().execute(prepareTask());
    }

    /** Frees what the processor holds; the base holds nothing, so this does nothing. */
    public void release() {
    }

    protected final Request prepareTask() {
        Request task = createTask();
        // BaseTask.run reports through this field, so a request that skipped this link would throw
        // NullPointerException on its first answer.
        task.setProcessor(this);
        return task;
    }
}
