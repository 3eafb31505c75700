/*
 * Serializable card group with id, card_ids, name, intro and two CardInfo lists that start null.
 */
package com.zendalia.husngshi.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolTypeListInfo implements Serializable {
    public int id;
    public String card_ids;
    public String name;
    public ArrayList<CardInfo> main_cards;
    public ArrayList<CardInfo> other_cards;
    /**
     * Repeats CardInfo's five fields without a toString. As a non-static inner class, it needs an
     * enclosing SchoolTypeListInfo to be constructed; OtherCards below has the same shape.
     */
    public class MainCards {
        public int id;
        public int holywater_consumption;
        public String icon;
        public String name;
        public int rarity;
    }

    public class OtherCards {
        public int id;
        public int holywater_consumption;
        public String icon;
        public String name;
        public int rarity;
    }

    public String intro;

    @Override
    public String toString() {
        return "SchoolTypeListInfo [id=" + id + ", card_ids=" + card_ids
                + ", name=" + name + ", main_cards=" + main_cards
                + ", other_cards=" + other_cards + ", intro=" + intro + "]";
    }

}
