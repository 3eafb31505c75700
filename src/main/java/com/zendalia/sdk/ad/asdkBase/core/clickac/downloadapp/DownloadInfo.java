/*
 * Per-download record shared by the manager, its worker task and observers: id, name, package
 * name, file path, URL, expected and received byte counts, and state. clone derives it from an
 * AppInfo and places the file at the download dir plus the name plus .apk. It falls back to a size
 * saved in shared preferences when the AppInfo has none. Most accessors are synchronized because
 * the worker thread updates sizes and state while other threads read them.
 */
package com.zendalia.sdk.ad.asdkBase.core.clickac.downloadapp;

import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;

public class DownloadInfo {

    private String id;
    private String appName;
    private String packageName;
    private String path;
    private String url;

    private long appSize = 0;
    private int downloadState = DownloadManager.STATE_NONE;
    private long currentSize = 0;

    public DownloadInfo() {
        super();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public static DownloadInfo clone(AppInfo info) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.id = info.getId();
        downloadInfo.packageName = info.getPackageName();
        downloadInfo.appName = info.getName();
        // The fallback is keyed by appName and written by setAppSize. An unknown size stays 0,
        // which makes the task's local-file shortcut fail and forces a network fetch.
        downloadInfo.appSize = info.getSize() <= 0 ? HjUIUtils.getSp().getLong(downloadInfo.appName, 0) : info.getSize();
        downloadInfo.downloadState = DownloadManager.STATE_NONE;
        downloadInfo.currentSize = 0;
        downloadInfo.url = info.getDownloadUrl();
        downloadInfo.path = HjAdFileUtils.getDownloadDir() + downloadInfo.appName + ".apk";
        return downloadInfo;
    }

    public String getPath() {
        return path;
    }

    /**
     * Fraction of the bytes received; 2048 of 8192 gives 0.25. Returns 0 while the size is still
     * 0.
     */
    public float getProgress() {
        if (getAppSize() != 0) {
            return (0.0f + getCurrentSize()) / getAppSize();
        }
        return 0;
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized void setUrl(String url) {
        this.url = url;
    }

    public synchronized String getId() {
        return id;
    }

    public synchronized long getAppSize() {
        return appSize;
    }

    public synchronized void setAppSize(long appSize) {
        // Writes the preference only on a change, so repeated reports of the same length skip the
        // write. commit() writes synchronously on the calling thread.
        if (this.appSize != appSize) {
            this.appSize = appSize;
            HjUIUtils.getSp().edit().putLong(appName, appSize).commit();
        }
    }

    public synchronized long getCurrentSize() {
        return currentSize;
    }

    public synchronized void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public synchronized int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
