/*
 * Builds one list page per tag of an HjItemInfo column, or a single page titled with the column's
 * own title when it has no tags. Each page is created once and cached in pages by position. It is
 * handed the whole item under "6", its apk_type_id, and the URL-encoded tag, which is null on the
 * untagged page.
 */
package com.zendalia.husngshi.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.zendalia.husngshi.mode.HomepagInfo.HjItemInfo;
import com.zendalia.husngshi.ui.fragment.AbsNetFragment;
import com.zendalia.husngshi.ui.fragment.ImgListFragment;
import com.zendalia.husngshi.ui.fragment.ListInfoFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 标签栏目的页：每个标签一页（没有标签时一页，不按标签过滤）。图片样式的栏目用图片网格，其余用列表。
 * 每页只建一次，getItem 返回同一个，页面切换时由它加载；第一页一显示就加载
 */
public class HomepageTabsAdapter extends FragmentPagerAdapter {

	private HjItemInfo item;
	/**
	 * Keeps each page for reuse, so getItem returns the same fragment even if the
	 * FragmentPagerAdapter asks again.
	 */
	private SparseArray<AbsNetFragment> pages = new SparseArray<AbsNetFragment>();

	public HomepageTabsAdapter(HjItemInfo item, FragmentManager fm) {
		super(fm);
		this.item = item;
	}

	@Override
	public Fragment getItem(int position) {
		AbsNetFragment page = pages.get(position);
		if (page == null) {
			page = item.list_style == HjItemInfo.TYPE_LIST_ONLY_ICON ? new ImgListFragment() : new ListInfoFragment();
			Bundle extras = new Bundle();
			extras.putSerializable("6", item);
			extras.putString("apk_type_id", item.apk_type_id);
			extras.putString("tag", param(tag(position)));
			page.setExtras(extras);
			page.setLazyLoad(position == 0);
			pages.put(position, page);
		}
		return page;
	}

	@Override
	public int getCount() {
		return item.tags == null || item.tags.isEmpty() ? 1 : item.tags.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String tag = tag(position);
		return tag == null ? item.title : tag;
	}

	private String tag(int position) {
		return item.tags == null || item.tags.isEmpty() ? null : item.tags.get(position);
	}

	/**
	 * 标签只用作地址参数（列表的和详情页的），先编码
	 */
	private static String param(String tag) {
		// For example "a b&c" becomes "a+b%26c". UTF-8 is required on every Java platform, so the
		// fallback to the raw tag is not expected to run.
		try {
			return tag == null ? null : URLEncoder.encode(tag, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return tag;
		}
	}
}
