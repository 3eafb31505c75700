/*
 * Serializable card record with id, holywater_consumption, icon, name and rarity.
 */
package com.zendalia.husngshi.mode;

import java.io.Serializable;

public class CardInfo implements Serializable{
	public int id;
	public int holywater_consumption;
	public String icon;
	public String name;
	public int rarity;

	@Override
	public String toString() {
		// rarity is not included in this text.
		return "CardInfo [id=" + id + ", holywater_consumption=" + holywater_consumption + ", icon=" + icon + ", name=" + name + "]";
	}

}
