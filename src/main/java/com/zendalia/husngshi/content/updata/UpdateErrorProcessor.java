/*
 * Sends an error-report request built by createTask through BaseProcessor and only logs the
 * outcome: the body of a good response, the status and body of a failed one, or a network error.
 * Nothing is returned to the caller and no UI is touched here.
 */
package com.zendalia.husngshi.content.updata;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.husngshi.content.base.BaseProcessor;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.NetworkUtils;

import org.apache.http.HttpResponse;

public class UpdateErrorProcessor extends BaseProcessor {
    Logger logger = Logger.getLogger("HjAppUpdateErrorProcessor");
    private Context context = null;
    private boolean showToast = false;

    public UpdateErrorProcessor(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    @Override
    public void handleResponse(HttpResponse resp) {
        // Empty and non-empty bodies are both logged at error level with different text.
        String errorMsg = NetworkUtils.readResponse(resp);

        if (!TextUtils.isEmpty(errorMsg)) {
            logger.error("发送统计成功  = " + errorMsg);
        } else {
            logger.error("数据为空 = " + errorMsg);
        }
    }

    @Override
    public void handleError(HttpResponse resp) {
        // Failed responses with an empty body are not logged.
        String errorMsg = NetworkUtils.readResponse(resp);

        if (!TextUtils.isEmpty(errorMsg)) {
            logger.error("request error + RequestCode = "
                    + resp.getStatusLine().getStatusCode() + "errorInfo = "
                    + errorMsg);
        }
    }

    @Override
    public void handleNetworkError() {
        logger.error("onNetworkError");
    }

    @Override
    protected Request createTask() {
        // showToast is no beta switch: the app's reports go to the release URL
        return new UpdateErrorTask(context, false);
    }

    @Override
    public void execute() {
        // Only delegates to BaseProcessor, which sends the request from createTask.
        super.execute();
    }

}
