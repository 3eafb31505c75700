/*
 * Hosts the main screen: a RadioGroup drives a ViewPager of tab fragments, with a title bar and a
 * hot button above them. onCreate builds the views and registers MainChangeReceiver, whose
 * broadcasts switch tabs and show or hide the hot button and tab bar. It then checks for updates
 * and may show a once-a-day insert ad. Back needs two presses within 2000 ms, with ExitHandler
 * clearing the pending state in between. Inner helpers hold the activity through WeakReference,
 * and onDestroy unregisters the receiver, clears shared caches and drops pending exit messages.
 */
package com.zendalia.husngshi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zendalia.husngshi.ActivityStack;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.updata.AppUpdateManager;
import com.zendalia.husngshi.ui.adapter.TabPagerAdapter;
import com.zendalia.husngshi.ui.fragment.AbsNetFragment;
import com.zendalia.husngshi.ui.fragment.FragmentFactory;
import com.zendalia.husngshi.ui.view.NoScorllViewPager;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.AppConfig;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.zendalia.sdk.ad.ssp_sdk.HjAdManager;
import com.sellerex.clashroyale.gl.wx.R;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

/**
 * 主界面Activity
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Action that MainChangeReceiver listens for. Senders put a command code under INDEX_EXTRA: 1
     * selects the video tab, 3 shows the hot button, 4 hides it, 5 hides the tab bar and 6 shows
     * it.
     */
    public static final String ACTIVITY_ACTION = "com.zendalia.husngshi.ui.activity.MainActivity";

    public static final int DEFAULT_TAB = 0;

    public static final String INDEX_EXTRA = "index";

    private RadioGroup tabGroup;

    private NoScorllViewPager viewPager;

    private RadioButton videoTab;

    /**
     * True between the first back press and ExitHandler's message 2000 ms later. A back press
     * while it is true exits the app.
     */
    private boolean exitPending;// 是否准备退出

    /**
     * Guards showSplashAd so that this activity instance requests the insert ad at most once.
     */
    private boolean adShown = false;

    private ExitHandler exitHandler;

    /**
     * Registered in onCreate through registerChangeReceiver and unregistered in onDestroy.
     */
    private MainChangeReceiver changeReceiver;

    public TitleBar titleBar;

    /**
     * Clicking it sends a HomeFragment broadcast. Receiver codes 3 and 4 and the non-home tabs
     * change its visibility.
     */
    private ImageView hotButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            setContentView(R.layout.activity_main);
        } catch (Exception e) {
            finish();
        }
        ActivityStack.getInstance().pushActivity(this);
        initViews();
        initTitleBar();
        registerChangeReceiver();
        checkUpdate();
        // The splash ad is considered only when the stored initad preference is exactly 1; the
        // default 0 skips it.
        int type = PrefsUtils.getInt("initad", 0);
        if (type == 1) {
            showSplashAd();
        }
    }

    /*
     * 闪屏广告
     */
    public void showSplashAd() {
        // Three checks must pass before the ad is shown: the stored time falls on a different
        // calendar day from now, the first-launch flag is already set, and adShown is false. With
        // nothing stored, old is 0, the 1970 epoch, so the day check passes. On that first run the
        // flag is still false, so it is set and the method returns without an ad; only a later
        // call can show one.
        long now = System.currentTimeMillis();
        long old = PrefsUtils.getLong("splash_advertisement", 0/* 默认是第一次显示广告 */);
        if (isSameDay(new Date(now), new Date(old))) {// 同一天第二次开启APP不显示
            return;
        } else if (!PrefsUtils.getBoolean("splash_advertisement_first", false)) { // 第一次开启APP不显示
            PrefsUtils.putBoolean("splash_advertisement_first", true);
            return;
        }
        // adShown is set before the SDK call, so even a call that throws is not retried by this
        // instance. SDK failures are logged and swallowed.
        if (!adShown) {
            adShown = true;
            try {
                HjAdManager.showInsertAdView(MainActivity.this, "158", new SplashAdListener(MainActivity.this));
            } catch (Exception e) {
                Logger.getLogger("MainActivity").error("MainActivity广告异常");
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册切换的广播
     */
    private void registerChangeReceiver() {
        // Reuses an existing receiver object. Each call registers it again, so this pairs with the
        // single unregister in onDestroy.
        if (changeReceiver == null) {
            changeReceiver = new MainChangeReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter(ACTIVITY_ACTION);
        registerReceiver(changeReceiver, intentFilter);
    }

    /**
     * 检测版本更新
     */
    private void checkUpdate() {
        // Update-check failures are printed and ignored so that startup is not interrupted.
        try {
            AppUpdateManager.getInstance().checkAutoUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        hotButton = (ImageView) findViewById(R.id.tv_home_hot_dingbu);
        hotButton.setOnClickListener(this);
        videoTab = (RadioButton) findViewById(R.id.rb_video_tab);
        viewPager = (NoScorllViewPager) findViewById(R.id.vp_main);
        String[] tabArray = ResourceUtils.getStringArray(R.array.tab_array);
        TabPagerAdapter adapter = new TabPagerAdapter(
                getSupportFragmentManager(), tabArray);
        viewPager.setAdapter(adapter);
        tabGroup = (RadioGroup) findViewById(R.id.rg_group);
        // The listener is attached before the home tab is checked, so the setChecked call below
        // fires onCheckedChanged and loads the home fragment through TabCheckListener.
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        ((RadioButton) findViewById(R.id.rb_home_tab)).setChecked(true);
    }

    private void initTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar(this);
        }
        titleBar.setTitle(ResourceUtils.getString(R.string.app_name2));
        titleBar.setGameIconEnable();
    }

    @Override
    protected void onResume() {
        ActivityStack.getInstance().pushActivity(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate; a receiver left registered would
        // leak this activity.
        if (changeReceiver != null) {
            unregisterReceiver(changeReceiver);
        }
        // FragmentFactory.fragments is static, so it is cleared and set to null here to drop the
        // fragments it holds once this activity ends.
        if (FragmentFactory.fragments != null) {
            FragmentFactory.fragments.clear();
            FragmentFactory.fragments = null;
        }
        if (AppConfig.cache != null) {
            AppConfig.cache.clear();
        }
        // Removing all pending messages stops a queued exit reset from running after destruction.
        if (exitHandler != null) {
            exitHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is handled here and returns true, so the default finish never runs; other keys go
        // to the superclass. Example: a press at t shows the toast and queues message 0 for
        // t+2000. A second press at t+1500 calls exitApp, while one at t+2500 finds exitPending
        // cleared and starts over.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(getApplicationContext(), "再按一次退出应用",
                        Toast.LENGTH_SHORT).show();
                if (exitHandler == null) {
                    exitHandler = new ExitHandler(this);
                }
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                ActivityStack.getInstance().exitApp(getApplicationContext());
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from the share SDK or the toast is caught and logged, so a result callback
        // cannot crash the activity.
        try {
            // The result is forwarded to UMShareAPI. The success toast shows only for a result
            // that reports success; a cancelled share shows none.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                ToastUtils.show(MyApplication.getAppContext(), "分享成功");
            }
        } catch (Exception e) {
            Logger.getLogger("MainActivity").error("分享异常");
        }
    }

    /**
     * 判断是否是同一天
     */
    private static boolean isSameDay(Date date1, Date date2) {
        // Compares year, month and day of month in the default Calendar time zone. 23:59 and 00:01
        // of the next day give false although they are two minutes apart. The same day number in
        // different months also gives false.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean sameMonth = sameYear
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean sameDay = sameMonth
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2
                .get(Calendar.DAY_OF_MONTH);
        return sameDay;
    }

    @Override
    public void onClick(View v) {
        // Only the hot button is handled. It sends a broadcast with the HomeFragment action and no
        // extras through the application context.
        switch (v.getId()) {
            case R.id.tv_home_hot_dingbu:
                Intent intent = new Intent();
                intent.setAction("com.zendalia.husngshi.ui.fragment.HomeFragment");
                MyApplication.getAppContext().sendBroadcast(intent);
                break;
            default:
                break;
        }
    }
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		/* Touch外边编辑框隐藏键盘BEGIN */
		try {
			// Only ACTION_DOWN is checked, once per gesture. The event always continues to super,
			// so hiding the keyboard never consumes the touch; exceptions here are ignored.
			if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
				View v = getCurrentFocus();
				if (isTouchOutsideEditText(v, ev)) {
					IBinder token = v.getWindowToken();
					hideKeyboard(token);
				}
			}
		} catch (Exception e) {
		}
		/* Touch外边编辑框隐藏键盘END */
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 是否是点击 EditText 以外的区域
	 * 
	 * @param v
	 *            当前被获取焦点的 view
	 * @param event
	 *            touch 事件
	 * @return true or false
	 */
	private boolean isTouchOutsideEditText(View v, MotionEvent event) {
		// Bounds come from getLocationInWindow plus the view's size, and the comparisons are
		// strict, so a touch exactly on an edge counts as outside. Example: left 100 and width 200
		// give right 300; an x of 300 is outside, while 299 is inside. Focus on anything but an
		// EditText, or no focus at all, returns false.
		try {
			if (v != null && (v instanceof EditText)) {
				int[] l = { 0, 0 };
				v.getLocationInWindow(l);
				int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
						+ v.getWidth();
				if (event.getX() > left && event.getX() < right
						&& event.getY() > top && event.getY() < bottom) {
					// click on EditText
					return false;
				} else {
					// click on outside EditText
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 隐藏键盘
	 * 
	 * @param token
	 */
	private void hideKeyboard(IBinder token) {
		try {
			if (token != null) {
				// HIDE_NOT_ALWAYS lets the input method keep a keyboard that was shown forced. A
				// null token or a null manager skips the call.
				InputMethodManager im = MyApplication.getInputMethodManager();
				if (im != null) {
					im.hideSoftInputFromWindow(token,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} catch (Exception e) {
		}
	}

    /**
     * 监听tab切换
     */
    static class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Weak reference so that the listener attached to the tab group does not keep the activity
         * alive.
         */
        WeakReference<MainActivity> activityRef;

        public TabCheckListener(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // position is set only while the activity is still reachable, and it selects the
            // fragment whose load is requested below. The three non-home tabs also hide the hot
            // button; the home tab leaves it as it is.
            int position = 0;
            MainActivity activity = activityRef.get();
            switch (checkedId) {
                case R.id.rb_video_tab:
                    if (activity != null) {
                        position = 1;
                        activity.viewPager.setCurrentItem(1, false);
                        activity.hotButton.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rb_card_tab:
                    if (activity != null) {
                        position = 2;
                        activity.viewPager.setCurrentItem(2, false);
                        activity.hotButton.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rb_me_tab:
                    if (activity != null) {
                        position = 3;
                        activity.hotButton.setVisibility(View.GONE);
                        activity.viewPager.setCurrentItem(3, false);
                    }
                    break;
                case R.id.rb_home_tab:
                    position = 0;
                    if (activity != null) {
                        activity.viewPager.setCurrentItem(0, false);
                    }
                    break;
                default:
                    position = 0;
                    break;
            }
            // Only fragments extending AbsNetFragment get loadIfNeeded; other tab fragments are
            // skipped.
            Fragment fragment = FragmentFactory.createFragment(position);
            if (fragment instanceof AbsNetFragment) {
                AbsNetFragment netFragment = (AbsNetFragment) fragment;
                netFragment.loadIfNeeded();
            }
        }
    }

    public static class MainChangeReceiver extends BroadcastReceiver {

        private WeakReference<MainActivity> activityRef;

        public MainChangeReceiver(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTIVITY_ACTION)) {
                // A missing index yields -1, which matches no case, so the broadcast is ignored.
                // Codes other than 1, 3, 4, 5 and 6 are ignored too.
                int index = intent.getIntExtra(MainActivity.INDEX_EXTRA, -1);
                MainActivity activity = activityRef.get();
                switch (index) {
                    case 1:// 跳转video界面
                        if (activity != null && activity.videoTab != null) {
                            // Checking the video tab fires TabCheckListener, which switches the
                            // pager to page 1 and hides the hot button.
                            activity.videoTab.setChecked(true);
                        }
                        break;
                    case 3:
                        if (activity != null && activity.hotButton != null) {
                            activity.hotButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (activity != null && activity.hotButton != null) {
                            activity.hotButton.setVisibility(View.GONE);
                        }
                        break;
                    case 5:
                        if (activity != null && activity.tabGroup != null) {
                            //隐藏底部tab
                            activity.tabGroup.setVisibility(View.GONE);
                        }
                        break;
                    case 6:
                        if (activity != null && activity.tabGroup != null) {
                            //显示底部tab
                            activity.tabGroup.setVisibility(View.VISIBLE);
                        }
                        break;
                }

            }
        }
    }

    public static class ExitHandler extends Handler {
        /**
         * Weak reference so that a queued delayed message does not keep the activity alive.
         */
        private WeakReference<MainActivity> activityRef;

        public ExitHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            // Message 0 is the one onKeyDown queues 2000 ms after the first back press. Clearing
            // exitPending means the next press asks to exit again.
            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        activity.exitPending = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
