/*
 * Builds the card-database pager. getCount and getPageTitle read the same types list that getItem
 * uses, so page N shows the Nth type's class_name as its tab and gets that type's int in its
 * extras.
 */
package com.zendalia.husngshi.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendalia.husngshi.mode.Home_Tags_Bean;
import com.zendalia.husngshi.ui.fragment.CardDatabaseInfoFragment;

import java.util.ArrayList;

/**
 * 卡牌类型的页：每个类型一页CardDatabaseInfoFragment（类型在"card_database_type"里），标签为类型名
 */
public class CardDatabaseTagAdapter extends FragmentPagerAdapter {

	private ArrayList<Home_Tags_Bean> types;

	public CardDatabaseTagAdapter(ArrayList<Home_Tags_Bean> types, FragmentManager fm) {
		super(fm);
		this.types = types;
	}

	@Override
	public Fragment getItem(int position) {
		// A fresh fragment is made on each call; FragmentPagerAdapter asks for one only when the
		// FragmentManager holds none for that position.
		CardDatabaseInfoFragment fragment = new CardDatabaseInfoFragment();
		Bundle extras = new Bundle();
		extras.putInt("card_database_type", types.get(position).type);
		fragment.setExtras(extras);
		return fragment;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return types.get(position).class_name;
	}

}
