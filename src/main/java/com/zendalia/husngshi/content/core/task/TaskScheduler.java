/*
 * Collects start-up Runnables and, on start, forwards them in insertion order to TaskManager's
 * single-thread queue.
 */
package com.zendalia.husngshi.content.core.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up tasks: start hands them, in the order added, to the task manager, which runs them one
 * after another on its thread.
 */
public class TaskScheduler {
    private final TaskManager taskManager;
    /**
     * Kept after start, so a second start submits every task again.
     */
    private final List<Runnable> tasks = new ArrayList<Runnable>();

    public TaskScheduler(Context context, TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public void addTask(Runnable task) {
        tasks.add(task);
    }

    public void start() {
        for (Runnable task : tasks) {
            taskManager.addTask(task);
        }
    }
}
