/*
 * Runs submitted Runnables strictly in order on at most one pool thread. As a Runnable itself, it
 * sends the activation report only while the stored STRATEGY_ACTIVE flag is false.
 */
package com.zendalia.husngshi.content.core.task;

import android.content.Context;

import com.zendalia.husngshi.content.callback.RequestCallback;
import com.zendalia.husngshi.content.net.HttpTask;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.StrategyConstants;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the start-up tasks one after another on its own thread. As a task itself it sends the
 * activation report, at each start until the server has taken it once.
 */
public class TaskManager implements Runnable, RequestCallback {
    Logger log = Logger.getLogger("TaskManager");
    private final Context context;
    /**
     * One core and one maximum thread with an unbounded queue, so tasks never overlap and never
     * get rejected.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public TaskManager(Context context) {
        this.context = context;
        // The idle thread ends after 30 seconds, and the pool starts a new one on the next
        // addTask.
        executor.allowCoreThreadTimeOut(true);
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }

    @Override
    public void run() {
        if (!PrefsUtils.getBoolean(StrategyConstants.STRATEGY_ACTIVE, false)) {
            // HttpTask sends on ThreadManager's pool, so this run returns at once and does not
            // hold up the next queued task.
            new HttpTask(context, ApiUrls.ACTIVATE_URL, this).start();
        }
    }

    @Override
    public void onSuccess(String response) {
        // Runs on the main thread. Once set, later runs skip the report entirely.
        PrefsUtils.putBoolean(StrategyConstants.STRATEGY_ACTIVE, true);
    }

    @Override
    public void onFailure(String error, int status) {
        // The flag stays false, so the next run tries again.
        log.warn("activate report failed, status = " + status);
    }
}
