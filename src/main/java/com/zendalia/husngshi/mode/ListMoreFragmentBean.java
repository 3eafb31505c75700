/*
 * Wraps one page of ListMoreInfo rows plus the paging flag; list is null if it was never assigned.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

/**
 * A page of the latest articles; hasmore above 0 means another page follows.
 */
public class ListMoreFragmentBean {
    private int hasmore;
    private ArrayList<ListMoreInfo> list;

    public int getHasmore() {
        return hasmore;
    }

    public ArrayList<ListMoreInfo> getList() {
        return list;
    }
}
