/*
 * Serializable tag entry with class_name, type and id, used in HomepagInfo.card_types and
 * VideoPagerTabTag.video_classes.
 */
package com.zendalia.husngshi.mode;

import java.io.Serializable;

public class Home_Tags_Bean implements Serializable {
    public String class_name;
    public int type;
    public int id;

    @Override
    public String toString() {
        return "Home_Tags_Bean [class_name=" + class_name + ", type=" + type + ", id=" + id + "]";
    }

}
