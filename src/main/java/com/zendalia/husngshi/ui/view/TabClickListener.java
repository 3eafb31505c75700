/*
 * Click listener bound to one tab index that switches the tab's pager to that page without a
 * smooth scroll.
 */
package com.zendalia.husngshi.ui.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    	final PagerTab tab;
		final int position;
		TabClickListener(PagerTab tab,int position) {
			this.tab = tab;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			tab.mViewPager.setCurrentItem(position, false);
		}
    };
