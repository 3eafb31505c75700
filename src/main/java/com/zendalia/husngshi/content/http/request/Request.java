/*
 * Base Runnable for processor requests. It carries the processor that receives its answer, a name,
 * and a mode telling whether it is single.
 */
package com.zendalia.husngshi.content.http.request;

import com.zendalia.husngshi.content.base.BaseProcessor;

/**
 * One request of a processor. It runs on a worker thread and hands its answer to the processor.
 */
public abstract class Request implements Runnable {

    /**
     * addnew: every request is sent; singlenew: a newer request of the same name replaces one
     * still waiting in a RequestExecutor.
     */
    public enum RequestMode {
        addnew, singlenew
    }

    /**
     * Set by BaseProcessor.prepareTask before the request is queued; BaseTask.run relies on it.
     */
    protected BaseProcessor processor;

    public void setProcessor(BaseProcessor processor) {
        this.processor = processor;
    }

    public abstract String getName();

    protected abstract RequestMode getMode();

    /**
     * Final so that singleness always follows getMode.
     */
    public final boolean isSingle() {
        return getMode() == RequestMode.singlenew;
    }
}
