/*
 * Builds one ViedeoInfoFragment per Home_Tags_Bean in the list given at construction, passing the
 * bean as a Serializable under "video_bean" through setExtras, and uses each bean's class_name as
 * the tab label.
 */
package com.zendalia.husngshi.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendalia.husngshi.mode.Home_Tags_Bean;
import com.zendalia.husngshi.ui.fragment.ViedeoInfoFragment;

import java.util.ArrayList;

/**
 * 视频分类的页：每个分类一页ViedeoInfoFragment（分类在"video_bean"里），标签为分类名
 */
public class VideoTagPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The caller's list is held by reference, and getCount, getItem and getPageTitle all read it
	 * on every call, so the list and the pager must change together.
	 */
	private ArrayList<Home_Tags_Bean> classes;

	public VideoTagPagerAdapter(FragmentManager fm, ArrayList<Home_Tags_Bean> classes) {
		super(fm);
		this.classes = classes;
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a new fragment, and FragmentPagerAdapter asks for one only when it
		// holds none for that position.
		ViedeoInfoFragment fragment = new ViedeoInfoFragment();
		Bundle extras = new Bundle();
		extras.putSerializable("video_bean", classes.get(position));
		fragment.setExtras(extras);
		return fragment;
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return classes.get(position).class_name;
	}

}
