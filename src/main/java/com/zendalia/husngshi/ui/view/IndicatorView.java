/*
 * Draws a row of page dots, reusing one Drawable for every dot. The setters store the drawable,
 * count, gap and selection. onMeasure sizes the view to hold count dots plus gaps and padding, and
 * onDraw stamps the drawable at each slot, switching it to the selected state at the selected
 * index. Setters that change size post a RequestLayoutRunnable, while setSelection only redraws.
 */
package com.zendalia.husngshi.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的页面指示器：count个圆点排成一行，间隔interval(dp)，选中的一个用drawable的选中状态画
 */
public class IndicatorView extends View {
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_NORMAL = {};

    private Drawable mDrawable;
    private int mCount;
    private int mSelection;
    private int mInterval;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorDrawable(Drawable drawable) {
        mDrawable = drawable;
        post(new RequestLayoutRunnable(this));
    }

    public void setInterval(int interval) {
        // Converts dp to pixels and truncates, so 5 dp at density 1.5 gives 7 px.
        mInterval = (int) (interval * getResources().getDisplayMetrics().density);
        post(new RequestLayoutRunnable(this));
    }

    public void setCount(int count) {
        mCount = count;
        post(new RequestLayoutRunnable(this));
    }

    public void setSelection(int selection) {
        mSelection = selection;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mDrawable != null && mCount > 0) {
            // Example: 4 dots 10 px wide with 7 px gaps give 4*10 + 3*7 = 61 px before padding.
            width = mCount * mDrawable.getIntrinsicWidth() + (mCount - 1) * mInterval;
            height = mDrawable.getIntrinsicHeight();
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawable == null) {
            return;
        }
        int w = mDrawable.getIntrinsicWidth();
        int h = mDrawable.getIntrinsicHeight();
        int left = getPaddingLeft();
        for (int i = 0; i < mCount; i++) {
            // A selection outside 0 to count-1 leaves every dot in the normal state.
            mDrawable.setState(i == mSelection ? STATE_SELECTED : STATE_NORMAL);
            mDrawable.setBounds(left, getPaddingTop(), left + w, getPaddingTop() + h);
            mDrawable.draw(canvas);
            left += w + mInterval;
        }
    }
}
