/*
 * Shows one card's detail page in a WebView. onCreate takes the CardInfo from the intent extra,
 * builds the page URL from the card id plus shared request parameters, and attaches retry,
 * long-press and WebViewClient helpers, each built with this activity, before loading the URL.
 * showError and showContent are package-visible, so those helpers can switch the screen between
 * its error, loading and content views. The lifecycle methods pause and resume the WebView's
 * timers, and onDestroy tears the WebView down. The back key walks the page history before it
 * closes the activity.
 */
package com.zendalia.husngshi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.ui.view.dialog.HjCustomShareBoard;
import com.zendalia.husngshi.ui.view.dialog.WifeDialog;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.NetworkUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.zendalia.sdk.ad.ssp_sdk.normalAd.HjBannerAd;
import com.sellerex.clashroyale.gl.wx.R;

public class CardDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key. The caller must store a Serializable CardInfo under it, because onCreate
     * casts whatever it finds there to CardInfo.
     */
    public static final String EXTRA_CARD_INFO = "card_info";
    private static final String TAG = "DetailActivity";
    private CardInfo cardInfo;

    private View emptyView;
    View errorView;
    private Button contentButton;
    View loadingView;
    WebView webView;
    Logger logger;
    private String url;
    TitleBar titleBar;
    private RelativeLayout webContainer;

    WifeDialog mobileDialog;
    private String cardName;
    private LinearLayout saveLayout;
    private TextView titleText;

    Boolean loaded = false;
    boolean resumed = false;

    boolean destroyed = false;

    private HjCustomShareBoard shareBoard;
    String shareUrl, loadedUrl;
    private TextView hintText;
    
    private View.OnLongClickListener longClickListener = new CardDetailLongClickListener(this);


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = getIntent();

        // Android requires requestWindowFeature to run before setContentView, which is why it
        // comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            setContentView(R.layout.detail_activity_layout);
        } catch (Exception e) {
            finish();
        }
        webContainer = (RelativeLayout) findViewById(R.id.webview_raltaive_layout);
        logger = Logger.getLogger(TAG);
        if (intent == null)
            finish();

        cardInfo = (CardInfo) intent.getSerializableExtra(EXTRA_CARD_INFO);
        if (cardInfo == null)
            finish();

        setupTitleBar();

        url = this.buildDetailUrl();
        // loadedUrl starts out equal to the initial detail URL.
        loadedUrl = url;

        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
        contentButton = (Button) findViewById(R.id.btn_contentpager);
        webView = (WebView) findViewById(R.id.detali_webview);
        saveLayout = (LinearLayout) findViewById(R.id.save_layout);
        // The save layout starts hidden. showError hides it again, and showContent leaves its
        // visibility unchanged.
        saveLayout.setVisibility(View.GONE);


        // Long presses on the page go to a listener class that is given this activity.
        if (webView != null && longClickListener != null)
        {
        	webView.setOnLongClickListener(longClickListener);
        }

        if (contentButton != null)
            contentButton.setOnClickListener(new CardDetailRetryListener(this));
        webView.setWebChromeClient(new WebChromeClient());
        configureWebSettings();
        // The client is set before loadUrl so that the callbacks for the first load already go
        // through it.
        webView.setWebViewClient(new CardDetailWebViewClient(this));
        webView.loadUrl(url);

    }

    /**
     * A single dialog instance is reused. It is configured and shown only when it is not already
     * showing, so repeated calls never stack dialogs. Any exception thrown while building or
     * showing it is swallowed.
     */
    public void showMobileDataWarning() {
        try {
            if (mobileDialog == null) {
                mobileDialog = new WifeDialog(this);
            }
            if (!mobileDialog.isShowing()) {
                // The message warns that the mobile network may cause data charges and asks
                // whether to keep watching.
                mobileDialog.setMessage("您当前正在使用移动网络,会产生流量费用,是否继续观看?");
                // The confirm slot carries the stop-watching label and the cancel slot carries the
                // keep-watching label. Each slot gets its own listener, built with this activity.
                mobileDialog.setConfrimText("取消观看");
                mobileDialog.setConfrim(new CardDetailCloseListener(this));
                mobileDialog.setCancelText("继续观看");
                mobileDialog.setCancel(new CardDetailDismissListener(this));
                mobileDialog.show();
            }
        } catch (Exception exception) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            // resumeTimers affects every WebView in the process. It pairs with pauseTimers in
            // onPause.
            webView.resumeTimers();
            webView.onResume();
        }
    }

    private String buildDetailUrl() {
        // cardInfo.id fills the format slot in CARD_DETAIL_URL, and ContentFetcher then appends
        // its shared parameters to the result.
        String uri = String.format(ApiUrls.CARD_DETAIL_URL, cardInfo.id);
        String url = ContentFetcher.getInstance(MyApplication.getAppContext()).addPublicParams(uri);
        return url;
    }

    /**
     * In the error state only the error view is visible, and the save layout is hidden as well.
     */
    final void showError() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        saveLayout.setVisibility(View.GONE);
    }

    /**
     * In the content state the page is visible, and the save layout keeps whatever visibility it
     * had before.
     */
    final void showContent() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private void showAd() {
        try {
            HjBannerAd bannerAd = new HjBannerAd(this, "808");
            HjBannerAd.HjBannerAdView adView = bannerAd.getAdView();
            adView.setCloseBtnVisible(true);
            FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.fl_content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerAd.setHjAdListener(new CardDetailAdListener(this));
            mFrameLayout.addView(adView, params);
        } catch (Exception e) {
            Logger.getLogger(TAG).error("DetaiActivity广告异常");
        }
    }

    /**
     * Wide viewport together with overview mode fits the page to the screen width. UTF-8 is used
     * for pages that declare no encoding. The WebView stores neither form data nor passwords.
     */
    private void configureWebSettings() {
        webView.setDrawingCacheEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
    }

    private void setupTitleBar() {

        titleBar = new TitleBar(this);
        titleBar.setBackListener(this);
        TitleBar titleBarHolder = new TitleBar(this);

        // TextUtils.isEmpty covers both null and "", so a card without a name leaves the title
        // unset.
        if (!TextUtils.isEmpty(cardInfo.name)) {

            titleBarHolder.setTitle(cardInfo.name);
        }

        titleBarHolder.setBackBtnEnable(this);
        titleBarHolder.setHintRightBtn();

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled. Its click is routed through onKeyDown with a null
        // event, which onKeyDown never reads, so the click steps back through page history the
        // same way the back key does.
        switch (v.getId()) {
            case R.id.back_btn:
                try {
                    onKeyDown(KeyEvent.KEYCODE_BACK, null);
                } catch (Exception exception) {
                }
                break;

            default:
                break;
        }
    }

    private void shareCard() {
        try {
            if (NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
                String pageUrl = shareUrl;
                StringBuffer shareUrlBuffer = new StringBuffer();
                String last = pageUrl.substring(pageUrl.length() - 1, pageUrl.length());
                if (last.equals("?")) {
                    shareUrlBuffer.append("is_share=1");
                } else {
                    shareUrlBuffer.append("&is_share=1");
                }
                String fullUrl = pageUrl + new String(shareUrlBuffer);
                shareBoard = new HjCustomShareBoard(this);
                String content = ResourceUtils.getString(R.string.share_ui_title);
                String title = ResourceUtils.getString(R.string.app_name);
                shareBoard.setTitle(title);
                shareBoard.setImage(null);
                shareBoard.setUrl(fullUrl);
                shareBoard.setText(content);
                shareBoard.initView();
                shareBoard.show();
            } else {
                ToastUtils.show(MyApplication.getAppContext(), ResourceUtils.getString(R.string.conect_exception));
            }
        } catch (Exception exception) {
        }
    }

   
    /**
     * The back key is always consumed. For example, after the user follows two links inside the
     * page, the first two presses go back one page each and the third press finishes the activity.
     * Every other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (webView.canGoBack()) {
            	webView.goBack();
            }else{
            	finish();
            }
            return true;
        }     
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers stops the timers of every WebView in the process while this screen is in the
        // background.
        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container before destroy is called, and all of this
        // happens before super.onDestroy runs.
        if (webView != null) {
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

}
