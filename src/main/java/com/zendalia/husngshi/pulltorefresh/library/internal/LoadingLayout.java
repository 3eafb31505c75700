/*
 * A TextView whose measured height is forced to visibleHeight, so it can be shown anywhere from 0
 * up to the pulled height without its content changing. PullToRefreshBase drives it through
 * setPulling while dragging, setRefreshing to hold it open at the threshold, and reset to collapse
 * it. The text switches to the release wording once the distance reaches refreshHeight.
 */
package com.zendalia.husngshi.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 下拉刷新的头部、上拉加载的尾部：高度随拉动距离变化，拉过 refreshHeight 后松手即刷新
 */
public class LoadingLayout extends TextView {
	/**
	 * 背景色：0 为默认的浅色，1 为深色（流派页用）。静态的，每次状态变化时读取
	 */
	public static int mBg_Color = 0;

	private final boolean footer;
	private final int refreshHeight;
	private int visibleHeight;

	public LoadingLayout(Context context, boolean footer) {
		super(context);
		this.footer = footer;
		// 60 dp in pixels, truncated by the cast: 120 at density 2.0, 180 at 3.0.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER);
		// Starts collapsed at height 0 and without text until the first pull.
		reset();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 只露出拉开的部分
		setMeasuredDimension(getMeasuredWidth(), visibleHeight);
	}

	/**
	 * 拉动中：distance 为拉开的高度
	 */
	public void setPulling(int distance) {
		setText(isReleaseToRefresh(distance) ? (footer ? "松开加载更多" : "松开刷新")
				: (footer ? "上拉加载更多" : "下拉刷新"));
		setVisibleHeight(distance);
	}

	public boolean isReleaseToRefresh(int distance) {
		return distance >= refreshHeight;
	}

	public void setRefreshing() {
		setText(footer ? "正在加载..." : "正在刷新...");
		setVisibleHeight(refreshHeight);
	}

	public void reset() {
		setVisibleHeight(0);
	}

	private void setVisibleHeight(int height) {
		setBackgroundColor(mBg_Color == 1 ? 0xFF37474F : 0xFFEEEEEE);
		setTextColor(mBg_Color == 1 ? Color.WHITE : Color.DKGRAY);
		visibleHeight = height;
		requestLayout();
	}
}
