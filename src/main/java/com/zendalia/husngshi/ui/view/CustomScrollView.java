/*
 * Gives a ScrollView an elastic overscroll. onTouchEvent hands each event to handleTouch before
 * normal scrolling runs. When the content is shorter than the view or sits at an edge, each move
 * shifts the single child by half the finger's travel. The child's original bounds are saved in
 * normal on the first shifted move, and on release a 200 ms TranslateAnimation covers the offset
 * back to them, with a ScrollAnimationListener attached. No bounce handling happens while
 * animationFinish is false or while there is no child.
 */
package com.zendalia.husngshi.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 有回弹效果的ScrollView：滚到顶或底后继续拉，内容跟着移动一半的距离，松手后动画弹回
 */
public class CustomScrollView extends ScrollView {
    /**
     * 唯一的子View
     */
    View inner;
    /**
     * 拉动前inner的位置，空表示没有拉动
     */
    Rect normal = new Rect();
    /**
     * While false, onTouchEvent skips handleTouch and only scrolls normally.
     */
    boolean animationFinish = true;
    private float lastY;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            inner = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner != null && animationFinish) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Positive when the finger moves up. Halving it damps the drag, so a 30 px move
                // shifts the child 15 px; with integer division a 1 px move shifts nothing.
                int deltaY = (int) (lastY - y);
                lastY = y;
                if (isNeedMove()) {
                    if (normal.isEmpty()) {
                        normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
                    }
                    inner.layout(inner.getLeft(), inner.getTop() - deltaY / 2,
                            inner.getRight(), inner.getBottom() - deltaY / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!normal.isEmpty()) {
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                            normal.top - inner.getTop());
                    animation.setDuration(200);
                    animation.setAnimationListener(new ScrollAnimationListener(this));
                    inner.startAnimation(animation);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 内容不够一屏，或已滚到顶或底
     */
    private boolean isNeedMove() {
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return offset <= 0 || scrollY == 0 || scrollY >= offset;
    }
}
