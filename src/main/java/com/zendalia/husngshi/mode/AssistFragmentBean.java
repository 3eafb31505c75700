/*
 * Holds two lists of homepage items, tool and database. Each starts empty, so the getters return a
 * non-null list until a setter replaces it; the setters store the given reference as is, including
 * null.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

public class AssistFragmentBean {

    private ArrayList<HomepagInfo.HjItemInfo> tool = new ArrayList<>();
    private ArrayList<HomepagInfo.HjItemInfo> database = new ArrayList<>();

    public ArrayList<HomepagInfo.HjItemInfo> getTool() {
        return tool;
    }

    public void setTool(ArrayList<HomepagInfo.HjItemInfo> tool) {
        this.tool = tool;
    }

    public ArrayList<HomepagInfo.HjItemInfo> getDatabase() {
        return database;
    }

    public void setDatabase(ArrayList<HomepagInfo.HjItemInfo> database) {
        this.database = database;
    }

}
