package com.zendalia.husngshi.ui.view;

import android.view.View;

/**
 * One instance per tab; a click selects the page at the captured position.
 */
class TabClickListener implements View.OnClickListener {
    	final PagerTab tab;
		final int position;
		TabClickListener(PagerTab pagerTab,int pos) {
			this.tab = pagerTab;
			position = pos;
		}
		@Override
		public void onClick(View arg0) {
			tab.mViewPager.setCurrentItem(position, false);
		}
    };
