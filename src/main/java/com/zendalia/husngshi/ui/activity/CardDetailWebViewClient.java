package com.zendalia.husngshi.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CardDetailWebViewClient extends WebViewClient {
    final CardDetailActivity cardDetailActivity;

    CardDetailWebViewClient(CardDetailActivity paramCardDetailActivity) {
        this.cardDetailActivity = paramCardDetailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        // Returning false lets the WebView load the URL itself. The URL is kept for retry.
        this.cardDetailActivity.resumed = false;
        this.cardDetailActivity.loadedUrl = paramString;
        this.cardDetailActivity.loadingView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString) {
        this.cardDetailActivity.shareUrl = paramString;
        String str = paramWebView.getTitle();
        // The title is replaced only when it is non-empty and differs from the fixed title string
        // compared here.
        if ((this.cardDetailActivity.titleBar != null) && (!TextUtils.isEmpty(str)) && (!TextUtils.equals(str, "皇室战争盒子"))) {
            this.cardDetailActivity.titleBar.setTitle(paramWebView.getTitle());
            this.cardDetailActivity.titleBar.setBackBtnEnable(this.cardDetailActivity);
            this.cardDetailActivity.titleBar.setHintRightBtn();
        }
        // loaded is set by onReceivedError, so the content never covers the error view until a
        // retry resets it. resumed becomes true only when there is no back history.
        if ((!this.cardDetailActivity.loaded) && (paramWebView != null)) {
            if (!paramWebView.canGoBack()) {
                this.cardDetailActivity.resumed = true;
            }
            this.cardDetailActivity.showContent();
        }
        super.onPageFinished(paramWebView, paramString);
    }

    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        this.cardDetailActivity.showError();
        // Blocks showContent in onPageFinished until CardDetailRetryListener clears the flag.
        this.cardDetailActivity.loaded = true;
        this.cardDetailActivity.logger.debug("onReceivedError");
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    }
}
