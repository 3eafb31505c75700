package com.zendalia.husngshi.content.core.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.husngshi.content.net.HttpRequest2;
import com.zendalia.husngshi.content.net.JsonCallback;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.StrategyConstants;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the start-up tasks one after another on its own thread. As a task itself it sends the
 * activation report, at each start until the server has taken it once.
 */
public class TaskManager implements Runnable, JsonCallback {
    Logger log = Logger.getLogger("TaskManager");
    private final Context context;
    private final SharedPreferences prefs;
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public TaskManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(StrategyConstants.STRATEGY_SETTINGS,
                Context.MODE_PRIVATE);
        executor.allowCoreThreadTimeOut(true);
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }

    @Override
    public void run() {
        if (!prefs.getBoolean(StrategyConstants.STRATEGY_ACTIVE, false)) {
            new HttpRequest2(context, ContentFetcher.getInstance(context).addPublicParams(
                    ApiUrls.ACTIVATE_URL), null, this).execute();
        }
    }

    @Override
    public void onSuccess(String response) {
        prefs.edit().putBoolean(StrategyConstants.STRATEGY_ACTIVE, true).apply();
    }

    @Override
    public void onError(String error, int status) {
        log.warn("activate report failed, status = " + status);
    }
}
