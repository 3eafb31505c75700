/*
 * Builds its URL the same way as HomeTask, under the name "RequestIndarTast": requestParam is the
 * full URL and only public parameters are appended.
 */
package com.zendalia.husngshi.content.request;

import android.content.Context;

import com.zendalia.husngshi.content.base.BaseTask;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.util.ContentFetcher;

import org.apache.http.client.methods.HttpUriRequest;

public class IndarRequestTask extends BaseTask {
    private String requestParam;
    
    public IndarRequestTask(Context context, String requestParam) {
        super(context);
        this.requestParam = requestParam;
        
    }


    @Override
    protected Request.RequestMode getMode() {
        return Request.RequestMode.addnew;
    }

    @Override
    public String getName() {
        return "RequestIndarTast";
    }

    @Override
    protected String buildUrl() {
        
        return ContentFetcher.getInstance(context).addPublicParams(requestParam);
    }

    /**
     * No headers are added, unlike the statistics tasks, which set a form-encoded content type.
     */
    @Override
    protected void setRequestHeaders(HttpUriRequest req) {
    }
    

}
