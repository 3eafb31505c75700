/*
 * Retry click handler for CardGroupDetailActivity that reloads currentUrl, the URL last recorded
 * by CardGroupWebViewClient.
 */
package com.zendalia.husngshi.ui.activity;

import android.view.View;

class CardGroupDetailRetryListener implements View.OnClickListener {
    final CardGroupDetailActivity cardGroupDetailActivity;

    CardGroupDetailRetryListener(CardGroupDetailActivity cardGroupDetailActivity) {
        this.cardGroupDetailActivity = cardGroupDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // Without a recorded URL nothing happens. Clearing flagLocked lets
        // CardGroupWebViewClient.onPageFinished call showContentView again after the reload.
        if (this.cardGroupDetailActivity.currentUrl != null) {
            this.cardGroupDetailActivity.webView.loadUrl(this.cardGroupDetailActivity.currentUrl);
            this.cardGroupDetailActivity.loadingView.setVisibility(View.VISIBLE);
            this.cardGroupDetailActivity.errorView.setVisibility(View.GONE);
            this.cardGroupDetailActivity.flagLocked = false;
        }
    }
}
