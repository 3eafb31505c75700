/*
 * Background task that requests the ad's click-tracking URL, following 302 redirects, and passes
 * the returned JSON to GDTpatch.appendDownLoadInfo, which rewrites the ad. The listener gets the
 * updated ad on success and null on any failure. When clkurl does not match isGDTUrl, the listener
 * is never called.
 */
package com.zendalia.sdk.ad.asdkBase.core.patch;

import android.text.TextUtils;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.schedule.HjTask;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;

import java.net.HttpURLConnection;

public class GDTDownloadAppTask implements HjTask {
    private AbsHjAd.Ad adInfo;
    private GDTClickTracListener listener;

    public GDTDownloadAppTask(AbsHjAd.Ad adInfo, GDTClickTracListener listener) {
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The check is on clkurl, but the request goes to GDTClickTrac, which
        // GDTpatch.appendGDTClickTrac fills from clkurl beforehand.
        if (GDTpatch.isGDTUrl(adInfo.clkurl)) {
            if (getJson(adInfo.GDTClickTrac)) {
                listener.onGDTClickTracBack(adInfo);// success
            } else {
                listener.onGDTClickTracBack(null);// fail
            }
        }

    }

    /**
     * Recurses on each 302 with its Location. Every hop's result is closed in finally, even after
     * getString has closed it. It returns true only for a 200 whose non-empty body
     * appendDownLoadInfo accepts.
     */
    private boolean getJson(String url) {
        HttpHelper.HttpResult result = null;
        try {
            result = HttpHelper.get(url);
            if (result != null) {
                int code = result.getCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    String jsondata = result.getString();
                    if (!TextUtils.isEmpty(jsondata) && GDTpatch.appendDownLoadInfo(adInfo, jsondata)) {
                        return true;
                    }
                } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                    String rUrl = result.getLocation();
                    if (!TextUtils.isEmpty(rUrl)) {
                        return getJson(rUrl);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return false;
    }

    @Override
    public LaunchMode getLaunchMode() {
        return LaunchMode.ADD_NEW;
    }

    @Override
    public String getName() {
        return "GDTDownloadApp";
    }

}
