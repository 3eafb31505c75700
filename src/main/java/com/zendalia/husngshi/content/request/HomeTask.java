/*
 * Treats requestParam as a complete URL, appends ContentFetcher's public parameters to it, and
 * sets no extra headers.
 */
package com.zendalia.husngshi.content.request;

import android.content.Context;

import com.zendalia.husngshi.content.base.BaseTask;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.util.ContentFetcher;

import org.apache.http.client.methods.HttpUriRequest;

public class HomeTask extends BaseTask {
    private String requestParam;
    
    public HomeTask(Context context, String requestParam) {
        super(context);
        this.requestParam = requestParam;
        
    }

    private static final String TASK_NAME = "HomeTask";

    @Override
    protected Request.RequestMode getMode() {
        return Request.RequestMode.addnew;
    }

    @Override
    public String getName() {
        return TASK_NAME;
    }

    @Override
    protected String buildUrl() {
        
        // context is the field inherited from BaseTask; this class keeps no context of its own.
        return ContentFetcher.getInstance(context).addPublicParams(requestParam);
    }

    @Override
    protected void setRequestHeaders(HttpUriRequest req) {
    }

}
