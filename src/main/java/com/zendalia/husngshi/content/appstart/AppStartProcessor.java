/*
 * Reads the JSON answer to the app-start report and, on error_code 0, copies its intervals,
 * switches, text and URLs into two stores. One is the "hj_Strategy_Statistics_time_setting"
 * preferences, whose editor is committed once at the end of handleResponse. The other is
 * PrefsUtils, which is written key by key. createTask hands the same preferences object to
 * AppStartTask. A changed splash icon URL is fetched through DownloadManager, and onStateChanged
 * saves that URL and sets is_splash only after the download reports it has finished.
 */
package com.zendalia.husngshi.content.appstart;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendalia.husngshi.content.base.BaseProcessor;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.download.DownloadInfo;
import com.zendalia.husngshi.download.DownloadManager;
import com.zendalia.husngshi.mode.AppInfo;
import com.zendalia.husngshi.mode.HjResponseInfo;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.NetworkUtils;
import com.zendalia.husngshi.util.PrefsUtils;

import org.apache.http.HttpResponse;

/**
 * Handles the app-start report response. It stores the intervals, switches and URLs the server
 * sends, and fetches a new splash image when its URL changes. It observes DownloadManager so it
 * can mark the splash ready once that download finishes.
 */
public class AppStartProcessor extends BaseProcessor implements
        DownloadManager.DownloadObserver {
    Logger log = Logger.getLogger("HjAppStartProcessor");
    private Context context = null;
    private SharedPreferences prefs = null;

    public AppStartProcessor(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(
                "hj_Strategy_Statistics_time_setting", Context.MODE_PRIVATE);
    }

    /**
     * 一天的毫秒数
     */
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24L;

    @Override
    protected Request createTask() {
        return new AppStartTask(context, prefs);
    }

    /**
     * Reused across downloads; its fixed id is how onStateChanged picks the splash download out of
     * all DownloadManager events.
     */
    private AppInfo splashApp;

    @Override
    public void handleResponse(HttpResponse response) {
        String result = NetworkUtils.readResponse(response);
        HjResponseInfo responseInfo = null;
        try {
            Gson gson = new Gson();
            // Gson throws on a malformed body, and the exception is only printed, so responseInfo
            // stays null and the warning branch runs.
            responseInfo = gson.fromJson(result, HjResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (responseInfo != null && responseInfo.getError_code() == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            // The server sends intervals in seconds, and they are stored in milliseconds; for
            // example, request_interval 3600 becomes 3,600,000.
            editor.putLong(
                    "hj_Strategy_Statistics_time_setting_request_intercal",
                    responseInfo.getRequest_interval() * 1000L);
            PrefsUtils.putLong("", responseInfo.getRequest_interval() * 1000L);
            PrefsUtils.putLong(
                    "update_package_interval",
                    responseInfo.getUpdate_package_interval() * 1000L);
            // Unlike the two intervals above, upload_package_interval is stored as received,
            // without scaling by 1000.
            PrefsUtils.putLong(
                    "hj_upapps_freq",
                    responseInfo.getUpload_package_interval());
            PrefsUtils.putInt("initad", responseInfo.getSsp_ad_switch());
            PrefsUtils.putInt("send_apps",
                    responseInfo.getUp_apps());
            // 获取游戏的MAX_REQUEST_ONEDAY
            long now = System.currentTimeMillis();
            long lastGetFilterGameTime = prefs
                    .getLong(
                            "hj_Strategy_Statistics_time_setting_get_logmax_time",
                            0);
            // The daily request cap is refreshed at most once per 86,400,000 ms. With no saved
            // time the default 0 makes the gap exceed a day, so the first response stores it. A
            // response 23 hours after the last refresh leaves the cap unchanged.
            if (now - lastGetFilterGameTime > ONE_DAY_MILLIS) {
                editor.putInt(
                        "hj_Strategy_Statistics_time_setting_max_request_oneday",
                        responseInfo.getMax_request_oneday());
                editor.putLong("hj_Strategy_Statistics_time_setting_get_logmax_time",
                        now);
            }
            editor.putString("hj_Strategy_Statistics_time_setting_about",
                    responseInfo.getAbout());
            editor.putString(
                    "hj_Strategy_Statistics_time_setting_game_package",
                    responseInfo.getGame_package());
            // Only the value 1 turns error-log reporting on; any other number stores false.
            editor.putBoolean(
                    "hj_Strategy_Statistics_time_setting_report_error_log",
                    (responseInfo.getReport_error_log()) == 1 ? true : false);
            editor.putString(
                    "hj_Strategy_Statistics_time_setting_share_url",
                    responseInfo.getShare_url());
            editor.putString(
                    "hj_Strategy_Statistics_time_setting_game_url",
                    responseInfo.getUpload_url());
            HjResponseInfo.SplashInfoBean splash = responseInfo.getSplash();
            PrefsUtils.putInt("is_compel_update",
                    responseInfo.getCompel_update());
            // openapp_splash_url is written only by onStateChanged, so it holds the icon of the
            // last splash whose download finished.
            String lastSplash = PrefsUtils.getString("openapp_splash_url",
                    "");
            // A missing splash block or an empty icon clears is_splash. A changed icon starts a
            // download but leaves is_splash alone until that download finishes. Click URL and
            // title are saved whenever a splash block exists, even with an empty icon.
            if (splash != null) {
                if (TextUtils.isEmpty(splash.icon)) {
                    PrefsUtils.putBoolean("is_splash", false);
                } else {
                    if (!TextUtils.equals(lastSplash, splash.icon)) {
                        downloadSplash(splash);
                    }
                }
                PrefsUtils.putString("open_splash_click", splash.click_url);
                PrefsUtils.putString("open_splash_title", splash.title);
            } else {
                PrefsUtils.putBoolean("is_splash", false);
            }
            // Values put through editor reach the file only here; the PrefsUtils values above are
            // stored by their own calls.
            editor.commit();
            log.info(responseInfo.toString());
            log.info("dayActive statistics success");
        } else {
            log.warn("not really dayActive!!!maybe network respond error!!!");
        }
    }

    private void downloadSplash(HjResponseInfo.SplashInfoBean splash) {
        DownloadManager.getInstance().addObserver(this);
        if (splashApp == null) {
            splashApp = new AppInfo();
        }
        // onStateChanged compares the fixed id 6713 with DownloadInfo.getAppId(); the icon URL
        // also serves as the download URL.
        splashApp.setId(6713);
        splashApp.setName("闪屏图片");
        splashApp.setIconUrl(splash.icon);
        splashApp.setDownloadUrl(splash.icon);
        DownloadManager.getInstance().startDownload(splashApp,
                context.getFilesDir() + "/" + "splash.png");
    }

    @Override
    public void handleError(HttpResponse response) {
        String errorInfo = NetworkUtils.readResponse(response);
        log.warn("onErrorReceived. 发送统计失败 StatusCode = "
                + response.getStatusLine().getStatusCode()
                + ";errorInfo = " + errorInfo);
    }

    @Override
    public void handleNetworkError() {
        log.warn("发送统计失败,onNetworkError");
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onStateChanged(DownloadInfo downloadInfo) {
        // Events for other downloads are ignored, and so are events arriving before downloadSplash
        // has created splashApp.
        if (splashApp != null && splashApp.getId() == downloadInfo.getAppId()) {
            // 状态 4：闪屏图片下载完成
            if (downloadInfo.getState() == DownloadManager.STATE_FINISHED) {
                PrefsUtils.putString("openapp_splash_url", splashApp.getIconUrl());
                PrefsUtils.putBoolean("is_splash", true);
            }
        }
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
    }

}
