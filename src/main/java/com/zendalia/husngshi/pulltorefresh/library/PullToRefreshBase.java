/*
 * Lays out header, list and footer vertically and decides, per touch gesture, whether the list or
 * this container handles it. onInterceptTouchEvent watches a gesture until it moves beyond
 * touchSlop at the list's top or bottom, then claims it. onTouchEvent then sizes the header or
 * footer LoadingLayout from the drag distance and, on release past its threshold, enters
 * refreshing and calls the listener. refreshing blocks new drags until onRefreshComplete collapses
 * both layouts. Subclasses supply the list view and may move the header and footer inside it.
 */
package com.zendalia.husngshi.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zendalia.husngshi.pulltorefresh.library.internal.LoadingLayout;

/**
 * 包着一个列表：列表到顶时下拉刷新，到底时上拉加载更多，松手后回调 OnRefreshListener，
 * 此时 getCurrentMode() 为拉动的方向；数据回来后调用 onRefreshComplete() 收起。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {
	/**
	 * 手指移动距离与拉开高度之比
	 */
	static final float FRICTION = 2.0f;

	public static enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 只能上拉加载 */
		PULL_FROM_END,
		/** 两者都可以 */
		BOTH;

		boolean permitsPullFromStart() {
			return this != PULL_FROM_END;
		}

		boolean permitsPullFromEnd() {
			return this != PULL_FROM_START;
		}
	}

	public static interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	/**
	 * Defaults to top only, so setMode(PULL_FROM_END) or setMode(BOTH) is needed before pulling up
	 * can load more.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private boolean footerEnabled = true;
	/**
	 * Set by setRefreshing and cleared only by onRefreshComplete. While true, no drag can start
	 * and autoRefresh does nothing.
	 */
	private boolean refreshing;
	/**
	 * True once this view owns the current gesture. onInterceptTouchEvent returns it, so from then
	 * on the list stops receiving the gesture.
	 */
	private boolean beingDragged;
	/**
	 * Y at ACTION_DOWN in this view's coordinates; every pull distance is measured from it.
	 */
	private float initialY;
	private OnRefreshListener<T> onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// createRefreshableView runs inside the base constructor, before any subclass field
		// initializer, so an override must build its view only from context and attrs.
		refreshableView = createRefreshableView(context, attrs);
		// 不与外层的 id 重复
		refreshableView.setId(android.R.id.list);
		// Height 0 with weight 1 gives the list all the space left after the header and footer,
		// which take only their current visible heights.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		headerLayout = new LoadingLayout(context, false);
		footerLayout = new LoadingLayout(context, true);
		// Also called from the constructor, so an override must rely only on its parameters and
		// must not read subclass fields.
		addLoadingLayouts(refreshableView, headerLayout, footerLayout);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 头尾默认放在列表的上下
	 */
	protected void addLoadingLayouts(T view, LoadingLayout header, LoadingLayout footer) {
		// Index 0 places the header above the list; the footer is appended after it, below the
		// list.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 尾部拉开后让它露出来
	 */
	protected void onFooterPulled(T view, int height) {
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * 正在（或最近一次）刷新的方向
	 */
	public Mode getCurrentMode() {
		return currentMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public boolean isHeaderEnabled() {
		return mode.permitsPullFromStart();
	}

	public boolean isFooterEnabled() {
		return footerEnabled;
	}

	/**
	 * 没有更多数据时关掉；上拉仍会回调，由调用者提示
	 */
	public void setFooterEnabled(boolean enabled) {
		footerEnabled = enabled;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		refreshableView.setOnScrollListener(listener);
	}

	/**
	 * 不用拉动，直接从顶部刷新
	 */
	public void autoRefresh() {
		// Skips the drag and calls the listener synchronously on the caller's thread, with
		// currentMode set to PULL_FROM_START.
		if (!refreshing && isHeaderEnabled()) {
			setRefreshing(Mode.PULL_FROM_START);
		}
	}

	/**
	 * Collapses both layouts whatever the direction was. It must be called after every refresh, or
	 * the view stays refreshing and ignores all drags.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		headerLayout.reset();
		footerLayout.reset();
	}

	/**
	 * The flag and layout change before the listener runs, so a listener that finishes at once and
	 * calls onRefreshComplete leaves everything collapsed.
	 */
	private void setRefreshing(Mode pullMode) {
		refreshing = true;
		currentMode = pullMode;
		loadingLayout(pullMode).setRefreshing();
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private LoadingLayout loadingLayout(Mode pullMode) {
		return pullMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
	}

	/**
	 * The list is ready when position 0 is visible and its top is not scrolled above the top
	 * padding. An empty list with no child counts as ready.
	 */
	private boolean isReadyForPullStart() {
		if (refreshableView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = refreshableView.getChildAt(0);
		return first == null || first.getTop() >= refreshableView.getPaddingTop();
	}

	private boolean isReadyForPullEnd() {
		// With count 0 the position test is skipped. Otherwise the last position must be visible;
		// for example, with 20 items the last visible position must be 19.
		int count = refreshableView.getCount();
		if (count > 0 && refreshableView.getLastVisiblePosition() < count - 1) {
			return false;
		}
		// The last child's bottom must lie within the bottom padding. getChildAt returns null for
		// an empty list, which counts as ready.
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		return last == null || last.getBottom() <= refreshableView.getHeight()
				- refreshableView.getPaddingBottom();
	}

	/**
	 * 移动超过 touchSlop 且列表在对应的一端时开始拉动
	 */
	private void checkDragStart(float y) {
		// Only the sign of dy picks the end. For example, with touchSlop 16, a move of +10 does
		// nothing, while +20 with the list at its top starts a pull from the start. An upward move
		// while the list is not at its end starts nothing.
		float dy = y - initialY;
		if (refreshing || Math.abs(dy) <= touchSlop) {
			return;
		}
		if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
			currentMode = Mode.PULL_FROM_START;
			beingDragged = true;
		} else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
			currentMode = Mode.PULL_FROM_END;
			beingDragged = true;
		}
	}

	/**
	 * Only watches until a drag starts. Returning true then makes the framework send the list
	 * ACTION_CANCEL and route the rest of the gesture to onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				checkDragStart(ev.getY());
			}
			break;
		default:
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			beingDragged = false;
			// Returning true on DOWN keeps the following MOVE and UP events coming here when no
			// child took the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				checkDragStart(ev.getY());
			}
			if (beingDragged) {
				// The pulled height is the finger travel divided by FRICTION and rounded, so 150
				// px of drag opens 75 px.
				int height = Math.round(Math.abs(ev.getY() - initialY) / FRICTION);
				loadingLayout(currentMode).setPulling(height);
				if (currentMode == Mode.PULL_FROM_END) {
					// The footer grows at the list's bottom, so the subclass may need to scroll
					// the list to keep it in view.
					onFooterPulled(refreshableView, height);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				LoadingLayout layout = loadingLayout(currentMode);
				// Only ACTION_UP can trigger a refresh, and only past the layout's threshold. At
				// density 2, refreshHeight is 120 px, so the finger must travel at least 240 px.
				// ACTION_CANCEL, or a shorter pull, collapses the layout instead.
				if (ev.getAction() == MotionEvent.ACTION_UP && layout.isReleaseToRefresh(
						Math.round(Math.abs(ev.getY() - initialY) / FRICTION))) {
					setRefreshing(currentMode);
				} else {
					layout.reset();
				}
			}
			return true;
		default:
			return false;
		}
	}
}
