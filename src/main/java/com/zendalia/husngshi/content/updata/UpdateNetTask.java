/*
 * Describes the update-check request for BaseTask: the URL is CHECK_UPDATE_URL with the public
 * parameters added by ContentFetcher, no extra headers are set, and the request mode is singlenew.
 */
package com.zendalia.husngshi.content.updata;

import android.content.Context;

import com.zendalia.husngshi.content.base.BaseTask;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;

import org.apache.http.client.methods.HttpUriRequest;

public class UpdateNetTask extends BaseTask {
    private final String taskName = "HjAppUpdateNetTask";

    public UpdateNetTask(Context context, String checkType) {
        super(context);

        // Keeps the application context, so the task holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Adds no headers beyond what BaseTask sets.
     */
    @Override
    protected void setRequestHeaders(HttpUriRequest request) {
    }

    @Override
    public String getName() {
        return taskName;
    }

    @Override
    protected Request.RequestMode getMode() {
        return Request.RequestMode.singlenew;
    }

    @Override
    protected String buildUrl() {
        return ContentFetcher.getInstance(context).addPublicParams(
                ApiUrls.CHECK_UPDATE_URL);
    }

}
