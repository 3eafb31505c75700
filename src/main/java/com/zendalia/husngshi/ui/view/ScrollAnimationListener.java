/*
 * Follows a CustomScrollView's rebound animation. At the start it marks the animation as running;
 * at the end it snaps the inner child back to the saved normal bounds and clears them.
 */
package com.zendalia.husngshi.ui.view;

import android.view.animation.Animation;

/***
 * 动画监听
 */
class ScrollAnimationListener implements
		Animation.AnimationListener {
	final CustomScrollView scrollView;
	
	ScrollAnimationListener(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void onAnimationEnd(Animation animation) {
		// clear动画效果，设置回到正常的布局位置
		scrollView.inner.clearAnimation();
		scrollView.inner.layout(scrollView.normal.left, scrollView.normal.top, scrollView.normal.right,
							   scrollView.normal.bottom);
		scrollView.normal.setEmpty();
		scrollView.animationFinish = true;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		// Cleared at the start so the flag stays false for the whole animation.
		scrollView.animationFinish = false;
	}

}
