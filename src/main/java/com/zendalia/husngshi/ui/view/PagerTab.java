/*
 * A horizontally scrolling tab strip bound to a ViewPager. setViewPager builds one TextView per
 * adapter page in a LinearLayout, becomes the pager's page-change listener and highlights the
 * current tab. Each page change then reaches onPageSelected, which recolours the tabs and scrolls
 * the chosen one toward the centre before passing the event to any listener set through
 * setOnPageChangeListener; the other two callbacks are only passed on.
 */
package com.zendalia.husngshi.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellerex.clashroyale.gl.wx.R;

/**
 * ViewPager上方的标签栏：每页一个标签（adapter的getPageTitle），点击切换页面，当前页的标签高亮。
 * 标签少时平分宽度，多时可横向滚动。
 */
public class PagerTab extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    ViewPager mViewPager;
    private final LinearLayout tabsContainer;
    private ViewPager.OnPageChangeListener mDelegateListener;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // so the weights can share out the space.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 页面切换的回调交给调用者，PagerTab自己先用来高亮标签
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /**
     * 绑定ViewPager，要在它设置adapter之后调用
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Replaces any listener already on the pager, so callers must register through
        // setOnPageChangeListener to keep receiving events.
        viewPager.setOnPageChangeListener(this);
        // Clearing first lets setViewPager run again after the page count changes without
        // duplicating tabs; a pager with no adapter ends up with no tabs.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new TabClickListener(this, i));
            // WRAP_CONTENT width with weight 1 splits spare space evenly, and when the texts are
            // wider than the strip it scrolls instead.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? getResources().getColor(R.color.title) : Color.DKGRAY);
        }
        // 选中的标签滚到中间
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(position);
            // Example: a 200 px tab at left 500 in a 400 px strip scrolls to 500 - (400 - 200) / 2
            // = 400.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mDelegateListener != null) {
            mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (mDelegateListener != null) {
            mDelegateListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mDelegateListener != null) {
            mDelegateListener.onPageScrollStateChanged(state);
        }
    }
}
