/*
 * Handles the WebView's full-screen video requests. onShowCustomView moves the supplied video view
 * into activityVideoView, hides the page layout and makes the window full-screen; onHideCustomView
 * undoes each step and tells WebView the view is gone. videoView is the shared state: non-null
 * means full-screen, which isVideoFullscreen reports. Showing also injects a script that calls
 * hjVideo.notifyVideoEnd when the page's first video element ends, which depends on
 * HjVideoEnabledWebView having registered that name.
 */
package com.zendalia.husngshi.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

/**
 * 网页视频全屏：onShowCustomView 把视频的View放进全屏容器并隐藏网页，onHideCustomView 还原
 */
public class HjVideoEnabledWebChromeClient extends WebChromeClient {

    private final Activity activity;
    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final HjVideoEnabledWebView webView;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public HjVideoEnabledWebChromeClient(Activity activity, View activityNonVideoView,
            ViewGroup activityVideoView, View loadingView, HjVideoEnabledWebView webView) {
        this.activity = activity;
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a video is shown is refused at once through its own callback, so
        // only one custom view is held at a time.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 视频播放结束时通知退出全屏
        webView.loadUrl("javascript:(function(){var v = document.querySelector('video');"
                + "if (v) { v.addEventListener('ended', function() { hjVideo.notifyVideoEnd(); }); }})()");
    }

    @Override
    public void onHideCustomView() {
        // Returns when nothing is shown, so a second hide call changes nothing.
        if (videoView == null) {
            return;
        }
        activityVideoView.setVisibility(View.GONE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        // Cleared last so that a later onShowCustomView is accepted again.
        videoView = null;
        videoViewCallback = null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }
}
