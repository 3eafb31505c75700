package com.zendalia.husngshi.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CardGroupWebViewClient extends WebViewClient {
    final CardGroupDetailActivity cardGroupDetailActivity;

    CardGroupWebViewClient(CardGroupDetailActivity paramCardGroupDetailActivity) {
        this.cardGroupDetailActivity = paramCardGroupDetailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        // Returning false lets the WebView load the URL itself. The URL is kept for retry and the
        // save layout flag is cleared.
        this.cardGroupDetailActivity.showSaveLayout = false;
        this.cardGroupDetailActivity.currentUrl = paramString;
        this.cardGroupDetailActivity.loadingView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString) {
        this.cardGroupDetailActivity.shareUrl = paramString;
        String str = paramWebView.getTitle();
        Log.e("Main", "title = " + str);
        // The title is replaced only when it is non-empty and differs from the fixed title string
        // compared here.
        if ((this.cardGroupDetailActivity.titleBar != null) && (!TextUtils.isEmpty(str)) && (!TextUtils.equals(str, "皇室战争盒子"))) {
            this.cardGroupDetailActivity.titleBar.setTitle(paramWebView.getTitle());
            this.cardGroupDetailActivity.titleBar.setBackBtnEnable(this.cardGroupDetailActivity);
            this.cardGroupDetailActivity.titleBar.setHintRightBtn();
        }
        // flagLocked is set by onReceivedError, which keeps the content hidden until a retry.
        // showSaveLayout becomes true only when there is no back history.
        if ((!this.cardGroupDetailActivity.flagLocked) && (paramWebView != null)) {
            if (!paramWebView.canGoBack()) {
                this.cardGroupDetailActivity.showSaveLayout = true;
            }
            this.cardGroupDetailActivity.showContentView();
        }
        super.onPageFinished(paramWebView, paramString);
    }

    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        this.cardGroupDetailActivity.showErrorView();
        // Blocks showContentView in onPageFinished until CardGroupDetailRetryListener clears the
        // flag.
        this.cardGroupDetailActivity.flagLocked = true;
        this.cardGroupDetailActivity.logger.debug("onReceivedError");
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    }
}
