/*
 * Follows page loads in the card simulator's web view. A navigation shows the loading view, and a
 * finished page records the URL and updates the save bar, tabs and title. A load error shows the
 * error state and sets needRefresh, which makes onPageFinished skip all its work.
 */
package com.zendalia.husngshi.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CardSimulatorWebViewClient extends WebViewClient {

    final CardSimulatorFragment fragment;

    CardSimulatorWebViewClient(CardSimulatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Log.e("Main", "shouldOverrideUrlLoading");
        fragment.loaded = false;
        fragment.refreshUrl = url;
        fragment.loadingView.setVisibility(View.VISIBLE);
        // Returning false lets the web view load the URL itself.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        Log.e("Main", "onPageFinished  " + url);
        String title = view.getTitle();

        // This URL is never stored as currentUrl, so the card id extraction keeps working on the
        // last other page.
        if (TextUtils.equals(url, "data:text/html,chromewebdata") == false) {
            fragment.currentUrl = url;
        }


        if (!fragment.needRefresh) {
            // Only card group detail pages start the saved check and show the save bar.
            if (url.contains(fragment.cardGroupDetailPath)) {
                fragment.startLoadThread();
                fragment.saveLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.saveLayout.setVisibility(View.GONE);
            }
            fragment.sendTabBroadcast(url);
            fragment.updateTitle(url, title);

            if (!fragment.needRefresh && view != null) {
                // loaded becomes true only on a page with no back history.
                if (!view.canGoBack()) {
                    fragment.loaded = true;
                }

                fragment.showWebView();
            }

            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e("Main", "onReceivedError");
        fragment.showErrorState();
        fragment.needRefresh = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
