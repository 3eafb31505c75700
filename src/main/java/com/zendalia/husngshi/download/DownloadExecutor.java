/*
 * A single shared thread pool runs download tasks: callers reach it through getInstance, submit
 * work with execute and may pull back a task that is still queued with cancel.
 */
package com.zendalia.husngshi.download;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
 * 下载线程池
 */
public class DownloadExecutor {

    private ThreadPoolExecutor executor;
    private int keepAliveTime = 1;
    private TimeUnit keepAliveUnit = TimeUnit.HOURS;
    /**
     * Core and maximum sizes are equal, so the pool keeps a fixed count, e.g. 9 threads on a
     * 4-core device; extra tasks wait in the unbounded queue.
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private int maxPoolSize = corePoolSize;
    private static DownloadExecutor INSTANCE = new DownloadExecutor();

    private DownloadExecutor() {
        executor = new ThreadPoolExecutor(
                corePoolSize, maxPoolSize, keepAliveTime, keepAliveUnit, 
                new LinkedBlockingQueue<Runnable>(), 
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
    }

    public static DownloadExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable run) {
        if (run != null) {            
        	executor.execute(run);
        }
    }
    
    /**
     * remove only takes out a task still waiting in the queue; one already running keeps running.
     */
    public void cancel(Runnable run) {
        if(run != null)
            executor.remove(run);
    }
}
