/*
 * Paged result of GameInfoBean entries with a total count, a has_more indicator and a separate
 * total_other counter, all read and written through getters and setters.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

public class GameRecommendBean {
    private int total_cnt;
    private int has_more;
    private int total_other;

    /**
     * The constructor does not set total_other, so it stays at 0 until setTotal_other is called.
     */
    public GameRecommendBean(int total_cnt, int has_more, ArrayList<GameInfoBean> list) {
        this.total_cnt = total_cnt;
        this.has_more = has_more;
        this.list = list;

    }

    /**
     * There is no default list: it holds whatever the constructor or setList received, including
     * null.
     */
    private ArrayList<GameInfoBean> list;

    public int getTotal_other() {
        return total_other;
    }

    public void setTotal_other(int total_other) {
        this.total_other = total_other;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    public void setTotal_cnt(int total_cnt) {
        this.total_cnt = total_cnt;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public ArrayList<GameInfoBean> getList() {
        return list;
    }

    public void setList(ArrayList<GameInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // total_other is not printed.
        return "GameRecommendBean [total_cnt=" + total_cnt + ", has_more="
                + has_more + ", list=" + list + "]";
    }

}
