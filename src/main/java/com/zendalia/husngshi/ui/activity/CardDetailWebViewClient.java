/*
 * Tracks page loads in CardDetailActivity's WebView and writes their state into the activity's
 * fields. Each followed link records its URL and shows the loading view, a finished page updates
 * the title bar and shows the content, and an error shows the error view. The loaded flag ties
 * these together: onReceivedError sets it, onPageFinished reveals content only while it is false,
 * and CardDetailRetryListener clears it before reloading.
 */
package com.zendalia.husngshi.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CardDetailWebViewClient extends WebViewClient {
    final CardDetailActivity cardDetailActivity;

    CardDetailWebViewClient(CardDetailActivity cardDetailActivity) {
        this.cardDetailActivity = cardDetailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself. The URL is kept in loadedUrl so
        // that a retry can reload it.
        this.cardDetailActivity.resumed = false;
        this.cardDetailActivity.loadedUrl = url;
        this.cardDetailActivity.loadingView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.cardDetailActivity.shareUrl = url;
        String title = view.getTitle();
        // The title bar is updated only when the title is non-empty and differs from the fixed
        // string compared here.
        if (this.cardDetailActivity.titleBar != null && !TextUtils.isEmpty(title) && !TextUtils.equals(title, "皇室战争盒子")) {
            this.cardDetailActivity.titleBar.setTitle(view.getTitle());
            this.cardDetailActivity.titleBar.setBackBtnEnable(this.cardDetailActivity);
            this.cardDetailActivity.titleBar.setHintRightBtn();
        }
        if (!this.cardDetailActivity.loaded && view != null) {
            // resumed becomes true only when the WebView has no back history, that is, on the
            // first page in its history.
            if (!view.canGoBack()) {
                this.cardDetailActivity.resumed = true;
            }
            this.cardDetailActivity.showContent();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.cardDetailActivity.showError();
        // Setting loaded stops any later onPageFinished for the failed load from replacing the
        // error view with content.
        this.cardDetailActivity.loaded = true;
        this.cardDetailActivity.logger.debug("onReceivedError");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
