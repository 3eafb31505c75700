/*
 * Sends one report request and only logs the outcome. share() starts an HttpTask on QRCODE_URL
 * with this object as its RequestCallback. The server's answer comes back to onSuccess or
 * onFailure here and goes no further than the log.
 */
package com.zendalia.husngshi.content.net;

import android.content.Context;

import com.zendalia.husngshi.content.callback.RequestCallback;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.Logger;

/**
 * Reports to the server that the QR code picture was saved to be shared.
 */
public class ShareHelper implements RequestCallback {
    Logger log = Logger.getLogger("ShareHelper");
    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void share() {
        new HttpTask(context, ApiUrls.QRCODE_URL, this).start();
    }

    @Override
    public void onSuccess(String response) {
        log.info("qrcode report sent");
    }

    @Override
    public void onFailure(String error, int status) {
        log.warn("qrcode report failed, status = " + status);
    }
}
