/*
 * Keeps a nested ViewPager's swipes for itself: on every dispatched touch event it asks the parent
 * not to intercept, so an outer pager or scroller cannot take the gesture, and then dispatches
 * normally.
 */
package com.zendalia.husngshi.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在另一个ViewPager里的ViewPager：按下后不让父控件拦截，横向滑动由自己处理
 */
public class HorizontalViewPager extends ViewPager {

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
