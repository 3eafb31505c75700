/*
 * Process-wide pool for background Runnables, created eagerly when the class loads. Callers submit
 * work through execute and get no Future back.
 */
package com.zendalia.husngshi.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
 * The app's background thread pool
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();
    private final ThreadPoolExecutor executor;

    private ThreadManager() {
        // The pool has a fixed size of twice the core count plus one, for example 9 threads on 4
        // cores. With an unbounded queue, extra tasks wait rather than growing the pool, and idle
        // threads exit after 30 seconds.
        int size = Runtime.getRuntime().availableProcessors() * 2 + 1;
        executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable run) {
        // A null Runnable is ignored rather than passed to the executor.
        if (run != null) {
            executor.execute(run);
        }
    }
}
