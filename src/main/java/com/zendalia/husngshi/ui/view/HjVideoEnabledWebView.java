/*
 * A WebView that keeps the HjVideoEnabledWebChromeClient it is given and, on its first loadUrl,
 * registers a JavascriptInterface under the name hjVideo, so the script injected by that client
 * can report when a video ends. notifyVideoEnd is called from the page and posts a
 * HideCustomViewRunnable to the main thread through ResourceUtils.
 */
package com.zendalia.husngshi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zendalia.husngshi.util.ResourceUtils;

/**
 * 支持HTML5视频全屏的WebView：配合HjVideoEnabledWebChromeClient使用，
 * 页面中的视频播放结束时经JavascriptInterface退出全屏
 */
public class HjVideoEnabledWebView extends WebView {

    /**
     * 页面里的js调用，视频结束时在主线程退出全屏
     */
    public static class JavascriptInterface {
        final HjVideoEnabledWebView webView;

        JavascriptInterface(HjVideoEnabledWebView webView) {
            this.webView = webView;
        }

        @android.webkit.JavascriptInterface
        public void notifyVideoEnd() {
            ResourceUtils.postToMainThread(new HideCustomViewRunnable(this));
        }
    }

    HjVideoEnabledWebChromeClient videoEnabledWebChromeClient;
    private boolean addedJavascriptInterface;

    public HjVideoEnabledWebView(Context context) {
        super(context);
    }

    public HjVideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is turned on whenever any chrome client is set, because the end-of-video
        // script needs it.
        getSettings().setJavaScriptEnabled(true);
        if (client instanceof HjVideoEnabledWebChromeClient) {
            videoEnabledWebChromeClient = (HjVideoEnabledWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    @Override
    public void loadUrl(String url) {
        addJavascriptInterface();
        super.loadUrl(url);
    }

    private void addJavascriptInterface() {
        // The flag keeps registration to one time, however many URLs are loaded, the client's
        // injected javascript: URL included.
        if (!addedJavascriptInterface) {
            addJavascriptInterface(new JavascriptInterface(this), "hjVideo");
            addedJavascriptInterface = true;
        }
    }
}
