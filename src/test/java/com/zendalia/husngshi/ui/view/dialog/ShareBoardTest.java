/*
 * Opens the share board from an article's DetailActivity and checks what each platform cell does.
 * With WeChat installed a share starts an intent, QQ and QZONE fail with toasts, and each attempt
 * adds to a per-platform count in shared preferences; offline, a connection message appears and
 * nothing is shared. Each test builds the page with articlePage(), takes the board as the latest
 * dialog, and clicks the cells that cell() finds.
 */
package com.zendalia.husngshi.ui.view.dialog;

import static com.zendalia.husngshi.AppTests.detail;
import static com.zendalia.husngshi.AppTests.finished;
import static com.zendalia.husngshi.AppTests.idle;
import static com.zendalia.husngshi.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.ui.activity.DetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** J21: the share board from a detail page, through the share SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareBoardTest {

    @BeforeClass
    public static void start() {
        // Started before any page is built, since the article's address in the shared text comes
        // from this server's url().
        StandIn.ensureStarted();
    }

    /** An article's page, finished loading, as the home list opens it. */
    static DetailActivity articlePage() {
        DetailActivity page = detail("101", "新手入门：圣水怎么用", 0);
        finished(page.findViewById(R.id.detali_webview));
        return page;
    }

    /** WeChat's send page installed; no QQ. */
    static void installWeChat(Application app) {
        // checkActivities(true) makes startActivity throw for intents that no registered activity
        // resolves, so only the WeChat component added below can take a share, and the QQ cells
        // fail.
        shadowOf(app).checkActivities(true);
        ComponentName share = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType throws its checked exception only for a malformed type; it is rethrown
            // as an AssertionError so a bad filter fails the test at once.
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    static View cell(HjCustomShareBoard board, int position, String label) {
        GridView grid = board.findViewById(R.id.share_custom_gridview);
        // getView with a null convertView builds a fresh cell, and the label check pins the grid's
        // order that the tests click by: WeChat, moments, QQ, QZONE.
        View cell = grid.getAdapter().getView(position, null, grid);
        assertEquals(label, text(cell, R.id.share_plate));
        // share_linearlayout is the view inside the cell that the tests click.
        return cell.findViewById(R.id.share_linearlayout);
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric reports no connection through a null active network, and the board checks
        // for one before sharing.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void sharesToEachPlatformWithResultToastsAndKeepsTheCounts() {
        Application app = RuntimeEnvironment.getApplication();
        installWeChat(app);
        DetailActivity page = articlePage();
        page.findViewById(R.id.shared_button).performClick();
        HjCustomShareBoard board = (HjCustomShareBoard) ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        idle(); // laid out: wide enough for the four platforms
        assertTrue(board.findViewById(R.id.share_custom_gridview).getWidth() > 200);

        cell(board, 0, "微信").performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("新手入门：圣水怎么用", sent.getStringExtra(Intent.EXTRA_TITLE));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with a prefix and the article's address with detail_id=101, and ends
        // with is_share=1; only the two ends are checked, so the parameters between them may vary.
        assertTrue(text, text.startsWith("分享自\n" + StandIn.ensureStarted().url() + "/boxcard/article/detail?detail_id=101&"));
        assertTrue(text, text.endsWith("&is_share=1"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A successful share closes the board; the later cells are still clicked on the same board
        // while it is hidden.
        assertFalse(board.isShowing());

        cell(board, 1, "朋友圈").performClick();
        assertEquals("com.tencent.mm", shadowOf(page).getNextStartedActivity().getPackage());
        cell(board, 2, "QQ").performClick();
        // QQ is not installed here, so its share fails with a toast naming the platform.
        assertEquals("QQ 分享失败啦", ShadowToast.getTextOfLatestToast());
        cell(board, 3, "QQ空间").performClick();
        assertEquals("QZONE 分享失败啦", ShadowToast.getTextOfLatestToast());
        // A second WeChat share raises its count to 2.
        cell(board, 0, "微信").performClick();

        // Failed attempts count too: QQ and QZONE both failed, yet each count is 1.
        SharedPreferences counts = app.getSharedPreferences("hj_Strategy_Statistics", Context.MODE_PRIVATE);
        assertEquals(2, counts.getInt("hj_Strategy_Statistics_wx_count", 0));
        assertEquals(1, counts.getInt("hj_Strategy_Statistics_friend_count", 0));
        assertEquals(1, counts.getInt("hj_Strategy_Statistics_qq_count", 0));
        assertEquals(1, counts.getInt("hj_Strategy_Statistics_qzone_count", 0));
    }

    @Test
    public void offlineShowsTheConnectionMessageAndSharesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        DetailActivity page = articlePage();
        page.findViewById(R.id.shared_button).performClick();
        HjCustomShareBoard board = (HjCustomShareBoard) ShadowDialog.getLatestDialog();

        // The connection is lost only after the board is open, so the check happens when the cell
        // is clicked.
        goOffline();
        cell(board, 0, "微信").performClick();
        assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(0, app.getSharedPreferences("hj_Strategy_Statistics", Context.MODE_PRIVATE).getInt("hj_Strategy_Statistics_wx_count", 0));

        // the page's share button opens no board while offline
        board.dismiss();
        page.findViewById(R.id.shared_button).performClick();
        // The latest dialog is still the dismissed board, so no new board was made; the two toasts
        // are one for each offline tap.
        assertSame(board, ShadowDialog.getLatestDialog());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
