/*
 * Pages the classic card groups. The outer list has one inner list per page, getItem wraps that
 * inner list in a SendArrayBean stored as a Serializable under "card_list", and the tabs are
 * numbered from one.
 */
package com.zendalia.husngshi.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.mode.SendArrayBean;
import com.zendalia.husngshi.ui.fragment.CardPageFragment;

import java.util.ArrayList;

/**
 * 首页经典卡组：每个标签一页CardPageFragment，这一组卡组放在它extras的"card_list"里
 */
public class CardPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<ArrayList<CardInfoGroup>> cardList;

	public CardPagerAdapter(ArrayList<ArrayList<CardInfoGroup>> cardList, FragmentManager fm) {
		super(fm);
		this.cardList = cardList;
	}

	@Override
	public Fragment getItem(int position) {
		// A new bean and a new fragment are made per call, and the bean holds a reference to the
		// inner list.
		SendArrayBean sendArrayBean = new SendArrayBean();
		sendArrayBean.list = cardList.get(position);
		Bundle extras = new Bundle();
		extras.putSerializable("card_list", sendArrayBean);
		CardPageFragment fragment = new CardPageFragment();
		fragment.setExtras(extras);
		return fragment;
	}

	@Override
	public int getCount() {
		return cardList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Position 0 becomes "卡组1" and position 2 becomes "卡组3"; titles ignore the groups'
		// contents.
		return "卡组" + (position + 1);
	}
}
