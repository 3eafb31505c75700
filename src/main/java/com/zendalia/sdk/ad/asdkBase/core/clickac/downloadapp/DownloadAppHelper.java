/*
 * Ties one ad's app download to the shared DownloadManager and turns the manager's state
 * broadcasts into listener callbacks. The static download methods register the helper as an
 * observer only from a resting state (none, error or downloaded), start the manager's download of
 * the helper's AppInfo, and mark the helper as waiting. The manager sends every state change to
 * every registered helper, so each helper checks the package name before it reacts. After
 * completion (delayed), failure or install, the cleanup task drops the helper from the static
 * per-ad registry and unregisters it from the manager.
 */
package com.zendalia.sdk.ad.asdkBase.core.clickac.downloadapp;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.schedule.ThreadManager;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.KeyUtil;
import com.zendalia.sdk.ad.asdkBase.core.patch.GDTpatch;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DownloadAppHelper implements DownloadManager.DownloadObserver {
    private AbsHjAd.Ad ad;
    private AppInfo appInfo;
    private DownLoadStateChangListener listener;
    /**
     * Last DownloadManager state this helper has seen, starting at STATE_NONE. The download
     * methods re-register only from none, error or downloaded, and set it to STATE_WAITING after
     * starting.
     */
    private int load_state = 0;

    /**
     * Helpers keyed by ad UUID, so repeated clicks on one ad reuse the same helper and its state.
     * Entries leave only through the cleanup task.
     */
    private static Map<String, DownloadAppHelper> helpers = new HashMap<String, DownloadAppHelper>();

    /**
     * Cleanup that forgets this helper, stops it receiving manager broadcasts, and removes its own
     * pending posting through HjUIUtils in case it was also scheduled with a delay.
     */
    private Runnable task = new Runnable() {

        @Override
        public void run() {
            helpers.remove(appInfo.getId());
            DownloadManager.getInstance().unRegisterObserver(DownloadAppHelper.this);
            HjUIUtils.removeCallbacks(this);
        }
    };

    /**
     * The ad UUID becomes the id that keys this helper in the registry, the click URL is what gets
     * fetched, the bundle is the package name the manager keys on, and the MD5 of the click URL
     * names the .apk file.
     */
    private DownloadAppHelper(AbsHjAd.Ad ad) {
        appInfo = new AppInfo();
        appInfo.setId(ad.adUUID);
        appInfo.setDownloadUrl(ad.clkurl);
        appInfo.setPackageName(ad.bundle);
        appInfo.setName(KeyUtil.getMD5(ad.clkurl));
        this.ad = ad;
    }

    /**
     * Helper for a bare URL with a random id and no ad or package name. It is never put in the
     * registry, and the given length becomes the size, so DownloadInfo.clone does not fall back to
     * the saved preference.
     */
    public DownloadAppHelper(String url, long contentLength) {
        super();
        appInfo = new AppInfo();
        appInfo.setId(UUID.randomUUID().toString());
        appInfo.setDownloadUrl(url);
        appInfo.setPackageName(null);
        appInfo.setName(KeyUtil.getMD5(url));
        appInfo.setSize(contentLength);
    }


    public void setListener(DownLoadStateChangListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDownloadStateChanged(DownloadInfo downloadInfo) {
        // Stored before the package check, so broadcasts for other apps also overwrite load_state.
        load_state = downloadInfo.getDownloadState();

        // 判断该app是否在load
        if (appInfo.getPackageName().endsWith(downloadInfo.getPackageName())) {
            if (load_state == DownloadManager.STATE_DOWNLOADING) { // 开始下载
                if (GDTpatch.isGDTDownload(ad)) {//开始下载上报，只用于广点通的下载
                    if (listener != null) {
                        listener.onStartDownLoadApp(this.ad);
                    }
                }
            } else if (load_state == DownloadManager.STATE_DOWNLOADED) { // 下载完毕
                HjAdLogUtils.i("app 下载成功");
                HjUIUtils.showToastSafe("下载成功！");
                DownloadManager dm = DownloadManager.getInstance();
                // 如果是假包名，下载完成后变为真包名并替换map中的key值
                if (appInfo.isFakepk) {
                    // The entry was stored under the placeholder name. It is removed, the AppInfo
                    // package name is updated from the downloaded file path, and it is stored
                    // again under the new name so install() and the install receiver can find it.
                    DownloadInfo info = dm.mDownloadMap.remove(appInfo.getPackageName());
                    if (info != null) {
                        appInfo.setPackageName4File(downloadInfo.getPath());
                        info.setPackageName(appInfo.getPackageName());
                        dm.mDownloadMap.put(appInfo.getPackageName(), info);
                    }
                }
                // install() looks the entry up by the AppInfo package name, so it has to come
                // after the re-keying above.
                dm.install(appInfo);
                //发送消息到主线程,清理本地的缓存map
                int delay = 180000;
                // The task runs after 180000 ms, three minutes. Until then the helper still
                // observes, so a STATE_INSTALLED broadcast from the install receiver reaches the
                // listener. An install finished later is not reported.
                HjUIUtils.postDelayed(task, delay);
                HjAdLogUtils.i("postDelayed task Delayed---->" + delay);
                if (listener != null) {
                    listener.onDownLoadedApp(ad);
                }
            } else if (load_state == DownloadManager.STATE_ERROR) {// 下载错误
                // On failure the cleanup runs on the short pool right away. Once it has run, a
                // later click on the same ad builds a fresh helper.
                HjUIUtils.showToastSafe("下载失败！");
                //清理本地的缓存map
                ThreadManager.getShortPool().execute(task);
                HjAdLogUtils.i("ThreadManager execute task ");
                if (listener != null) {
                    listener.onDownLoadedEro(ad);
                }
            } else if (load_state == DownloadManager.STATE_INSTALLED) {
                if (listener != null) {
                    listener.onAppInsalled(ad);
                }
                // 安装完成后删除安装包
                if (DownloadManager.isAppInstalled(appInfo.getPackageName())) {
                    String appName = appInfo.getName();
                    // Rebuilds the path DownloadInfo.clone used: download dir, MD5 name, then
                    // .apk.
                    String filename = HjAdFileUtils.getDownloadDir() + appName + ".apk";
                    File temp = new File(filename);
                    // 删除文件
                    if (temp.exists()) {
                        temp.delete();
                        HjAdLogUtils.i(downloadInfo.getPackageName() + "下载完毕，被删除");
                    }
                }
                // open app
                boolean open = DownloadManager.open(appInfo.getPackageName());
                // onAppOpen is called only when the launch succeeded, so the flag it receives is
                // always true.
                if (listener != null && open) {
                    listener.onAppOpen(ad, open);
                }
                // 清理本地的缓存map
                ThreadManager.getShortPool().execute(task);
                HjAdLogUtils.i("ThreadManager execute task ");
            }
        }
    }


    /**
     * Same start sequence as the ad overload, but the helper is not stored in the registry. The
     * caller and the manager's observer list hold the only references to it.
     */
    public static synchronized void download(DownloadAppHelper helper) {
        DownloadManager dManager = DownloadManager.getInstance();
        if (helper.load_state == DownloadManager.STATE_NONE
                || helper.load_state == DownloadManager.STATE_ERROR
                || helper.load_state == DownloadManager.STATE_DOWNLOADED) {
            dManager.registerObserver(helper);
        }
        dManager.download(helper.appInfo);
        helper.load_state = DownloadManager.STATE_WAITING;
    }

    /**
     * Synchronized on the class, so two concurrent clicks on one ad cannot create two helpers. The
     * listener is set only when the helper is created, and later calls with another listener keep
     * the first one.
     */
    public static synchronized void download(AbsHjAd.Ad ad, DownLoadStateChangListener listener) {
        DownloadAppHelper helper = helpers.get(ad.adUUID);
        if (helper == null) {
            helper = new DownloadAppHelper(ad);
            helper.setListener(listener);
            helpers.put(ad.adUUID, helper);
        }
        DownloadManager dManager = DownloadManager.getInstance();
        if (helper.load_state == DownloadManager.STATE_NONE
                || helper.load_state == DownloadManager.STATE_ERROR
                || helper.load_state == DownloadManager.STATE_DOWNLOADED) {
            dManager.registerObserver(helper);
        }
        dManager.download(helper.appInfo);
        helper.load_state = DownloadManager.STATE_WAITING;
    }


    @Override
    public void onDownloadProgressed(DownloadInfo downloadInfo) {
    }
}
