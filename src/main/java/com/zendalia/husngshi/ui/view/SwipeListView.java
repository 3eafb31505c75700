/*
 * A ListView whose rows slide left by scrolling each row view's content, which uncovers a strip of
 * fixed width at the row's right edge. onInterceptTouchEvent records the down point and the
 * touched row on ACTION_DOWN, and closes the open row if a different row is touched. onTouchEvent
 * then decides on ACTION_MOVE whether the gesture is a horizontal swipe and scrolls the row to
 * follow the finger. On release it snaps the row fully open or shut. touchedItem and shownItem
 * hold row views, not adapter positions.
 */
package com.zendalia.husngshi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 条目可以左滑的ListView：每行的右侧有宽 getRightViewWidth() 的删除按钮，左滑过一半就停在露出按钮的位置。
 * 同一时间只有一行是打开的。
 */
public class SwipeListView extends ListView {
    private final int rightViewWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * 按下的行
     */
    private View touchedItem;
    /**
     * 当前露出删除按钮的行
     */
    private View shownItem;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80 dp in pixels, truncated; at density 2.0 the strip is 160 px wide.
        rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        // The platform's scaled distance a finger may drift before the motion counts as a drag
        // rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 放在外层列表的一行里时（高度不限）量出全部行的高度，否则只显示第一行
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest
            // size that fits; under AT_MOST, ListView then measures every row.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /**
     * 收起打开的那一行
     */
    public void hintCurrentItemView() {
        if (shownItem != null) {
            // Jumps straight back with no animation; scrollTo on the row view moves its content,
            // not the row itself.
            shownItem.scrollTo(0, 0);
            shownItem = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Turns the touch point into an adapter position, then below into a child index by
            // subtracting the first visible position; touching empty space leaves touchedItem
            // null.
            int position = pointToPosition((int) downX, (int) downY);
            touchedItem = position == INVALID_POSITION ? null
                    : getChildAt(position - getFirstVisiblePosition());
            // Also closes the open row when the touch lands outside any row, since touchedItem is
            // then null; touching the open row itself leaves it open so it can be dragged shut.
            if (shownItem != null && shownItem != touchedItem) {
                hintCurrentItemView();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A swipe starts only once the horizontal travel exceeds touchSlop and also beats
                // the vertical travel. It relies on downX, downY and touchedItem having been set
                // by onInterceptTouchEvent for this gesture.
                if (!swiping && touchedItem != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // 不再当作点击或上下滚动
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // ListView gets a copy of the event turned into ACTION_CANCEL, so it drops the
                    // pressed state and any pending click or scroll. It never sees the rest of the
                    // swipe.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // An open row starts from full width, so dragging right closes it. For
                    // example, width 160 and dx +50 gives 160 - 50 = 110.
                    int start = touchedItem == shownItem ? rightViewWidth : 0;
                    // dx is negative for a leftward drag, so a closed row dragged by -100 gives
                    // min(160, 0 + 100) = 100. The clamp keeps the offset between 0 and
                    // rightViewWidth.
                    int x = Math.max(0, Math.min(rightViewWidth, start - (int) dx));
                    touchedItem.scrollTo(x, 0);
                    // Consuming the move keeps ListView from scrolling the list while a row is
                    // dragged.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // More than half the width uncovered snaps the row open. With width 160, an
                    // offset of 100 > 80 opens it and 70 closes it.
                    if (touchedItem.getScrollX() > rightViewWidth / 2) {
                        touchedItem.scrollTo(rightViewWidth, 0);
                        shownItem = touchedItem;
                    } else {
                        touchedItem.scrollTo(0, 0);
                        if (shownItem == touchedItem) {
                            shownItem = null;
                        }
                    }
                    // Consumed so that ListView sees no release or cancel for a gesture it already
                    // got a cancel for.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
