/*
 * Exercises the game-recommendation page through GameAndStrategyFragment, its two tab adapters and
 * the download started from a game row, with the StandInServer serving lists, the APK and the
 * download report. Each test sets the connection type first, since that decides whether a tap asks
 * before downloading. The main looper is stepped by hand, through untilStarted, idle and waitFor,
 * so a test can stop while a download is running or after it ends. Downloads are tracked through
 * the adapter's names list, which is non-empty exactly while a download is under way in these
 * tests.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.mode.GameInfoBean;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.ui.adapter.GameRecommendAdapter;
import com.zendalia.husngshi.util.ContentFetcher;

import java.io.File;
import java.io.FileInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** J20: the game recommendations (position 21), their two tabs and the games' download, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameRecommendTest {
    private static final String REPORT = "/apk/report/downloadrecgame";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.ensureStarted();
    }

    /** The loading frame's content page that holds the view. */
    static View content(View inside) {
        // The view must lie inside a StateLayout: otherwise the loop reaches a null parent and the
        // next getParent call throws.
        while (!(inside.getParent() instanceof StateLayout)) {
            inside = (View) inside.getParent();
        }
        return inside;
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the connectivity service report a connected network of the given
        // ConnectivityManager type; TYPE_MOBILE makes a tap ask first, and TYPE_WIFI downloads at
        // once.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static GameAndStrategyFragment open() {
        // The extra key is spelt postion, as the activity reads it; waiting for rows means page 1
        // of games has arrived before any test touches them.
        FragmentActivity activity = openPosition(new Intent().putExtra("postion", 21));
        final GameAndStrategyFragment page = page(activity);
        waitFor(() -> page.gameAdapter.getCount() > 0);
        return page;
    }

    private static View row(GameRecommendAdapter adapter, int position) {
        // Tests keep the returned view because the adapter later updates that same row's progress
        // bar and label, which the asserts read from it.
        return adapter.getView(position, null, null);
    }

    /** Runs the main thread's tasks one by one until the download has started (onStart), not further. */
    private static void untilStarted(GameRecommendAdapter adapter) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 500 rounds, each one queued task or a 20 ms sleep while the loader thread works,
        // so about 10 s of sleeping at worst. Running single tasks stops as soon as names gains an
        // entry, before later callbacks can finish the download.
        for (int i = 0; i < 500 && adapter.names.isEmpty(); i++) {
            if (looper.isIdle()) {
                Thread.sleep(20);
            } else {
                looper.runOneTask();
            }
        }
        assertFalse(adapter.names.isEmpty());
    }

    private static Intent install() {
        // Pops the next activity started on the application, or null when none, so each call
        // consumes the intent it returns.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsTwoTabsAndDownloadsAfterConfirmToInstallAndReport() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        final GameAndStrategyFragment page = open();
        final int reports = server.count(REPORT);
        assertEquals("游戏推荐", text(page.getActivity(), R.id.tv_center_text));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_recommend_change_button).getVisibility());
        // Three games on page 1; the first row's type line joins the category and the size.
        assertEquals(3, page.gameAdapter.getCount());
        View first = row(page.gameAdapter, 0);
        assertEquals("像素冒险", text(first, R.id.tv_recommend_game_name));
        assertEquals("角色扮演 35.2M", text(first, R.id.tv_recommend_game_type));

        // The first tap on the strategy tab loads its list, and switching tabs swaps which frame
        // is visible.
        page.strategyButton.performClick();
        waitFor(() -> page.strategyAdapter.getCount() > 0);
        assertEquals("卡组助手", text(row(page.strategyAdapter, 0), R.id.tv_recommend_game_name));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.fl_strategy_layout).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.fl_game_layout).getVisibility());
        page.gameButton.performClick();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.fl_game_layout).getVisibility());

        // off Wi-Fi a tap asks first; yes downloads the APK from the stand-in server
        first.findViewById(R.id.rl_gameinfo1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(text(ask, R.id.tv_wife_hint).contains("WiFi"));
        ask.findViewById(R.id.btn_wife_dialog_yes).performClick();
        assertFalse(ask.isShowing());
        // One-element holder so the lambda can keep the intent it polled, since install() consumes
        // it.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = install()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        // An APK is a zip archive, so the downloaded file must begin with the two bytes PK.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(new File(started[0].getData().getPath()))) {
            assertEquals(2, in.read(head));
        }
        assertEquals("PK", new String(head, "US-ASCII"));
        // When the download is complete the row resets: full progress bar, the download label
        // back, and names empty.
        assertEquals(100, ((ProgressBar) first.findViewById(R.id.pb_recommend_progress)).getProgress());
        assertEquals("下载", text(first, R.id.tv_recommend_download));
        assertTrue(page.gameAdapter.names.isEmpty());

        // The report arrives on its own after the download, so it is awaited rather than read at
        // once.
        waitFor(() -> server.count(REPORT) == reports + 1);
        assertEquals("com.example.pixeladventure", server.last(REPORT).get("recgame_package"));
        assertEquals("像素冒险", server.last(REPORT).get("recgame_name"));
    }

    @Test
    public void offWifiNoDownloadsNothingAndOnWifiNoDialog() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        GameAndStrategyFragment page = open();
        View first = row(page.gameAdapter, 0);
        first.findViewById(R.id.rl_gameinfo1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_wife_dialog_no).performClick();
        assertFalse(ask.isShowing());
        // After idling, names is still empty and the bar was never shown, so refusing the dialog
        // starts nothing.
        idle();
        assertTrue(page.gameAdapter.names.isEmpty());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.pb_recommend_progress).getVisibility());

        network(ConnectivityManager.TYPE_WIFI);
        row(page.gameAdapter, 1).findViewById(R.id.rl_gameinfo1).performClick();
        // The latest dialog is still the old one, so on Wi-Fi no new dialog was made and the
        // second game starts directly.
        assertSame(ask, ShadowDialog.getLatestDialog());
        untilStarted(page.gameAdapter);
        assertEquals("塔防大师", page.gameAdapter.names.get(0));
    }

    @Test
    public void closeAsksThenCancelsTheDownload() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        GameAndStrategyFragment page = open();
        View first = row(page.gameAdapter, 0);
        first.findViewById(R.id.rl_gameinfo1).performClick();
        // On Wi-Fi the download starts without asking; stopping at onStart leaves it running for
        // the close button.
        untilStarted(page.gameAdapter);
        assertEquals(View.VISIBLE, first.findViewById(R.id.pb_recommend_progress).getVisibility());

        first.findViewById(R.id.iv_recommend_close).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("下载提示", text(ask, R.id.tv_wife_dialog_title));
        assertEquals("正在下载，是否继续下载？", text(ask, R.id.tv_wife_hint));
        ask.findViewById(R.id.btn_wife_dialog_yes).performClick(); // keeps downloading
        assertEquals(1, page.gameAdapter.names.size());
        // A second close answered no cancels the download and returns the row to its idle state at
        // once.
        first.findViewById(R.id.iv_recommend_close).performClick();
        ask.findViewById(R.id.btn_wife_dialog_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(page.gameAdapter.names.isEmpty());
        assertEquals("下载", text(first, R.id.tv_recommend_download));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.pb_recommend_progress).getVisibility());

        // Half a second with no install intent shows that the cancelled download did not finish in
        // the background.
        pause(500);
        assertNull(install());
    }

    @Test
    public void pullsRefreshTheFirstPageStopAtTheLastAndWaitForDownloads() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        final GameAndStrategyFragment page = open();
        GameInfoBean shown = (GameInfoBean) page.gameAdapter.getItem(0);
        assertFalse(page.gameGridView.isFooterEnabled()); // has_more 0

        float x = page.gameGridView.getWidth() / 2f; // swipes: the mode and the toast are read before the looper runs
        // Dragging up from y 400 to 20 pulls from the end, which sends nothing while no further
        // page exists.
        swipe(page.gameGridView, x, 400, x, 20);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END,
                page.gameGridView.getCurrentMode());
        idle(1000);
        pause(300);
        assertSame(shown, page.gameAdapter.getItem(0)); // no request went out
        assertEquals(View.VISIBLE, content(page.gameGridView).getVisibility()); // not the empty page

        // Dragging down pulls from the start and reloads page 1 into new objects, hence the wait
        // for item 0 to change.
        swipe(page.gameGridView, x, 20, x, 400);
        waitFor(() -> page.gameAdapter.getItem(0) != shown);
        assertEquals(3, page.gameAdapter.getCount()); // page 1 again, replaced

        // While a download runs, a pull from the start only shows the wait toast and keeps the
        // list; the download still finishes and launches the install.
        row(page.gameAdapter, 0).findViewById(R.id.rl_gameinfo1).performClick();
        untilStarted(page.gameAdapter);
        final Object before = page.gameAdapter.getItem(0);
        swipe(page.gameGridView, x, 20, x, 400);
        assertEquals("正在下载,请稍后刷新!", ShadowToast.getTextOfLatestToast());
        idle(1000);
        waitFor(() -> page.gameAdapter.names.isEmpty());
        assertSame(before, page.gameAdapter.getItem(0));
        assertNotNull(install());
    }

    @Test
    public void aTabTappedWhileTheOtherTabLoadsWaitsForItsAnswer() throws Exception {
        final GameAndStrategyFragment page = open();
        synchronized (ContentFetcher.class) { // the loader thread waits here: the answer comes after both taps
            drag(page.strategyButton, 10, 10, 10, 10); // a tap: the strategy tab loads
            drag(page.gameButton, 10, 10, 10, 10); // the game tab, loaded, before the answer
        }
        // Once the lock is released the strategy answer lands; the game tab must still show its
        // own list, with the loading view hidden.
        waitFor(() -> page.strategyAdapter.getCount() > 0);
        assertEquals("像素冒险", text(row(page.gameAdapter, 0), R.id.tv_recommend_game_name));
        assertEquals(View.GONE, page.getView().findViewById(R.id.recommend_loading).getVisibility());
    }
}
