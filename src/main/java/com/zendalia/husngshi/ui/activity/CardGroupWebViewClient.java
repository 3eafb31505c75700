/*
 * Follows page loads in CardGroupDetailActivity's WebView and mirrors them into the activity.
 * Followed links record currentUrl and show the loading view; a finished page sets shareUrl,
 * updates the title bar and reveals the content; an error shows the error view. flagLocked ties
 * these together: onReceivedError sets it, onPageFinished reveals content only while it is clear,
 * and CardGroupDetailRetryListener clears it before reloading.
 */
package com.zendalia.husngshi.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CardGroupWebViewClient extends WebViewClient {
    final CardGroupDetailActivity cardGroupDetailActivity;

    CardGroupWebViewClient(CardGroupDetailActivity cardGroupDetailActivity) {
        this.cardGroupDetailActivity = cardGroupDetailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Clears showSaveLayout on every followed link, because it is set again only for a page
        // with no back history. Returning false lets the WebView load the URL itself.
        this.cardGroupDetailActivity.showSaveLayout = false;
        this.cardGroupDetailActivity.currentUrl = url;
        this.cardGroupDetailActivity.loadingView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.cardGroupDetailActivity.shareUrl = url;
        String title = view.getTitle();
        Log.e("Main", "title = " + title);
        if (this.cardGroupDetailActivity.titleBar != null && !TextUtils.isEmpty(title) && !TextUtils.equals(title, "皇室战争盒子")) {
            this.cardGroupDetailActivity.titleBar.setTitle(view.getTitle());
            this.cardGroupDetailActivity.titleBar.setBackBtnEnable(this.cardGroupDetailActivity);
            this.cardGroupDetailActivity.titleBar.setHintRightBtn();
        }
        if (!this.cardGroupDetailActivity.flagLocked && view != null) {
            // showSaveLayout is restored only when the WebView cannot go back, that is, on the
            // first page in its history.
            if (!view.canGoBack()) {
                this.cardGroupDetailActivity.showSaveLayout = true;
            }
            this.cardGroupDetailActivity.showContentView();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.cardGroupDetailActivity.showErrorView();
        // Locking stops any later onPageFinished for the failed load from replacing the error view
        // with content.
        this.cardGroupDetailActivity.flagLocked = true;
        this.cardGroupDetailActivity.logger.debug("onReceivedError");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
