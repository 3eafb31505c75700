/*
 * Retry click handler for CardDetailActivity that reloads the last URL recorded by
 * CardDetailWebViewClient and puts the screen back into its loading state.
 */
package com.zendalia.husngshi.ui.activity;

import android.view.View;

class CardDetailRetryListener implements View.OnClickListener {
    final CardDetailActivity cardDetailActivity;

    CardDetailRetryListener(CardDetailActivity cardDetailActivity) {
        this.cardDetailActivity = cardDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until a URL has been recorded. Clearing loaded re-arms onPageFinished in
        // CardDetailWebViewClient, which calls showContent only while loaded is false.
        if (this.cardDetailActivity.loadedUrl != null) {
            this.cardDetailActivity.webView.loadUrl(this.cardDetailActivity.loadedUrl);
            this.cardDetailActivity.loadingView.setVisibility(View.VISIBLE);
            this.cardDetailActivity.errorView.setVisibility(View.GONE);
            this.cardDetailActivity.loaded = false;
        }
    }
}
