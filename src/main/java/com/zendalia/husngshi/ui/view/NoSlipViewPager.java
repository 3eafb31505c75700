/*
 * Adds nothing to NoScorllViewPager and inherits its blocked touch handling, so pages change only
 * through setCurrentItem calls.
 */
package com.zendalia.husngshi.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不能滑动的ViewPager（我的收藏），切换只靠PagerTab
 */
public class NoSlipViewPager extends NoScorllViewPager {

    public NoSlipViewPager(Context context) {
        super(context);
    }

    public NoSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
