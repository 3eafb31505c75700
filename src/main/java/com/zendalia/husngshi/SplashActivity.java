/*
 * Launch screen that, on creation, starts background task scheduling, the app-start processor and
 * a network sync. It then shows either a cached splash image with a skip button or the bundled
 * default. After that it either hands over to the ad SDK's splash ad, which targets MainActivity,
 * or posts a delayed message that SplashHandler turns into jumpToMain. Skip and a tap on the
 * cached image remove pending messages before finishing, so the delayed jump cannot open
 * MainActivity a second time.
 */
package com.zendalia.husngshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.NetworkUtils;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.content.ad.loader.AdLoader;
import com.zendalia.husngshi.content.appstart.AppStartProcessor;
import com.zendalia.husngshi.content.net.HttpTask;
import com.zendalia.husngshi.content.core.task.TaskManager;
import com.zendalia.husngshi.content.core.task.TaskScheduler;
import com.zendalia.husngshi.content.core.sync.SyncTask;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.sdk.ad.ssp_sdk.HjAdManager;
import com.zendalia.sdk.ad.ssp_sdk.normalAd.HjSplashAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellerex.clashroyale.gl.wx.R;

import java.lang.ref.WeakReference;

/**
 * @Description: 第三方广告接入
 */
public class SplashActivity extends Activity implements View.OnClickListener {

	private ImageView splashImage;
	/** 跳过Button */
	private Button skipButton;
	private AdLoader adLoader;
	private SplashHandler handler;
	RelativeLayout splashView;

	public static class SplashHandler extends Handler {

		/**
		 * Weak reference, so a delayed message waiting in the queue does not keep a finished
		 * activity alive; once the reference is cleared the message does nothing.
		 */
		WeakReference<SplashActivity> activityRef;

		public SplashHandler(SplashActivity activity) {
			activityRef = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			SplashActivity activity = activityRef.get();

			switch (msg.what) {
			// What 0 is the delayed jump posted by showSplashImage.
			case 0:
				if (activity != null) {
					activity.jumpToMain();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// If MainActivity is already tracked and not finishing, finish() is requested, but that
		// does not return from onCreate, so the setup below still runs.
		Activity activity = ActivityStack.getActivityByClass(MainActivity.class);
		if (null != activity && !activity.isFinishing()) {
			this.finish();
		}
		setContentView(R.layout.activity_splash);
		// The loader must exist before initTasks, which hands it to the scheduler.
		if (adLoader == null) {
			adLoader = new AdLoader(MyApplication.getAppContext());
		}
		initTasks();
        loadNewsConfig();
        initViews();
        syncIfConnected();
	}

    /**
     * Requests the video class list; VideoTabsCallback stores the parsed tabs in AppConfig.
     */
    private void loadSplashData(){
    	String url=ApiUrls.VIDEO_CLASSES_URL;
    	HttpTask task=new HttpTask(MyApplication.getAppContext(), url, new VideoTabsCallback(this));
    	task.start();
    }

	private void initViews() {

		splashImage = (ImageView) findViewById(R.id.iv_splash);
		skipButton = (Button) findViewById(R.id.btn_splash_skip);
		splashView = (RelativeLayout) findViewById(R.id.splashview);
		skipButton.setOnClickListener(this);
		showSplashImage();
	}

	protected void jumpToMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Drops the pending 3000 ms jump so it cannot start MainActivity after this screen is
			// gone.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_splash:
			openArticleDetail();
			break;
		case R.id.btn_splash_skip:
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			// The queued jump is removed before finishing, so MainActivity, already started above,
			// is not started again.
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			finish();
			break;
		default:
			break;
		}

	}

	public void syncIfConnected() {
		// Sync runs only when a network is available; otherwise it is skipped for this launch.
		if (NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
			SyncTask task = new SyncTask(MyApplication.getAppContext());
			task.start();
		}
	}


	/**
	 * <p>
	 * Description:显示启动页
	 * </p>
	 */
	public void showSplashImage() {
		boolean isSplash = PrefsUtils.getBoolean("is_splash", false);
		if (isSplash) {
			try {
				// 获取文件路径
				skipButton.setVisibility(View.VISIBLE);
				// The cached image is loaded by ImageLoader from the app's files directory.
				String imageUri = "file://" + getFilesDir() + "/splash.png";
				ImageLoader.getInstance().displayImage(imageUri, splashImage);
				
				// Only the cached image is clickable; the default drawable has no click-through.
				splashImage.setOnClickListener(this);
			} catch (Exception e) {
				splashImage.setImageResource(R.drawable.splash_icon);
				skipButton.setVisibility(View.GONE);
			}
		} else {
			splashImage.setImageResource(R.drawable.splash_icon);
			skipButton.setVisibility(View.GONE);
		}
		if (handler == null) {
			handler = new SplashHandler(this);
		}
		// 根据开关状态，默认显示启动页面，如果有广告优先显示广告
		if (PrefsUtils.getInt("initad", 0) == 1) {
			showSplashAd();
		} else {
			// Unless the ad switch initad equals 1, MainActivity opens after a fixed 3000 ms
			// through SplashHandler.
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the user cannot leave the splash before the jump.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showSplashAd() {
		try {
			HjSplashAd splash = new HjSplashAd(this, null, "159");
			// This local splashView is the ad view; the field of the same name, reached through
			// this.splashView, is the container it is added to.
			HjSplashAd.HjSplashAdView splashView = splash.getAdView();
			splash.setIntent(new Intent(this, MainActivity.class));
			// MainActivity is set as the target and the SDK is told to go there on failure,
			// closing after 3000 ms; no local timer is posted on this path.
			splash.setIsJumpTargetWhenFail(true);
			splash.setAutoCloseTime(3000L);
			RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			HjAdManager.showSplashAd(this, splash, new SplashAdListener(this));
			this.splashView.addView(splashView, adparams);
		} catch (Exception e) {
			// Errors on this path only reach the log.
			Logger.getLogger("SplashActivity").error("Splash加载广告出错");
		}
	}

	private void openArticleDetail() {
		String title = PrefsUtils.getString("open_splash_title", "");
		String cl_url = PrefsUtils.getString("open_splash_click", "");// 点击地址
		// With no stored click URL the tap does nothing and the splash keeps waiting for its jump.
		if (!TextUtils.isEmpty(cl_url)) {
			// 打开详情展示页面
			HjSaveArticleInfo articleInfo = new HjSaveArticleInfo();
			Intent intent = new Intent(this, DetailActivity.class);
			articleInfo.setArticleName(title);
			articleInfo.setArticle_url(cl_url);
			articleInfo.setFrom("6");
			articleInfo.setIs_url("1");
			intent.putExtra("info", articleInfo);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			finish();
		}
	}

	public void loadNewsConfig() {
		AppStartProcessor appStartProcessor = new AppStartProcessor(MyApplication.getAppContext());
		appStartProcessor.execute();
	}
	public void initTasks() {
		TaskManager taskManager = new TaskManager(
				MyApplication.getAppContext());
		TaskScheduler scheduler = new TaskScheduler(
				MyApplication.getAppContext(), taskManager);
		// adLoader is added before taskManager, then start runs the scheduler.
		scheduler.addTask(adLoader);
		scheduler.addTask(taskManager);
		scheduler.start();
	}
}
