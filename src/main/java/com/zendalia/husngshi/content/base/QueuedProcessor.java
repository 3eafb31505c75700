/*
 * Sends through a settable RequestExecutor when one is present, otherwise through the inherited
 * ThreadManager path.
 */
package com.zendalia.husngshi.content.base;

import android.content.Context;

import com.zendalia.husngshi.content.net.request.RequestExecutor;

/**
 * A processor whose requests wait in a RequestExecutor's queue, one at a time. Without an
 * executor it sends like any BaseProcessor.
 */
public abstract class QueuedProcessor extends BaseProcessor {
    protected Context context;
    private RequestExecutor executor;

    public QueuedProcessor(Context context) {
        this.context = context;
    }

    public void setExecutor(RequestExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void execute() {
        if (executor == null) {
            super.execute();
        } else {
            // prepareTask is used on both paths, so the request carries its processor either way.
            executor.execute(prepareTask());
        }
    }
}
