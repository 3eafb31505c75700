/*
 * Orders LazyViewPager item records by ascending position.
 */
package com.zendalia.husngshi.ui.view;

import java.util.Comparator;

final class ItemComparator implements Comparator<LazyViewPager.ItemInfo> {
        @Override
        public int compare(LazyViewPager.ItemInfo lhs, LazyViewPager.ItemInfo rhs) {
            return compareItems(lhs, rhs);
        }

		public int compareItems(LazyViewPager.ItemInfo lhs, LazyViewPager.ItemInfo rhs) {
			 // Plain subtraction: positions 2 and 5 give -3, so the lower position sorts first.
			 return lhs.position - rhs.position;
		}
    }
