/*
 * Measures the grid with an AT_MOST height of Integer.MAX_VALUE shifted right by two, a very large
 * limit that still fits a MeasureSpec's size bits, so the grid takes the height of all its rows
 * and the outer container scrolls.
 */
package com.zendalia.husngshi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部内容的高度测量，放在ListView、ScrollView里时全部显示
 */
public class NoScroolGridView extends GridView {

    public NoScroolGridView(Context context) {
        super(context);
    }

    public NoScroolGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
