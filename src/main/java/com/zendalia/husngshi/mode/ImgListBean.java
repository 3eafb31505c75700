/*
 * One page of the image list: has_more tells whether paging continues, and list holds that page's
 * items. Both classes expose getters only; list is null if it was never assigned.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

/**
 * A page of the image list; has_more above 0 means another page follows.
 */
public class ImgListBean {
    private int has_more;
    private ArrayList<ImgItme> list;

    public int getHas_more() {
        return has_more;
    }

    public ArrayList<ImgItme> getList() {
        return list;
    }

    /**
     * One image entry; ctime is kept as a raw long with no unit conversion here.
     */
    public static class ImgItme {
        private String title;
        private String image_url;
        private String detail_id;
        private long ctime;

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getDetail_id() {
            return detail_id;
        }

        public long getCtime() {
            return ctime;
        }
    }
}
