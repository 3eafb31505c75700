/*
 * Runnable that requests a new layout pass on the given indicator view, so the request can be
 * posted to run later.
 */
package com.zendalia.husngshi.ui.view;

class RequestLayoutRunnable implements Runnable {
		final IndicatorView indicatorView;
		RequestLayoutRunnable(IndicatorView indicatorView){
			this.indicatorView = indicatorView;
		}
        @Override
        public void run() {
        	indicatorView.requestLayout();
        }
    };
