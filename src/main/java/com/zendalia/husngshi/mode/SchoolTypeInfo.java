/*
 * Page of card groups with has_more and a total count; list starts empty.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

public class SchoolTypeInfo {
	public int has_more;
	public int total_cnt;
	public ArrayList<CardInfoGroup> list = new ArrayList<CardInfoGroup>();
}
