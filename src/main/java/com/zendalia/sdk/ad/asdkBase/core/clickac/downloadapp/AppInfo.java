/*
 * Describes an app to download: id, name, package name, URL and size. When the package name is
 * unknown, setPackageName builds one from the id and sets isFakepk. After the download,
 * setPackageName4File reads the real name from the archive and passes it back through
 * setPackageName, which clears the flag.
 */
package com.zendalia.sdk.ad.asdkBase.core.clickac.downloadapp;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;

/**
 * 要下载的app。包名未知时（如浏览器页面中的下载）用假包名，下载完成后由安装包读出真包名
 */
public class AppInfo {
    /**
     * Joined with the id, e.g. id "42" gives "fakepk.42".
     */
    private static final String FAKE_PK = "fakepk.";

    private String id;
    private String name;
    private String packageName;
    private String downloadUrl;
    private long size;
    /**
     * 当前包名是否为假包名
     */
    public boolean isFakepk;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 包名为空时以id生成假包名，所以要先setId
     */
    public void setPackageName(String packageName) {
        isFakepk = TextUtils.isEmpty(packageName);
        // If id is still null the stored name becomes "fakepk.null".
        this.packageName = isFakepk ? FAKE_PK + id : packageName;
    }

    /**
     * 从下载好的安装包读出真包名，读不出时保留原包名
     */
    public void setPackageName4File(String apkPath) {
        // Needs HjUIUtils to hold a context. Flags 0 asks only for the basic package data in the
        // file.
        PackageInfo info = HjUIUtils.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info != null && !TextUtils.isEmpty(info.packageName)) {
            setPackageName(info.packageName);
        }
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
