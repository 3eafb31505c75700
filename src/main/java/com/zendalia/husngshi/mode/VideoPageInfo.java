/*
 * Page of recommended videos with a hasmore flag; list starts empty.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

public class VideoPageInfo {
    public int hasmore;
    public ArrayList<RecVideoBean> list = new ArrayList<RecVideoBean>();
}
