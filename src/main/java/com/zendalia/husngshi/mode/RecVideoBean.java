/*
 * Record of one recommended video: a loser and a winner, each with a name, a card list, a tribe, a
 * tribe icon and a world ranking, plus an id, a v_cnt string and a title. Both card lists start
 * empty, so they can be iterated without a null check.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

public class RecVideoBean {
    public int id;
    public String loser;
    public String winner;
    public ArrayList<CardInfo> loser_cards = new ArrayList<CardInfo>();
    public String loser_tribe;
    public String loser_tribe_icon;
    public int loser_world_ranking;
    public String v_cnt;
    public ArrayList<CardInfo> winner_cards = new ArrayList<CardInfo>();
    public String winner_tribe;
    public String winner_tribe_icon;
    public int winner_world_ranking;
    public String title;

    @Override
    public String toString() {
        // title is not printed.
        return "RecVideoBean [id=" + id + ", loser=" + loser + ", winner="
                + winner + ", loser_cards=" + loser_cards + ", loser_tribe="
                + loser_tribe + ", loser_tribe_icon=" + loser_tribe_icon
                + ", loser_world_ranking=" + loser_world_ranking + ", v_cnt="
                + v_cnt + ", winner_cards=" + winner_cards + ", winner_tribe="
                + winner_tribe + ", winner_tribe_icon=" + winner_tribe_icon
                + ", winner_world_ranking=" + winner_world_ranking + "]";
    }

}
