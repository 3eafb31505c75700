/*
 * Opens the album and latest-news lists from HomeFeedTest's home screen and drives them with
 * helpers that share the screen and refresh fields. openFromHome must run first: it opens home,
 * taps a row's link, closes home, opens the started screen and waits for rows, setting both
 * fields. rows, title, pullUp and tap then work on that list. They treat ListView position 0 as
 * the refresh header, so data row n is at position n + 1. The error-page test opens the album
 * directly instead, with a broken address.
 */
package com.zendalia.husngshi.ui.home;

import static com.zendalia.husngshi.AppTests.*;
import static com.zendalia.husngshi.ui.fragment.BrowseSteps.items;
import static com.zendalia.husngshi.ui.home.HomeFeedTest.waitForNoMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.util.ApiUrls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

/**
 * J3: the album (pos 10) and the latest news (pos 19), opened from the home tab's "more" links: pages
 * until the server has no more, a row opens its detail, back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AlbumAndNewsTest {
    @BeforeClass
    public static void start() {
        StandIn.ensureStarted();
    }

    FragmentActivity screen;
    PullToRefreshListView refresh;

    /** Taps a "more" link of a home row and opens the screen it starts. */
    Intent openFromHome(int row, int more) throws Exception {
        // A fresh HomeFeedTest serves only as a driver; its home screen is closed once the started
        // intent is taken.
        HomeFeedTest home = new HomeFeedTest();
        home.open();
        home.show(row);
        home.home.findViewById(more).performClick();
        Intent intent = HomeFeedTest.nextStarted();
        home.close();
        screen = openPosition(intent);
        View list = page(screen).getView()
                .findViewById(android.R.id.list);
        // android.R.id.list is the inner ListView; its parent is the PullToRefreshListView that
        // the helpers use.
        refresh = (PullToRefreshListView) list.getParent();
        waitFor(() -> rows() > 0);
        return intent;
    }

    int rows() {
        return items(refresh);
    }

    String title(int row) {
        ListView list = refresh.getRefreshableView();
        // Children are counted from the first visible position, so the row is offset by that and
        // by 1 for the header; row 0 with the list at the top is child 1.
        View view = list.getChildAt(row + 1 - list.getFirstVisiblePosition());
        return text(view, R.id.tv_hot_list_title);
    }

    void pullUp() {
        // Scrolling to the end first makes the drag from y 500 up to 50 a pull from the bottom.
        HomeFeedTest.toEnd(refresh.getRefreshableView());
        drag(refresh, 500, 50);
    }

    HjSaveArticleInfo tap(int row) {
        ListView list = refresh.getRefreshableView();
        // Selecting position row + 1 brings the row into view so getChildAt finds it; row 11 is
        // position 12.
        list.setSelection(row + 1);
        idle();
        list.performItemClick(list.getChildAt(row + 1 - list.getFirstVisiblePosition()), row + 1, row + 1);
        return article(HomeFeedTest.nextStarted());
    }

    void back() {
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void albumPagesToItsEndAndOpensDetail() throws Exception {
        Intent intent = openFromHome(6, R.id.tv_home_subject_listmore);
        assertEquals(10, intent.getIntExtra("postion", 0));
        assertEquals("专辑", text(screen, R.id.tv_title_center));
        assertEquals(10, rows());
        assertEquals("赛季速报第1期", title(0));

        // the album's second page is its last: the footer goes off and the next pull only says so
        pullUp();
        // The album has 10 rows then 4 more, 14 in all.
        waitFor(() -> rows() == 14);
        assertFalse(refresh.isFooterEnabled());
        pullUp();
        waitForNoMore();
        assertEquals(14, rows());

        // Row 11 is the 12th article: id 120, 第12期, and its index is the row itself.
        HjSaveArticleInfo info = tap(11);
        assertEquals("120", info.getId());
        assertEquals("赛季速报第12期", info.getArticleName());
        assertEquals(2, info.getType());
        assertEquals("4", info.getFrom());
        assertEquals(11, info.getIndex());
        back();
    }

    /** A failed load shows the error page, whose button asks again. */
    @Test
    public void albumErrorPageRetries() {
        String url = ApiUrls.ALBUM_LIST_URL;
        // Port 1 on the loopback address is expected to refuse the connection, so the first load
        // fails and shows the error page.
        ApiUrls.ALBUM_LIST_URL = "http://127.0.0.1:1/boxcard/album/list?album_id=%d&page=%d&limit=%d";
        View retry;
        try {
            screen = openPosition(new Intent().putExtra("postion", 10).putExtra("10", 1));
            retry = screen.findViewById(R.id.btn_contentpager);
            waitFor(retry::isShown);
        } finally {
            // The address is restored as soon as the error page shows, before the retry, so the
            // retry loads from the real address.
            ApiUrls.ALBUM_LIST_URL = url;
        }
        retry.performClick();
        // openFromHome is not used here, so refresh is looked up directly before rows() can be
        // called.
        refresh = (PullToRefreshListView) screen.findViewById(android.R.id.list).getParent();
        waitFor(() -> rows() > 0);
        assertFalse(retry.isShown());
    }

    @Test
    public void latestNewsPagesRefreshesAndOpensDetail() throws Exception {
        Intent intent = openFromHome(7, R.id.home_list_title_more);
        assertEquals(19, intent.getIntExtra("postion", 0));
        assertEquals("最新资讯", text(screen, R.id.tv_title_center));
        assertEquals(20, rows());
        assertEquals("新手入门：圣水怎么用", title(0));

        pullUp();
        waitFor(() -> rows() == 22);
        assertFalse(refresh.isFooterEnabled());
        pullUp();
        waitForNoMore();
        assertEquals(22, rows());

        // a pull from the top: page 1 again, and the footer back on
        refresh.getRefreshableView().setSelection(0);
        idle();
        drag(refresh, 20, 500);
        // Page 1 alone replaces the 22 rows, so the count drops to 20.
        waitFor(() -> rows() == 20);
        assertTrue(refresh.isFooterEnabled());

        HjSaveArticleInfo info = tap(1);
        assertEquals("102", info.getId());
        assertEquals("进阶技巧：双王子推进", info.getArticleName());
        assertEquals("2", info.getFrom());
        back();
    }
}
