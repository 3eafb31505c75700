/*
 * Serializable wrapper around one list of card groups, which stays null until assigned.
 */
package com.zendalia.husngshi.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class SendArrayBean implements Serializable{
	public ArrayList<CardInfoGroup> list;

}
