/*
 * Shows a full-screen in-app browser inside an AlertDialog, with a WebView filling the page and a
 * four-button bar (back, forward, refresh, close) drawn over its bottom edge. The constructor
 * builds the view tree and the dialog. load() stores the URL and shows the dialog, and onShow then
 * clears history, loads that URL and reports the open state to the listener. The close button and
 * the back key on the first page destroy and null the WebView, so the next load() rebuilds page
 * and dialog. Downloads started in the page go to DownloadAppHelper, and a URL list blocks a
 * second download of a URL that is still in progress.
 */
package com.zendalia.sdk.ad.asdkBase.core.clickac.loopweb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd.Ad;
import com.zendalia.sdk.ad.asdkBase.common.listeners.ClickAdStateChangListener;
import com.zendalia.sdk.ad.asdkBase.common.utils.DrawableUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.clickac.downloadapp.DownLoadStateChangListener;
import com.zendalia.sdk.ad.asdkBase.core.clickac.downloadapp.DownloadAppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 在对话框中显示的内置浏览器页面
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BrowserPag implements OnClickListener, OnDismissListener, OnKeyListener, OnShowListener {

    /**
     * Format for the asset paths of the bar icons; each name in iconsName fills the %s.
     */
    private static final String TABEPATH = "zendalia_ad/%s.png";
    /**
     * Order matters: the index picks both the asset file and, in onClick, the action (0 back, 1
     * forward, 2 refresh, 3 close), and each name is also used as its button's tag.
     */
    private static final String[] iconsName = {"back", "forward", "refesh", "close"};
    /**
     * Bar height in pixels, 14% of the screen width; for example, a 1080-px-wide screen gives 151.
     */
    private final int tableBar_h;
    //数据
    private String click_url;
    /**
     * URLs whose download is in progress; an entry is removed when its download fails or finishes,
     * so the same URL can be fetched again later.
     */
    private ArrayList<String> dUrls = new ArrayList<String>();

    //View
    private View webPage;

    //object
    private Activity mActivity;
    /**
     * Replaced by a new dialog each time init() runs.
     */
    private AlertDialog dialog;

    //View
    private WebView mSucceedView;
    private ProgressBar progressBar;

    //控制类
    private ClickAdStateChangListener listener;

    /**
     * The bar height is set here before init(), because createTableBar sizes its icons and
     * dividers from it.
     */
    public BrowserPag(Activity acti) {
        mActivity = acti;
        // init height
        int screenWidth = HjUIUtils.getScreenSize(true)[0];
        tableBar_h = (int) (screenWidth * 0.14);

        init();
    }

    private void init() {
        // Any failure, such as a missing icon asset, is only printed; webPage and dialog then keep
        // their earlier values (null on the first build), and load() does not show a null dialog.
        try {
            webPage = getWebPage();
            dialog = new AlertDialog.Builder(mActivity).create();
            dialog.setOnDismissListener(this);
            dialog.setOnShowListener(this);
            dialog.setOnKeyListener(this);
            // A window feature has to be requested before content is set, which load() does only
            // later.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stacks the WebView content and the bar in one FrameLayout; the bar is added second, so it
     * draws over the bottom tableBar_h pixels of the page instead of shrinking it.
     */
    private View getWebPage() throws IOException {
        FrameLayout pagLayout = new FrameLayout(mActivity);

        // add content
        pagLayout.addView(createContentView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // add table bar
        pagLayout.addView(createTableBar(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, tableBar_h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        return pagLayout;
    }

    /**
     * Builds four buttons of zero width and equal weight, so they split the bar's width evenly.
     */
    private View createTableBar() throws IOException {
        LinearLayout lTableBar = new LinearLayout(mActivity);
        lTableBar.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < iconsName.length; i++) {

            // btn
            FrameLayout fl_btn = new FrameLayout(mActivity);
            fl_btn.setTag(iconsName[i]);
            Drawable selector = DrawableUtils.createSelector(Color.rgb(248, 247, 247), Color.rgb(226, 226, 226));
            // setBackground exists only from API 16, so the deprecated setBackgroundDrawable is
            // used up to and including JELLY_BEAN.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                fl_btn.setBackgroundDrawable(selector);
            } else {
                fl_btn.setBackground(selector);
            }
            fl_btn.setOnClickListener(this);
            // Configure weight
            fl_btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4));
            lTableBar.addView(fl_btn);

            // icon
            ImageView v_icon = new ImageView(mActivity);
            // 读取asset文件中的文件
            InputStream is = mActivity.getAssets().open(String.format(TABEPATH, iconsName[i]));
            // Assets are read from zendalia_ad/<name>.png. A missing file throws and aborts the
            // whole page build.
            Drawable background = Drawable.createFromStream(is, iconsName[i]);
            HjAdFileUtils.close(is);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                v_icon.setBackgroundDrawable(background);
            } else {
                v_icon.setBackground(background);
            }
            // Configure size
            int iconSize = (int) (tableBar_h * 0.5);
            fl_btn.addView(v_icon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));

            // A 1-px divider at 80% of the bar height sits on the right edge of every button
            // except the last.
            if (i != iconsName.length - 1) {

                // line
                View line = new View(mActivity);
                line.setBackgroundColor(Color.rgb(213, 212, 212));
                ViewGroup.LayoutParams fParams = new FrameLayout.LayoutParams(1, (int) (tableBar_h * 0.8), Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                fl_btn.addView(line, fParams);

            }

        }
        return lTableBar;
    }

    private View createContentView() {
        FrameLayout layout = new FrameLayout(mActivity);

        // Built with the application context, which is also the context initWebView uses to reach
        // the window service.
        mSucceedView = new WebView(mActivity.getApplicationContext());
        // A scale of 0 leaves the initial zoom to the WebView's default behaviour.
        mSucceedView.setInitialScale(0);

        initWebView(mSucceedView, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Only http(s) links whose hit test is an anchor are loaded here by hand and
                // reported as handled; every other URL returns false and the WebView loads it
                // itself.
                boolean flag = false;
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    try {
                        WebView.HitTestResult hit = view.getHitTestResult();
                        int hitType = hit.getType();
                        if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                            view.loadUrl(url);
                            flag = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return flag;
            }
        }, new WebChromeClient() {
            // Progress last shown on the bar; reset to 0 when a load completes.
            private int curProgress;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        progressBar.setProgress(curProgress = 0);
                    }
                } else {
                    // The first report below 100 only creates the bar, 12 px high at the top of
                    // the WebView's parent FrameLayout; it becomes visible on a later report.
                    if (progressBar == null) {
                        progressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
                        ViewGroup parent = (ViewGroup) view.getParent();

                        parent.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 12, Gravity.TOP));
                    } else {
                        // Updates only on a jump of more than 5 points: from 10, a report of 14 is
                        // skipped and 17 is shown.
                        if (newProgress - curProgress > 5) {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(curProgress = newProgress);
                        }
                    }
                }
            }
        });

        mSucceedView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Empty URLs and content lengths of 0 or less are ignored.
                if (!TextUtils.isEmpty(url) && contentLength > 0) {
                    // A URL already in dUrls is not fetched a second time; a toast is shown
                    // instead.
                    if (!dUrls.contains(url)) {
                        dUrls.add(url);
                        DownloadAppHelper helper = new DownloadAppHelper(url, contentLength);
                        helper.setListener(new DownLoadStateChangListener() {
                            @Override
                            public void onStartDownLoadApp(Ad msg) {
                            }

                            @Override
                            public void onDownLoadedEro(Ad msg) {
                                dUrls.remove(url);
                            }

                            @Override
                            public void onDownLoadedApp(Ad msg) {
                                dUrls.remove(url);
                            }

                            @Override
                            public void onAppOpen(Ad msg, boolean start) {
                            }

                            @Override
                            public void onAppInsalled(Ad msg) {
                            }
                        });
                        DownloadAppHelper.download(helper);
                    } else {
                        HjUIUtils.showToastSafe("正在下载...");
                    }

                }
            }
        });

        layout.addView(mSucceedView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onClick(View v) {
        // The tag is the icon name set in createTableBar.
        String btnName = (String) v.getTag();

        if (iconsName[0].equals(btnName)) {
            goback();
        } else if (iconsName[1].equals(btnName)) {
            goForward();
        } else if (iconsName[2].equals(btnName)) {
            reFrashWeb();
        } else if (iconsName[3].equals(btnName)) {
            dismissView();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Taken on release, so one press goes back one page; the press itself goes on to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // goback() already navigates back when it can
            if (!goback()) {
                dismissView();
            }
            flag = true;
        }
        return flag;
    }

    private void reFrashWeb() {
        if (mSucceedView != null) {
            mSucceedView.reload();
        }
    }

    private boolean goForward() {
        boolean flag = false;
        if (mSucceedView != null && mSucceedView.canGoForward()) {
            mSucceedView.goForward();
            flag = true;
        }
        return flag;

    }

    /**
     * Returns whether it navigated, so onKey can close the dialog when there is no page to go back
     * to.
     */
    private boolean goback() {
        boolean flag = false;
        if (mSucceedView != null && mSucceedView.canGoBack()) {
            mSucceedView.goBack();
            flag = true;
        }
        return flag;
    }

    /**
     * When the dialog is already showing, only click_url changes; the page keeps its current URL
     * until the dialog is shown again.
     */
    public void load(String url) {

        click_url = url;
        // A page closed by its close button or the back key has destroyed its WebView: build it anew.
        if (mSucceedView == null) {
            init();
        }

        if (dialog != null && !dialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
            // init dialog screen
            int[] screen = HjUIUtils.getScreenSize(true);
            LayoutParams p = dialog.getWindow().getAttributes();
            p.width = screen[0];
            p.height = screen[1];
            dialog.show();

            LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.setContentView(webPage, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The listener receives the web-open and web-close states from onShow and onDismiss.
     */
    public void setWebPagLisener(ClickAdStateChangListener listener) {
        this.listener = listener;

    }

    /**
     * Does nothing while the dialog is hidden; otherwise destroys the WebView and nulls it and the
     * progress bar, which makes the next load() rebuild everything.
     */
    private void dismissView() {
        if (dialog != null && dialog.isShowing()) {
            if (mSucceedView != null) {
                mSucceedView.destroy();
                mSucceedView = null;
                progressBar = null;
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // History is cleared before loading, so back cannot return to pages of an earlier session
        // in this WebView.
        mSucceedView.clearHistory();
        mSucceedView.loadUrl(click_url);
        if (listener != null) {
            listener.onClickAdStateChang(ClickAdStateChangListener.state_web_open);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Fires for any dismissal, whatever closed the dialog.
        if (listener != null) {
            listener.onClickAdStateChang(ClickAdStateChangListener.state_web_close);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView wView, WebViewClient webClient, WebChromeClient chromeClient) {
        WebSettings webSettings = wView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wManager = (WindowManager) wView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wManager.getDefaultDisplay().getMetrics(metrics);
        // High, xhigh and TV densities zoom out (FAR), medium uses MEDIUM and low zooms in
        // (CLOSE); any other density, such as xxhigh, keeps the default zoom.
        int mDensity = metrics.densityDpi;
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        if (webClient != null) {
            wView.setWebViewClient(webClient);
        }

        if (chromeClient != null) {
            wView.setWebChromeClient(chromeClient);
        }

        wView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

}
