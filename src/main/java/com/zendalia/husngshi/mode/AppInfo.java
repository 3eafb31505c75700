/*
 * Plain holder describing one downloadable item. DownloadManager uses getId() as its download key
 * and removeTask casts that id to long, while openApp launches whatever getPackageName() returns.
 */
package com.zendalia.husngshi.mode;

/**
 * An app or file that DownloadManager downloads; id keys the download.
 */
public class AppInfo {
    /**
     * DownloadManager keys infos by this value, so two AppInfo objects with the same id share one
     * download and its progress.
     */
    private int id;
    private String name;
    private long size;
    private String iconUrl;
    private String downloadUrl;
    private String packageName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
