/*
 * Holds the video class tags as Home_Tags_Bean entries in a list that starts empty; toString
 * prints the whole list.
 */
package com.zendalia.husngshi.mode;

import java.util.ArrayList;

public class VideoPagerTabTag {
	public ArrayList<Home_Tags_Bean> video_classes = new ArrayList<Home_Tags_Bean>();

	@Override
	public String toString() {
		return "VideoPagerTabTag [video_classes=" + video_classes + "]";
	}

}
