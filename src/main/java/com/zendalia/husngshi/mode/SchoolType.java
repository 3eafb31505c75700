/*
 * Serializable pair of id and class_name, used as the entry type of HomepagInfo.classes.
 */
package com.zendalia.husngshi.mode;

import java.io.Serializable;

public class SchoolType implements Serializable {
    public int id;
    public String class_name;

    @Override
    public String toString() {
        return "SchoolType [class_name=" + class_name + ", id=" + id + "]";
    }

}
