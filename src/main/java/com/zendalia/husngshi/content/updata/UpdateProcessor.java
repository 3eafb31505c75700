/*
 * Runs the update-check request from UpdateNetTask and turns the response into one callback call.
 * A parsed body with has_new_version 1 calls onUpdateFound; any other parsed value calls
 * onNoUpdate; an unreadable body, an HTTP error or a network error all call onCheckFailed. Without
 * a callback, responses are ignored.
 */
package com.zendalia.husngshi.content.updata;

import android.content.Context;
import android.util.Log;

import com.zendalia.husngshi.content.base.QueuedProcessor;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.NetworkUtils;

import org.apache.http.HttpResponse;

public class UpdateProcessor extends QueuedProcessor {

    /**
     * These values are compared with TextUtils.equals by AppUpdateManager and UpdateResultCallback
     * to decide how a result is shown.
     */
    public static final String TYPE_MANUAL = "manu";
    public static final String TYPE_AUTO = "auto";
    Logger logger = Logger.getLogger("HjAppUpdateProcessor");
    private String checkType; // 检查类型，手动/自动检查
    private UpdateCallback callback;

    public UpdateProcessor(Context context, String checkType,
            UpdateCallback callback) {
        super(context);
        this.checkType = checkType;
        this.callback = callback;
    }

    @Override
    public void handleResponse(HttpResponse resp) {//服务器返回message
        if (callback != null) {
            UpdateInfoParser parser = new UpdateInfoParser();

            // The body is read once and parsed; a null result means it could not be read as update
            // info.
            HjAppUpdateInfo updateInfo = parser.parseUpdateInfo(NetworkUtils.readResponse(resp));
            if (updateInfo != null) {
                int hasUpgrade = updateInfo.getHas_new_version();
                logger.info(updateInfo.toString());
                // Only 1 counts as an update; 0 or any other number is treated as no update.
                if (hasUpgrade == 1) { // 有更新，进入到更新提示
                    callback.onUpdateFound(updateInfo);

                } else {
                    //无更新
                    callback.onNoUpdate();
                }
            } else {
                callback.onCheckFailed();

            }
        }
    }

    @Override
    public void handleError(HttpResponse resp) {
        // An HTTP error reaches the callback in the same way as an unreadable body.
        if (callback != null) {
            callback.onCheckFailed();
            Log.e("Main","onErrorReceived");
        }
    }

    @Override
    public void handleNetworkError() {
        if (callback != null) {
            callback.onCheckFailed();
            Log.e("Main","onNetworkError");
            
        }

    }

    // 创建请求任务
    @Override
    protected Request createTask() {
        // checkType is passed through to each new request task.
        return new UpdateNetTask(context, checkType);
    }

}
