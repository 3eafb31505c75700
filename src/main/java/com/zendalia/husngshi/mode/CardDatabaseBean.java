/*
 * Sorts card entries into four lists named common, epic, legend and rare. Each list starts empty,
 * so callers can iterate without a null check.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

public class CardDatabaseBean {
	public ArrayList<CardInfo> common_list = new ArrayList<CardInfo>();
	public ArrayList<CardInfo> epic_list = new ArrayList<CardInfo>();
	public ArrayList<CardInfo> legend_list = new ArrayList<CardInfo>();
	public ArrayList<CardInfo> rare_list = new ArrayList<CardInfo>();
}
