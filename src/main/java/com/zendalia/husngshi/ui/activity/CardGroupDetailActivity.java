/*
 * Shows one card group's detail page in a WebView and lets the user save or share it. onCreate
 * reads a CardInfoGroup from the launching intent, turns it into a detail address with
 * loadCardGroupHtml, sets up the WebView, attaches CardGroupWebViewClient and loads that address.
 * The page-state fields are package-private: the views, currentUrl, shareUrl, showSaveLayout,
 * hasError and handler. That leaves them within reach of the same-package helper classes that each
 * receive this activity in their constructor. showErrorView and showContentView switch between the
 * error, loading and content states. The back key walks the WebView history before closing.
 */
package com.zendalia.husngshi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.zendalia.husngshi.mode.CardInfoGroup;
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
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak", "InflateParams"})
public class CardGroupDetailActivity extends Activity implements
		OnClickListener {


	View loadingView;
	View errorView;

	WebView webView;
	String currentUrl;
	Logger logger;
	TextView saveButton;
	Boolean flagLocked = false;
	private WifeDialog wifeDialog;
	TitleBar titleBar;

	private Button contentPagerButton;
	private TextView shareButton;
	private LinearLayout saveLayout;

	// Read by showContentView: when false the save bar is hidden, and when true it is shown only
	// if hasError is also false.
	boolean showSaveLayout = true;
	private RelativeLayout webViewLayout;
	CardInfoGroup cardGroup;
	private View videoLoadingView;

	// Intent extra key; the value must be a Serializable CardInfoGroup, which onCreate reads back.
	public static final String EXTRA_CARD_GROUP_INFO = "card_group_info";

	private static final String TAG = "DetailActivity";
	boolean hasError = false;
	boolean isVideoMode=false;

	private HjCustomShareBoard shareBoard;

	String shareUrl;
	private String from;

	private String cardUrl;//卡组的详情页页面
	

	private View.OnLongClickListener longClickListener = new CardGroupDetailLongClickListener(
			this);

	// Cleared in onDestroy, so no pending message or callback runs after the activity is
	// destroyed.
	Handler handler = new CardGroupSaveHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.detail_activity_layout);
		} catch (Exception e) {
			this.finish();
		}
		webViewLayout = (RelativeLayout) findViewById(R.id.webview_raltaive_layout);

		logger = Logger.getLogger(TAG);
		if (intent == null) {
			finish();
		}
		cardGroup = (CardInfoGroup) intent.getSerializableExtra(EXTRA_CARD_GROUP_INFO);
		if (cardGroup == null) {
			finish();
		}

		// Must come after the intent read, because the title bar and loadCardGroupHtml both read
		// cardGroup.
		setupTitleBar();
		cardUrl = loadCardGroupHtml();
		currentUrl = cardUrl;
		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.error_view);
		contentPagerButton = (Button) findViewById(R.id.btn_contentpager);

		webView = (WebView) findViewById(R.id.detali_webview);
		videoLoadingView = LayoutInflater.from(this).inflate(R.layout.video_loading_progress, null);
		shareButton = (TextView) findViewById(R.id.shared_button);
		shareButton.setOnClickListener(this);

		saveButton = (TextView) findViewById(R.id.save_button);
		saveButton.setText("保存该卡组");
		saveLayout=(LinearLayout) findViewById(R.id.save_layout);

		if (webView != null && longClickListener != null) {
			webView.setOnLongClickListener(longClickListener);
		}

		if (contentPagerButton != null) {
			contentPagerButton.setOnClickListener(new CardGroupDetailRetryListener(
					this));
		}
		
		webView.setWebChromeClient(new WebChromeClient()); 
		
		saveButton.setOnClickListener(this);
		new CardGroupCheckThread(this).start();
		
		configureWebView();
		// The client is attached before loadUrl so that it sees the first load as well.
		webView.setWebViewClient(new CardGroupWebViewClient(this));
		webView.loadUrl(cardUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			// resumeTimers undoes the pauseTimers call made in onPause. Those timers are shared by
			// every WebView in the process, not only this one.
			webView.resumeTimers();
			webView.onResume();
		}
	}


	/**
	 * 根据cards_id拼出卡组详情页的地址，cards_id为空时由卡牌列表拼出并回写
	 * 
	 * @return 卡组详情页地址
	 */
	private String loadCardGroupHtml() {
		String html = "";
		String apiUrls;
		String cards_id=""; 
		if (TextUtils.isEmpty(cardGroup.cards_id)) {
			ArrayList<CardInfo> mainCardList = cardGroup.main_cards;
			ArrayList<CardInfo> otherCardList = cardGroup.other_cards;
			// Joins the main ids, each followed by a comma, then the other ids with commas only
			// between them. Main [3, 7] and other [12, 15] give "3,7,12,15". With no other cards,
			// a trailing comma remains: "3,7,". Both lists must be non-null.
			for(int i=0;i<mainCardList.size();i++){
				cards_id+=mainCardList.get(i).id+",";
			}
			for(int i=0;i<otherCardList.size();i++){
				if(i==otherCardList.size()-1){
					cards_id+=otherCardList.get(i).id;
				}else{
					cards_id+=otherCardList.get(i).id+",";
				}
			}
			
			apiUrls = String
					.format(ApiUrls.CARD_GROUP_DETAIL_URL,cardGroup.detail_id, cards_id);//卡组的详情页
			html = ContentFetcher.getInstance(MyApplication.getAppContext()).addPublicParams(
					apiUrls);
			// The id list is read back out of the finished address, between "card_ids=" and
			// "&apk_id", so the stored value is in whatever form addPublicParams left it. Both
			// markers must be present, with card_ids first, or substring throws.
			cards_id=html.substring(html.indexOf("card_ids=")+"card_ids=".length(), html.indexOf("&apk_id"));
			// Writing the list back makes any later call take the else branch and reuse it.
			// card_url receives the same id string, not the address.
			cardGroup.cards_id=cards_id;
			cardGroup.card_url=cards_id;
		} else {
			cards_id = cardGroup.cards_id;
			apiUrls = String
					.format(ApiUrls.CARD_GROUP_DETAIL_URL,cardGroup.detail_id, cards_id);//卡组的详情页
			html = ContentFetcher.getInstance(MyApplication.getAppContext()).addPublicParams(
					apiUrls);
		}
		
		return html;
	}

	/**
	 * 设置详情相关的界面为错误提示界面
	 */
	final void showErrorView() {
		// The save bar is hidden together with the page, so nothing can be saved from the error
		// state.
		errorView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		saveLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置详情相关的内容界面
	 */
	final void showContentView() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		if (!this.showSaveLayout) {
			saveLayout.setVisibility(View.GONE);
		}else{
			// When hasError is set, the save bar is left as it is rather than forced visible.
			if (!hasError) {
				saveLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showBannerAd() {

		try {

			// The banner is added to fl_content at wrap-content size. Any failure while building
			// or adding it is logged, and the page carries on without it.
			HjBannerAd ad = new HjBannerAd(this, "808");// 这里对应你广告位的adid
			HjBannerAd.HjBannerAdView adView = ad.getAdView();
			adView.setCloseBtnVisible(true); // 设置启动或关闭图标展示

			FrameLayout fl = (FrameLayout) findViewById(R.id.fl_content);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ad.setHjAdListener(new CardGroupAdListener(this));
			fl.addView(adView, lp);

		} catch (Exception e) {
			Logger.getLogger("DetailActivity").error("DetaiActivity广告异常");
		}

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("UseValueOf")
	private void configureWebView() {
		webView.setDrawingCacheEnabled(true);

		WebSettings settings = webView.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);
		// A wide viewport with overview mode lays the page out at its own width and zooms out to
		// fit the screen. SINGLE_COLUMN then reflows the content into one column.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		// UTF-8 is used only for pages that declare no encoding of their own.
		settings.setDefaultTextEncodingName("UTF-8");
		// Form entries and passwords typed into the page are not stored by the WebView.
		settings.setSaveFormData(false);
		settings.setSavePassword(false);

	}

	/**
	 * 设置头部
	 */
	private void setupTitleBar() {
		// The first TitleBar gets this activity as its back listener. The second gets the group
		// name when it is non-empty, and its right button is hidden.
		titleBar = new TitleBar(this);
		titleBar.setBackListener(this);
	
		final TitleBar titleBarHolder = new TitleBar(this);
		if (!TextUtils.isEmpty(cardGroup.name)) {
			titleBarHolder.setTitle(cardGroup.name);
		}
		titleBarHolder.setBackBtnEnable(this);
		titleBarHolder.setHintRightBtn();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shared_button:
			Log.e("Main", "点击分享按钮了");
			shareCardGroup();
			break;
		case R.id.save_button:
			if (cardGroup.name != null) {
				// The button flips to its saved, unclickable state at once, without waiting for
				// the save thread to finish.
				new CardGroupSaveThread(this).start();
				saveButton.setText("已保存");
				saveButton.setTextColor(ResourceUtils.getColor(R.color.black));
				saveButton.setBackgroundResource(R.drawable.save_after);
				saveButton.setClickable(false);
			} else {
				// Groups without a name are not saved; a toast reports the failure instead.
				ToastUtils.show(MyApplication.getAppContext(),
						ResourceUtils.getString(R.string.save_article_failed));
			}
			break;
		case R.id.back_btn:
			try {
				// onKeyDown never reads its event argument, so passing null is fine, and the
				// on-screen back button behaves like the hardware back key.
				this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			} catch (Exception e) {

			}
			break;
		}
	}

	/**
	 * 调起友盟分享页面
	 */
	private void shareCardGroup() {
        Log.e("Main", "进入分享方法了");
		try {
	    	if(NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())){
	    		
			String url = shareUrl;
			StringBuffer buffer = new StringBuffer();
			Log.e("Main", "url = "+shareUrl);
			// Adds the share marker with the right separator: "a?b=1" becomes "a?b=1&is_share=1",
			// while "a?" becomes "a?is_share=1". A null or empty shareUrl makes these calls throw;
			// the catch below logs it and no share board opens.
			if (url.substring(url.length() - 1, url.length()).equals("?")) {
				buffer.append("is_share=1");
			} else {
				buffer.append("&is_share=1");
			}

			url = url + new String(buffer);
			shareBoard = new HjCustomShareBoard(this);
			String content = ResourceUtils.getString(R.string.share_ui_title);
			// The app name is used as the title only when cardGroup is null.
			if (cardGroup != null) 
				shareBoard.setTitle(cardGroup.name);
			else {
				String title = ResourceUtils.getString(R.string.app_name);
				shareBoard.setTitle(title);
			}
			shareBoard.setImage(null);
			shareBoard.setUrl(url);
			shareBoard.setText(content);
			shareBoard.initView();
			shareBoard.show();
	    	}else{
	    		// Without a network connection, a toast is shown instead of the share board.
	    		ToastUtils.show(MyApplication.getAppContext(),ResourceUtils.getString(R.string.conect_exception));
	    	}
		} catch (Exception e) {
            Log.e("Main", "出错了");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Steps back through pages visited inside the WebView first; the activity closes only
			// when no history is left. The back key is consumed either way.
			if (webView.canGoBack()){
				webView.goBack();
			}else{
				CardGroupDetailActivity.this.finish();
			}
			return true;
		}

		// Other keys return false without the superclass handler being called.
		return false;
	}

	@Override
	protected void onPause() {

		super.onPause();
		if (webView != null) {
			// pauseTimers stops JavaScript timers and layout for all WebViews in the process while
			// this activity is in the background.
			webView.pauseTimers();
			webView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is detached from its parent before destroy, as WebView.destroy expects.
			webViewLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    try {
	    	// Forwards the result to the Umeng share SDK so it can finish a share started from the
	    	// board, then closes the board.
	    	UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			if(shareBoard!=null){
				shareBoard.dismiss();
			}
	    } catch (Exception e) {
			Logger.getLogger("MainActivity").error("分享异常");
		}
	}

}
