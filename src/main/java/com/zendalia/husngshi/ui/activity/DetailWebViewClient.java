/*
 * Drives DetailActivity's state from WebView page events. A new link load records the URL, hides
 * the save layout and shows the loading view. A finished page updates the title bar, may warn
 * about mobile data, records the share URL, shows content unless flagLocked is set, and injects
 * the video script. A load error shows the error view and sets flagLocked.
 */
package com.zendalia.husngshi.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendalia.husngshi.util.NetworkUtils;
import com.zendalia.husngshi.util.ResourceUtils;

class DetailWebViewClient extends WebViewClient {
    final DetailActivity activity;

    DetailWebViewClient(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.showSaveLayout = false;
        activity.currentUrl = url;
        activity.loadingView.setVisibility(View.VISIBLE);
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String title = view.getTitle();
        if (activity.titleBar != null && !TextUtils.isEmpty(title) && !TextUtils.equals(title, "皇室战争盒子")) {
            activity.titleBar.setTitle(view.getTitle());
            activity.titleBar.setBackBtnEnable(activity);
            activity.titleBar.setHintRightBtn();
        }
        Log.e("Main", "url = " + url);

        // Warns only for type-1 articles when a network is up but it is not Wi-Fi.
        if (activity.articleInfo != null && activity.articleInfo.getType() == 1 && NetworkUtils.isNetworkAvailable(activity) && !ResourceUtils.isWifiConnected()) {
            activity.showMobileNetworkDialog();
        }

        activity.shareUrl = url;

        if (!activity.flagLocked) {
            if (view != null) {
                // The save layout is enabled only when there is no back history, i.e. on the first
                // page.
                if (!view.canGoBack()) {
                    activity.showSaveLayout = true;
                }
                activity.showContentView();
            }
        }

        activity.injectVideoScript();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showErrorView();
        activity.flagLocked = true;
        activity.logger.debug("onReceivedError");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
