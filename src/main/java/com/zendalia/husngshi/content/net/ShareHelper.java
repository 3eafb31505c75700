package com.zendalia.husngshi.content.net;

import android.content.Context;

import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;
import com.zendalia.husngshi.util.Logger;

/**
 * Reports to the server that the QR code picture was saved to be shared.
 */
public class ShareHelper implements JsonCallback {
    Logger log = Logger.getLogger("ShareHelper");
    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void share() {
        new HttpRequest2(context, ContentFetcher.getInstance(context).addPublicParams(
                ApiUrls.QRCODE_URL), null, this).execute();
    }

    @Override
    public void onSuccess(String response) {
        log.info("qrcode report sent");
    }

    @Override
    public void onError(String error, int status) {
        log.warn("qrcode report failed, status = " + status);
    }
}
