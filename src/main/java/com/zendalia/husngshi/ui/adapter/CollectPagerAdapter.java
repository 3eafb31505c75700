/*
 * Builds the pages of saved items. Each page is a MyCollectVideoOrStrategyFragment whose
 * "collect_type" comes from COLLECT_TYPES at the same position, and whose title comes from titles.
 */
package com.zendalia.husngshi.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendalia.husngshi.ui.fragment.MyCollectVideoOrStrategyFragment;

/**
 * 我的收藏的两页：视频和攻略，各是一个按 collect_type 读收藏的列表
 */
public class CollectPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The saved type of each page, in the titles' order: videos are saved as type 1, articles as 0.
	 */
	private static final int[] COLLECT_TYPES = { 1, 0 };

	private String[] titles;

	public CollectPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		MyCollectVideoOrStrategyFragment fragment = new MyCollectVideoOrStrategyFragment();
		Bundle extras = new Bundle();
		extras.putInt("collect_type", COLLECT_TYPES[position]);
		fragment.setExtras(extras);
		return fragment;
	}

	@Override
	public int getCount() {
		// The page count follows titles, but types exist only for positions 0 and 1, so a third
		// title makes getItem throw ArrayIndexOutOfBoundsException.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
