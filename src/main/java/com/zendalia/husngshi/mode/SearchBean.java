/*
 * Search result page holding a total count, a has_more flag and a list of SearchInfo entries. The
 * list starts null, and each entry adds a description and an image_url to the commented fields.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

public class SearchBean {

    public int total_cnt;
    public int has_more;
    public ArrayList<SearchInfo> list;

    public class SearchInfo {
        public String id;        // 条目ID
        public String title;    // 标题
        public long ctime;        // 创建时间
        public String detail_id;//详情ID
        public String description;
        public String source; //来源
        public String image_url;
    }
}
