/*
 * Read-only record for one recommended game with getters only. Every field, size included, is kept
 * as a String, so arithmetic or sorting on size needs the caller to parse it first.
 */
package com.zendalia.husngshi.mode;

/**
 * A recommended game; size is in MB as the list shows it.
 */
public class GameInfoBean {
    private String name;
    private String icon;
    private String type;
    private String size;
    private String download_url;
    private String package_name;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getPackage_name() {
        return package_name;
    }
}
