/*
 * Supplies the report URL, header, name and mode that BaseTask uses to send the app-start report
 * whose answer AppStartProcessor handles.
 */
package com.zendalia.husngshi.content.appstart;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.husngshi.content.base.BaseTask;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 应用启动时的上报请求
 */
public class AppStartTask extends BaseTask {

    private Context appContext = null;

    private static final String TASK_NAME = "HjAppStartTask";

    private SharedPreferences prefs;

    public AppStartTask(Context context, SharedPreferences prefs) {
        super(context);
        // buildUrl passes this application context to ContentFetcher.getInstance.
        this.appContext = context.getApplicationContext();
        this.prefs = prefs;
    }

    @Override
    protected String buildUrl() {
        String url = String.format(ApiUrls.OPEN_APK_REPORT_URL);

        // The fixed report URL gets ContentFetcher's shared public parameters appended.
        return ContentFetcher.getInstance(appContext).addPublicParams(url);
    }

    @Override
    protected void setRequestHeaders(HttpUriRequest req) {
        req.setHeader("Content-type", "application/x-www-form-urlencoded");
    }

    @Override
    public String getName() {
        return TASK_NAME;
    }

    @Override
    protected Request.RequestMode getMode() {
        return Request.RequestMode.addnew;
    }
}
