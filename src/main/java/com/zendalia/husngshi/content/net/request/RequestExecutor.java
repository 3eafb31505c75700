/*
 * Queues Request objects on a single worker thread so they run in arrival order. For requests
 * marked single, it first drops any queued duplicates before adding the new one.
 */
package com.zendalia.husngshi.content.net.request;

import android.content.Context;

import com.zendalia.husngshi.content.http.request.Request;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests one after another on its own thread. A singlenew request takes the place of a
 * waiting request of the same name.
 */
public class RequestExecutor {
    /**
     * One core thread and one maximum thread with an unbounded queue, so tasks never run in
     * parallel and execute never rejects for lack of room.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public RequestExecutor(Context context) {
        // Lets the single thread exit after 30 idle seconds; the next execute starts a new one.
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(Request request) {
        if (request.isSingle()) {
            // Only tasks still waiting in the queue are removed; a same-named request that is
            // already running keeps going. The cast requires every queued Runnable to be a
            // Request.
            for (Runnable waiting : executor.getQueue()) {
                if (request.getName().equals(((Request) waiting).getName())) {
                    executor.remove(waiting);
                }
            }
        }
        executor.execute(request);
    }
}
