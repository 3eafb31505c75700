/*
 * Shows an article or video page in a video-capable WebView and lets the user save or share it.
 * onCreate reads an HjSaveArticleInfo from the intent. When its is_url field is 1, the article's
 * own address is loaded; otherwise loadArticleHtml builds a detail address from its id, type,
 * from, index and tag. HjVideoEnabledWebChromeClient moves video between webViewLayout and
 * videoLayout for fullscreen playback. onKeyDown leaves fullscreen first, then walks page history,
 * then closes or returns to MainActivity. The static open method turns a list item into the intent
 * extra this activity expects, and a banner ad is added when the "initad" preference is 1.
 */
package com.zendalia.husngshi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.ui.view.HjVideoEnabledWebChromeClient;
import com.zendalia.husngshi.ui.view.HjVideoEnabledWebView;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.ui.view.dialog.HjCustomShareBoard;
import com.zendalia.husngshi.ui.view.dialog.WifeDialog;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.NetworkUtils;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.zendalia.sdk.ad.ssp_sdk.normalAd.HjBannerAd;
import com.sellerex.clashroyale.gl.wx.R;
import com.umeng.socialize.UMShareAPI;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak", "InflateParams" })
public class DetailActivity extends Activity implements OnClickListener {

	HjVideoEnabledWebView webView;
	View loadingView;
	View errorView;
	String currentUrl;
	Logger logger;
	TextView saveButton;
	Boolean flagLocked = false;
	WifeDialog wifeDialog;
	TitleBar titleBar;

	private Button contentPagerButton;
	private TextView shareButton;
	private LinearLayout saveLayout;

	// Read by showContentView: when true, the save bar appears only for articles that are not in
	// URL mode.
	boolean showSaveLayout = true;
	private RelativeLayout webViewLayout;
	private RelativeLayout videoLayout;
	HjSaveArticleInfo articleInfo;
	private View videoLoadingView;

	// Intent extra key; open stores the HjSaveArticleInfo under it, and onCreate reads it back.
	public static final String EXTRA_INFO = "info";

	private static final String TAG = "DetailActivity";
	/**
	 * 标示该文章是否是视频模式
	 */
	boolean isVideoMode=false;

	private HjCustomShareBoard shareBoard;

	String shareUrl;
	private String from;

	private String articleUrl;//文章的地址
	
	// Kept as a field so onKeyDown can ask whether video is fullscreen and leave that mode.
	private HjVideoEnabledWebChromeClient videoChromeClient;
	

	private View.OnLongClickListener longClickListener = new DetailLongClickListener(
			this);

	// Emptied in onDestroy, so no pending message or callback runs after the activity is gone.
	Handler handler = new SaveStatusHandler(this);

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
		articleInfo = (HjSaveArticleInfo) intent.getSerializableExtra(EXTRA_INFO);
		if (articleInfo == null) {
			finish();
		}

		setupTitleBar();
		// from is read before loadArticleHtml, which formats it into the address.
		from = articleInfo.getFrom();
		//得到该文章是否是一个url
		if (articleInfo.getIs_url()!=null&&articleInfo.getArticle_url()!=null) {
			//说明该文章字段中是否有是url字段
			if(Integer.parseInt(articleInfo.getIs_url())==1){
				// is_url must parse as an integer, and only the value 1 switches to URL mode. Both
				// is_url and article_url must be non-null for that check to run.
				isUrlMode=true;
			}//否则为 不是url
		}
		
		
		// URL mode loads article_url exactly as given; every other case builds the address through
		// loadArticleHtml.
		if (isUrlMode) {
			articleUrl=articleInfo.getArticle_url();
		}else{
			articleUrl = loadArticleHtml();
		}
		
		currentUrl = articleUrl;
		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.error_view);
		contentPagerButton = (Button) findViewById(R.id.btn_contentpager);

		webView = (HjVideoEnabledWebView) findViewById(R.id.detali_webview);
		videoLoadingView = LayoutInflater.from(this).inflate(R.layout.video_loading_progress, null);
		shareButton = (TextView) findViewById(R.id.shared_button);
		shareButton.setOnClickListener(this);

		saveButton = (TextView) findViewById(R.id.save_button);
		saveLayout=(LinearLayout) findViewById(R.id.save_layout);

		if (webView != null && longClickListener != null) {
			webView.setOnLongClickListener(longClickListener);
		}

		if (contentPagerButton != null) {
			contentPagerButton.setOnClickListener(new DetailRetryListener(
					this));
		}
		videoLayout=(RelativeLayout) findViewById(R.id.videoLayout);
		
		// The chrome client gets both layouts, the loading view inflated above and the WebView, so
		// it can move video into videoLayout for fullscreen and back.
		videoChromeClient=new HjVideoEnabledWebChromeClient(DetailActivity.this, webViewLayout, videoLayout, videoLoadingView, webView);
		
		webView.setWebChromeClient(videoChromeClient);
		
		saveButton.setOnClickListener(this);
		// URL-mode pages get no save bar and never start DetailCheckThread.
		if (isUrlMode) {
			//隐藏底部收藏
			saveLayout.setVisibility(View.GONE);
		}else{
			new DetailCheckThread(this).start();
		}
		
		configureWebView();
		// Attached before loadUrl, so the first load also goes through this client.
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.loadUrl(articleUrl);
	}

	/**
	 * 提示非WiFi网络
	 */
	public void showMobileNetworkDialog() {
		try {
			// One dialog is created lazily and reused. The isShowing check stops a repeat call
			// from showing it twice. Each button gets its own DetailDismissListener, and any
			// exception is swallowed.
			if (wifeDialog == null) {
				wifeDialog = new WifeDialog(this);
			}
			if (!wifeDialog.isShowing()) {
				wifeDialog.setMessage("您当前正在使用移动网络,会产生流量费用,是否继续观看?");
				wifeDialog.setConfrimText("取消观看");
				wifeDialog.setConfrim(new DetailDismissListener(this));
				wifeDialog.setCancelText("继续观看");
				wifeDialog.setCancel(new DetailDismissListener(this));
				wifeDialog.show();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.resumeTimers();
			webView.onResume();
		}
	}


	/**
	 * 根据文章的id和类型拼出文章详情页的地址
	 * 
	 * @return 文章详情页地址
	 */
	private String loadArticleHtml() {
		String html;
		String apiUrls;
		int type=0;
		if (articleInfo != null) {
			 // type stays 0 when articleInfo is null, which selects the article address below.
			 type = articleInfo.getType();
			
			
		}
		// Type 1 selects the video address; every other value, 0 included, selects the card
		// article address. Both formats take id, from, index and tag in that order.
		if (type == 1) {
			apiUrls = String
					.format(ApiUrls.VIDEO_DETAIL_URL, articleInfo.getId(), from,articleInfo.getIndex(),articleInfo.tag);
		} else {
			apiUrls = String
					.format(ApiUrls.CARD_ARTICLE_DETAIL_URL, articleInfo.getId(), from,articleInfo.getIndex(),articleInfo.tag);
		}
		html = ContentFetcher.getInstance(MyApplication.getAppContext()).addPublicParams(
				apiUrls);
		
		return html;
	}

	/**
	 * 设置详情相关的界面为错误提示界面
	 */
	final void showErrorView() {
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
		//判断是否要显示广告
		if (PrefsUtils.getInt("initad",0)==1) {
			showBannerAd();// 底部浮层广告加载
		}

		if (!this.showSaveLayout) {
			saveLayout.setVisibility(View.GONE);
		}else{
			// URL-mode pages never show the save bar, and with showSaveLayout false it is always
			// hidden.
			if(!isUrlMode){
				//如果该文章不是一个url
				saveLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showBannerAd() {

		try {
			// Any failure while building or attaching the banner is logged, and the page is shown
			// without it.
			HjBannerAd ad = new HjBannerAd(this, "808");// 这里对应你广告位的adid
			HjBannerAd.HjBannerAdView adView = ad.getAdView();
			adView.setCloseBtnVisible(true); // 设置启动或关闭图标展示

			FrameLayout fl = (FrameLayout) findViewById(R.id.fl_content);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ad.setHjAdListener(new DetailAdListener(this));
			fl.addView(adView, lp);

		} catch (Exception e) {
			Logger.getLogger(TAG).error("DetaiActivity广告异常");
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("UseValueOf")
	private void configureWebView() {
		webView.setDrawingCacheEnabled(true);

		WebSettings settings = webView.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);
		// A wide viewport with overview mode fits the page width to the screen, and SINGLE_COLUMN
		// reflows the content into one column.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		// UTF-8 applies only to pages that declare no encoding.
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setSaveFormData(false);
		settings.setSavePassword(false);

	}

	/**
	 * 设置头部
	 */
	private void setupTitleBar() {
		titleBar= new TitleBar(this);
		// The title is set only when the article name is non-empty; otherwise the bar keeps its
		// default title.
		if (!TextUtils.isEmpty(articleInfo.getArticleName())) {
			titleBar.setTitle(articleInfo.getArticleName());
		}
		titleBar.setBackBtnEnable(this);
		titleBar.setHintRightBtn();
	}

	@Override
	public void onClick(View view) {
		String webSite = null;
				if(articleInfo!=null){
					webSite = articleInfo.getFrom();
				}
				
		switch (view.getId()) {
		case R.id.shared_button:
			shareArticle();
			break;
		case R.id.save_button:
			// Saving goes ahead when either the name or the id is present.
			if ((articleInfo.getArticleName() != null)
					|| (articleInfo.getId() != null)) {
				//保存后，更改文字颜色及图片，并设为不可再次点击。
				saveButton.setText(getString(R.string.detail_page_has_saved));
				//收藏时再次跟新入库时间。使该条数据在收藏时能获取到最新时间
				articleInfo.setCtime(System.currentTimeMillis());
				// The button turns to its saved, unclickable state at once, without waiting for
				// CardSaveThread.
				new CardSaveThread(this).start();
				saveButton.setTextColor(ResourceUtils.getColor(R.color.black));
				saveButton.setBackgroundResource(R.drawable.save_after);
				saveButton.setClickable(false);
			} else {
				ToastUtils.show(MyApplication.getAppContext(),
						ResourceUtils.getString(R.string.save_article_failed));
			}
			break;
		case R.id.back_btn:
			try {
				// A from value of 6 opens MainActivity instead of going back. A null or
				// non-numeric from makes parseInt throw; the empty catch swallows it and the
				// button does nothing.
				if (Integer.parseInt(articleInfo.getFrom())==6) {
					Intent intent=new Intent(DetailActivity.this, MainActivity.class);
					DetailActivity.this.startActivity(intent);
					DetailActivity.this.finish();
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					return;
				}
				// onKeyDown never reads its event argument, so null is passed.
				this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			} catch (Exception e) {

			}
			break;
		}
	}

	/**
	 * 调起友盟分享页面
	 */
	private void shareArticle() {
		try {
	    	if(NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())){
			String url = shareUrl;
			StringBuffer buffer = new StringBuffer();
			// Adds the share marker with the right separator: "a?b=1" becomes "a?b=1&is_share=1",
			// and "a?" becomes "a?is_share=1". A null or empty shareUrl throws here, and the catch
			// drops it silently.
			if (url.substring(url.length() - 1, url.length()).equals("?")) {
				buffer.append("is_share=1");
			} else {
				buffer.append("&is_share=1");
			}

			url = url + new String(buffer);
			shareBoard = new HjCustomShareBoard(this);
			
			String content = ResourceUtils.getString(R.string.share_ui_title);
			// The title is the article name, or the app name only when articleInfo is null.
			if (articleInfo != null) 
				shareBoard.setTitle(articleInfo.getArticleName());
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
	    		ToastUtils.show(MyApplication.getAppContext(),ResourceUtils.getString(R.string.conect_exception));
	    	}
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    try {
	    	// Forwards the result to the Umeng share SDK so it can complete a share started from
	    	// the board.
	    	UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	    } catch (Exception e) {
			Logger.getLogger("MainActivity").error("分享异常");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press during fullscreen video only leaves fullscreen and stays on the
			// page.
			if (videoChromeClient.isVideoFullscreen()) {
				videoChromeClient.onHideCustomView();
					Log.e("Main", "weblayout 显示了吗 = "+webViewLayout.isShown());
					Log.e("Main", "webview 显示了吗 = "+webView.isShown());
				return true;
			}else{
				// Otherwise it steps back in page history. Only when no history is left does it
				// leave: to MainActivity when from is 6, otherwise by finishing. Both exits fade.
				if (webView.canGoBack()) {
					webView.goBack();
				}else{
					if (Integer.parseInt(articleInfo.getFrom())==6) {
						Intent intent=new Intent(DetailActivity.this, MainActivity.class);
						DetailActivity.this.startActivity(intent);
						DetailActivity.this.finish();
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}else{
						finish();
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
				return true;
			}
		}

		// Other keys return false and skip the superclass handler.
		return false;
	}
	
	// Declared here, but as a field initializer it is already false when onCreate runs; onCreate
	// sets it for URL articles.
	private boolean isUrlMode=false;

	// Copies the item into a new HjSaveArticleInfo and starts DetailActivity with it under
	// EXTRA_INFO, with a fade. A null item does nothing. A null activity still builds the info,
	// but nothing is started.
	public static void open(Activity activity,HomepagInfo.HjItemInfo item,
			String from, int index) {
		if (item!=null) {
			HjSaveArticleInfo article=new HjSaveArticleInfo();
			article.setPageName(item.title);
			// The article name is the title, falling back to name when the title is empty.
			// pageName always gets the title, even an empty one.
			if (TextUtils.isEmpty(item.title)) {
				article.setArticleName(item.name);
			}else{
				article.setArticleName(item.title);
			}
			article.setId(item.detail_id);
			article.setArticle_url(item.url);
			article.setIs_url(item.is_url);
			article.setCtime(item.ctime);
			article.setType(item.type);
			article.image_url=item.image_url;
			article.setFrom(from);
			article.setIndex(index);
			article.tag=item.tag;
			if (activity != null) {
				Intent intent = new Intent(activity, DetailActivity.class);
				intent.putExtra(DetailActivity.EXTRA_INFO,article);
				activity.startActivity(intent);
				activity.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		if (webView != null) {
			// Timers for every WebView in the process pause while this activity is in the
			// background; onResume starts them again.
			webView.pauseTimers();
			webView.onPause();
		}
	}
	
	//为页面中的视频元素打开播放控件
	final void injectVideoScript() {
		// Injected only on API 19 and later. On touchend of the x-video-button element, the script
		// walks the children of the x-player container. Each video child gets native controls and
		// the index moves on. Any other child is removed, so the next one slides into its place.
		// The loop stops once a single element child is left.
		if (Build.VERSION.SDK_INT >= 19) {// 4.4系统以后
			webView.loadUrl("javascript: var videoContainer = document.getElementById('x-player');"
					+ "document.getElementById('x-video-button').addEventListener('touchend', function() {"
					+ "var i = 0; while (true) {" + "if ('VIDEO' == videoContainer.childNodes[i].tagName) {"
					+ "videoContainer.childNodes[i].controls = true;i++;} else {"
					+ "videoContainer.removeChild(videoContainer.childNodes[i]);}"
					+ "if (1 == videoContainer.childElementCount) {break}}});");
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

}
