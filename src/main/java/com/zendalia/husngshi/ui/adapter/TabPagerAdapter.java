/*
 * Supplies one tab page per title to a ViewPager, asking FragmentFactory for each page by its
 * position.
 */
package com.zendalia.husngshi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendalia.husngshi.ui.fragment.FragmentFactory;

/**
 * tab标签pager adapter
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	
	public TabPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return FragmentFactory.createFragment(position);
	}

	/**
	 * The title count sets the page count, so the factory has to handle positions 0 through length
	 * minus 1.
	 */
	@Override
	public int getCount() {
		return titles.length;
	}

}
