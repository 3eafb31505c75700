/*
 * Page of HjItemInfo items with counts, a list style and two more-flags. list has no default,
 * which is why hasData checks it for null.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

public class ListInfo {
    public int total_cnt;
    public int has_more;
    public int list_style;
    public int hasmore;
    public ArrayList<HomepagInfo.HjItemInfo> list;

    /**
     * Returns false both for a null list and for an empty one, and true once the list holds at
     * least one item.
     */
    public boolean hasData() {
        return (list != null && !list.isEmpty());
    }

    @Override
    public String toString() {
        return "ListInfo [total_cnt=" + total_cnt + ", has_more=" + has_more + ", list_style=" + list_style + ", list="
                + list + "]";
    }

}
