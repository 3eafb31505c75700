/*
 * Serializable group of cards with time, order, intro and link fields. main_cards and other_cards
 * start null, unlike most lists in this package.
 */
package com.zendalia.husngshi.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class CardInfoGroup implements Serializable {
	public int id;
	public long ctime;
	public String name;
	public String cards_id;
	public int initial_order;
	public String detail_id;
	public String intro;
	public String card_url;
	public ArrayList<CardInfo> main_cards;
	public ArrayList<CardInfo> other_cards;

}
