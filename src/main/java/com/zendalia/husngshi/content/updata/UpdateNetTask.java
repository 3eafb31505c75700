package com.zendalia.husngshi.content.updata;

import android.content.Context;

import com.zendalia.husngshi.content.base.BaseTask;
import com.zendalia.husngshi.content.net.request.Request;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;

import org.apache.http.client.methods.HttpUriRequest;

public class UpdateNetTask extends BaseTask {
    private final String taskName = "HjAppUpdateNetTask";

    public UpdateNetTask(Context context, String checkType) {
        super(context);

        appContext = context.getApplicationContext();
    }

    @Override
    protected void configureRequest(HttpUriRequest request) {
    }

    @Override
    public String getTaskName() {
        return taskName;
    }

    @Override
    protected Request.RequestMode getRequestType() {
        return Request.RequestMode.singlenew;
    }

    @Override
    protected String getUrl() {
        return ContentFetcher.getInstance(appContext).addPublicParams(
                ApiUrls.CHECK_UPDATE_URL);
    }

}
