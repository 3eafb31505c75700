/*
 * Read-only row with getters only. A caller showing ctime as a date must multiply by 1000 for
 * Java's millisecond-based Date and Calendar.
 */
package com.zendalia.husngshi.mode;

/**
 * One row of the latest articles; ctime is in seconds.
 */
public class ListMoreInfo {
    private String title;
    private String detail_id;
    private String image_url;
    private long ctime;

    public String getTitle() {
        return title;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public long getCtime() {
        return ctime;
    }
}
