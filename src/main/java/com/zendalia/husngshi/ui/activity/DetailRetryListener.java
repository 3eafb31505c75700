/*
 * Retry click handler for DetailActivity. When currentUrl is set, it reloads that URL, shows the
 * loading view, hides the error view and clears flagLocked for the new load; without a URL it does
 * nothing.
 */
package com.zendalia.husngshi.ui.activity;

import android.view.View;

class DetailRetryListener implements View.OnClickListener {
    final DetailActivity detailActivity;

    DetailRetryListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.detailActivity.currentUrl != null) {
            this.detailActivity.webView.loadUrl(this.detailActivity.currentUrl);
            this.detailActivity.loadingView.setVisibility(View.VISIBLE);
            this.detailActivity.errorView.setVisibility(View.GONE);
            this.detailActivity.flagLocked = false;
        }
    }
}
