/*
 * Drives the app's start through Robolectric against the server from StandIn.ensureStarted().
 * SplashActivity runs first, and MainActivity is then built from the intent the splash started.
 * That MainActivity is checked for its tabs, the automatic update dialog and its replies to
 * broadcasts on MainActivity.ACTIVITY_ACTION. fresh() runs both before and after every test,
 * resetting the activity stack, the tab fragments and the two managers, and restoring
 * ApiUrls.OPEN_APK_REPORT_URL, which splashWithPicture overwrites. Server hit counts are always
 * read before an action and compared after, so the checks hold whatever earlier tests sent.
 */
package com.zendalia.husngshi;

import static com.zendalia.husngshi.AppTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.content.updata.AppUpdateManager;
import com.zendalia.husngshi.download.DownloadManager;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.husngshi.ui.fragment.FragmentFactory;
import com.zendalia.husngshi.ui.view.NoScorllViewPager;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.PrefsUtils;

import java.security.Permission;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** J1: the launcher's SplashActivity to MainActivity, and the rules the start rests on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StandInServer server;
    /**
     * The start report URL as the app has it, taken once so every test can be given it back.
     */
    private static String startReport;

    @BeforeClass
    public static void startServer() {
        server = StandIn.ensureStarted();
        startReport = ApiUrls.OPEN_APK_REPORT_URL;
    }

    /**
     * The activity stack, the tabs' fragments, the update and download managers outlive an activity: each
     * test starts and leaves them as a new process has them.
     */
    @Before
    @After
    public void fresh() throws Exception {
        // Restored before anything else, so a URL changed by splashWithPicture never reaches the
        // next test's splash.
        ApiUrls.OPEN_APK_REPORT_URL = startReport;
        ActivityStack.getInstance().finishAllActivities();
        tabs();
        clear(AppUpdateManager.class, "instance");
        clear(DownloadManager.class, "instance");
    }

    @Test
    public void splashStartsTheTasksThenMainOpensWithItsTabsAndBroadcasts() {
        // Counts taken before the splash exists, so the wait below sees requests of this start
        // only.
        int activations = server.count("/apk/report/activate"), syncs = server.count("/apk/report/clickchannel");
        int checks = server.count("/apk/report/checkupdate");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.btn_splash_skip).getVisibility());
        assertEquals(R.drawable.splash_icon, shadowOf(((ImageView) splash.findViewById(R.id.iv_splash))
                .getDrawable()).getCreatedFromResId());
        // The splash's start tasks finish on their own schedule. The wait covers all four results:
        // the activation report, the channel report, and the start report's stored
        // update_package_interval and is_splash.
        waitFor(30000, () -> server.count("/apk/report/activate") > activations && server.count("/apk/report/clickchannel") > syncs
                && PrefsUtils.getLong("update_package_interval", 0) > 0 && PrefsUtils.getBoolean("is_splash", false));
        // Even with every start task done, nothing has been started yet: the splash keeps its
        // screen until its delay runs.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Only once idle(3000) lets that delay pass does the splash send its intent for
        // MainActivity.
        idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the very intent the splash sent, so any extras it carries
        // reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals("卡牌对战攻略", text(main, R.id.tv_title_center));
        assertEquals(View.VISIBLE, main.findViewById(R.id.game_icon).getVisibility());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home_tab)).isChecked());
        NoScorllViewPager pager = main.findViewById(R.id.vp_main);
        // Four pages in the pager, with the first tab checked and its fragment already added.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(FragmentFactory.createFragment(0).isAdded());
        // the start report's interval lets the automatic update check run
        awaitUpdateDialog(30000);
        assertTrue(server.count("/apk/report/checkupdate") > checks);

        // Traced through the broadcasts below: index 3 shows the hot button and 4 hides it. Index
        // 5 hides the tab bar and 6 shows it again. Index 1 checks the video tab and moves the
        // pager to page 1.
        View hot = main.findViewById(R.id.tv_home_hot_dingbu);
        assertEquals(View.GONE, hot.getVisibility());
        broadcast(3);
        assertEquals(View.VISIBLE, hot.getVisibility());
        // The tap is passed on as a broadcast whose action is HomeFragment's class name, so the
        // latest broadcast is read.
        hot.performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.zendalia.husngshi.ui.fragment.HomeFragment", sent.get(sent.size() - 1).getAction());
        broadcast(4);
        assertEquals(View.GONE, hot.getVisibility());
        broadcast(5);
        assertEquals(View.GONE, main.findViewById(R.id.rg_group).getVisibility());
        broadcast(6);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_group).getVisibility());
        broadcast(1);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_video_tab)).isChecked());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(FragmentFactory.createFragment(1).isAdded());
    }

    @Test
    public void splashPictureTapOpensItsArticle() {
        // An article URL on the test server. The splash keeps it as open_splash_click and opens it
        // on a tap of the picture.
        String click = server.url() + "/boxcard/article/detail?detail_id=101";
        SplashActivity splash = splashWithPicture(click);
        splash.findViewById(R.id.iv_splash).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        HjSaveArticleInfo info = article(intent);
        // The article goes out with from "6" and the stored title, the same fields
        // DetailActivityTest sets by hand for a splash page.
        assertEquals("6", info.getFrom());
        assertEquals("新版本卡组推荐", info.getArticleName());
        assertTrue(splash.isFinishing());
        // After the tap, the splash's own timer must not start MainActivity as well; after 3000 ms
        // of idling, no second intent may appear.
        idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Activity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(click, shadowOf((WebView) detail.findViewById(R.id.detali_webview)).getLastLoadedUrl());
    }

    @Test
    public void splashSkipOpensMainOnce() {
        // The skip button only shows when a splash picture is set.
        SplashActivity splash = splashWithPicture(server.url() + "/boxcard/article/detail?detail_id=101");
        splash.findViewById(R.id.btn_splash_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        idle(3000);
        // Skipping leaves the timer nothing to start: the one intent is the only one.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void adSwitchShowsTheSplashAdWhichLeavesForMainOnce() {
        // initad 1 turns the ad switch on, so the splash puts its ad into splashview, which then
        // has three children.
        PrefsUtils.putInt("initad", 1);
        int imp = server.count("/track/imp");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup splashView = splash.findViewById(R.id.splashview);
        assertEquals(3, splashView.getChildCount());
        // The impression reaching the server shows the ad really appeared before the splash
        // leaves.
        waitFor(30000, () -> server.count("/track/imp") > imp);
        idle(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void insertAdShowsOnceADayFromTheSecondStart() {
        PrefsUtils.putInt("initad", 1);
        main(); // the first start only marks it
        assertTrue(PrefsUtils.getBoolean("splash_advertisement_first", false));
        // Lower bound for the time the second start stores as splash_advertisement.
        long before = System.currentTimeMillis();
        main();
        // The second start shows exactly one AlertDialog.
        waitFor(30000, () -> adDialogs() == 1L);
        assertTrue(PrefsUtils.getLong("splash_advertisement", 0) >= before);
        main(); // the same day: none
        // Gives the third start a second to show anything before the dialogs are counted again.
        pause(1000);
        assertEquals(1L, adDialogs());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = main();
        // The first Back only toasts.
        back(main);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        idle(2000); // the window closes
        // Two seconds later, this press counts as a first one again: a second toast and no finish.
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        ShadowProcess.clearKilledProcesses();
        // The third press, inside the window, exits. This manager turns System.exit into a
        // SecurityException so the test JVM lives on, and checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // The finally removes the manager whatever back() does, so no later test runs with exit
        // blocked.
        try {
            back(main);
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
        // Kills were cleared just before the exit press, so only this press can make the check
        // pass.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A start after the start report has brought a splash picture, with the ad switch off. */
    private static SplashActivity splashWithPicture(String click) {
        // These three values and is_splash are what the start report stores. Writing them first
        // gives the splash a picture to show.
        PrefsUtils.putBoolean("is_splash", true);
        PrefsUtils.putString("open_splash_click", click);
        PrefsUtils.putString("open_splash_title", "新版本卡组推荐");
        PrefsUtils.putInt("initad", 0);
        // the start report's answer turns the ad switch on, racing the splash's read of it
        ApiUrls.OPEN_APK_REPORT_URL = "http://127.0.0.1:1/apk/report/openapk?";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Unlike a start without a picture, where the skip button is GONE.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_splash_skip).getVisibility());
        return splash;
    }

    private static long adDialogs() {
        // Counts every AlertDialog shown since the test began, dismissed ones too.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
    }

    private static MainActivity main() {
        // Each call builds a new MainActivity, as a new start of the app would.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void back(Activity activity) {
        // A whole press, key down then key up, sent through the activity's own dispatch.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void broadcast(int index) {
        MyApplication.getAppContext().sendBroadcast(
                new Intent(MainActivity.ACTIVITY_ACTION).putExtra(MainActivity.INDEX_EXTRA, index));
        // idle() lets the receiver run on the main looper before the caller asserts on the views.
        idle();
    }
}
