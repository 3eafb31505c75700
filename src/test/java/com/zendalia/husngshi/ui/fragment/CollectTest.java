/*
 * Seeds the favourites database with twelve type-0 articles ("101" to "112") and one type-1
 * article ("201"), then opens my collection from the Me tab. The first test checks that the video
 * page (index 0) holds the type-1 item and the strategy page (index 1) the others, ten per page.
 * It then checks tab switching, pull-up paging until no more data, swipe-to-delete and opening the
 * detail screen. The second test adds a page fragment by hand, outside a layout pass, and checks
 * that its first page still shows.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.*;
import static com.zendalia.husngshi.ui.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.article.ArticleDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J18: my collection (pos 16) from the Me tab: video and strategy tabs from the favourites, pages, swipe delete, detail. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    @BeforeClass
    public static void start() {
        // Only started for its side effects; the returned server is not kept.
        server();
    }

    private static void save(ArticleDatabase db, String id, int type) {
        // Every saved item gets the same time value, so the order checked below does not come from
        // differing times.
        HjSaveArticleInfo info = new HjSaveArticleInfo(id, "收藏" + id, 1700000000L);
        info.setType(type);
        db.saveArticle(info);
    }

    @Test
    public void collectionListsTabsPagesDeletesBySwipeAndOpensDetail() {
        ArticleDatabase db = ArticleDatabase.getInstance(MyApplication.getAppContext());
        // The database is a singleton that may hold rows from earlier tests, so each test empties
        // it first.
        db.deleteAllArticles();
        for (int i = 1; i <= 12; i++) {
            save(db, "" + (100 + i), 0);
        }
        save(db, "201", 1);
        ReplacFragmentActivity screen = open(meTab(), R.id.rl_my_collect, 16);
        MyCollectVideoOrStrategyFragment videos = pagerPage(screen, R.id.vp_my_collect, 0);
        MyCollectVideoOrStrategyFragment articles = pagerPage(screen, R.id.vp_my_collect, 1);
        // Both pages load on their own; the strategy page holding 10 of its 12 items marks the end
        // of its first page.
        waitFor(() -> videos.articles != null && articles.articles != null && articles.articles.size() == 10);
        assertEquals(1, videos.articles.size());
        assertEquals("201", videos.articles.get(0).getId());
        assertEquals("112", articles.articles.get(0).getId()); // newest first

        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.pt_my_collect)).getChildAt(0);
        assertEquals("视频", ((TextView) tabs.getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_my_collect)).getCurrentItem());

        ListView outer = articles.pullListView.getRefreshableView();
        // Scrolling past the end brings the footer into view, so the upward drag that follows
        // counts as a pull-up for the next page.
        outer.scrollListBy(2000); // scrolled to the end, the footer's place in view
        drag(articles.pullListView, 100, 300, 100, 20);
        // The second page brings the two remaining items: 10 + 2 = 12.
        waitFor(() -> articles.articles.size() == 12);
        assertEquals(12, articles.swipeListView.getChildCount()); // every row shows: the outer list scrolls
        outer.scrollListBy(2000);
        drag(articles.pullListView, 100, 300, 100, 20);
        // A third pull finds nothing more; the toast is the only sign, and the list size stays 12.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, articles.articles.size());

        View row = articles.swipeListView.getChildAt(0);
        // Dragging leftwards from x 250 to 20 along row 0 opens it; fully open means scrollX
        // equals the swipe list's right view width.
        drag(articles.swipeListView, 250, 30, 20, 30);
        assertEquals(articles.swipeListView.getRightViewWidth(), row.getScrollX());
        // Delete removes "112" from both the database and the page's list, and closes the row
        // (scrollX back to 0).
        row.findViewById(R.id.tv_item_delete).performClick();
        assertFalse(db.isArticleSaved("112"));
        assertEquals(11, articles.articles.size());
        assertEquals(0, row.getScrollX());

        // After the delete, row 0 holds "111", so the started detail screen carries that article.
        articles.swipeListView.performItemClick(row, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("111", article(detail).getId());
        // The detail screen built from this intent must accept it rather than finishing straight
        // away.
        assertFalse(Robolectric.buildActivity(DetailActivity.class, detail).setup().get().isFinishing());
    }

    /** A page whose view is made outside a layout pass (as a restored page is, at start) takes a first page that comes before its row is laid out. */
    @Test
    public void firstPageArrivingBeforeTheRowIsLaidOutShows() {
        ArticleDatabase db = ArticleDatabase.getInstance(MyApplication.getAppContext());
        db.deleteAllArticles();
        save(db, "201", 1);
        ReplacFragmentActivity screen = Robolectric.buildActivity(ReplacFragmentActivity.class,
                new Intent().putExtra("postion", 18)).create().start().get(); // 18: an empty frame
        // Built by hand rather than through the pager; collect_type 1 selects the type-1
        // favourites, that is the single "201".
        MyCollectVideoOrStrategyFragment videos = new MyCollectVideoOrStrategyFragment();
        Bundle extras = new Bundle();
        extras.putInt("collect_type", 1);
        videos.setExtras(extras);
        screen.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, videos).commit();
        // Running the transaction at once creates the fragment's view here, outside any layout
        // pass, which is the case under test.
        screen.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> videos.articles != null && videos.articles.size() == 1);
        assertEquals("201", videos.articles.get(0).getId());
    }
}
