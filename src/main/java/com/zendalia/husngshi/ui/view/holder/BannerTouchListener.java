/*
 * Pauses and resumes a banner holder's auto-play runnable from touch events on the banner, without
 * consuming those events.
 */
package com.zendalia.husngshi.ui.view.holder;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses the banner auto-play while the user touches it.
 */
class BannerTouchListener implements View.OnTouchListener {
    final BannerViewHolder holder;

    BannerTouchListener(BannerViewHolder bannerViewHolder) {
        this.holder = bannerViewHolder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.holder.mAutoPlayRunnable.stop();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.holder.mAutoPlayRunnable.start();
        }
        // False leaves the event unconsumed, so the banner still scrolls and handles its own
        // clicks.
        return false;
    }
}
