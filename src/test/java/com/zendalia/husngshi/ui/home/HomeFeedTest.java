/*
 * Drives MainActivity's home tab under Robolectric against the server that StandIn.ensureStarted
 * starts. It checks the feed's rows, the paging of hot articles, pull to refresh, and the screen
 * each tap starts. Every test calls open() first: it builds the activity, finds the home
 * fragment's PullToRefreshListView, and waits until the recommended deck and the first ten hot
 * articles are bound. The helpers scroll by row position (show), to the end (toEnd) or by dragging
 * (drag from AppTests), and they read views through the fields open() fills. They must therefore
 * run only after open(), and close() ends the activity after each test.
 */
package com.zendalia.husngshi.ui.home;

import static com.zendalia.husngshi.AppTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.AppTests;
import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.ui.activity.CardDetailActivity;
import com.zendalia.husngshi.ui.activity.CardGroupDetailActivity;
import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.fragment.FragmentFactory;
import com.zendalia.husngshi.ui.view.IndicatorView;
import com.zendalia.husngshi.ui.view.holder.SubjectViewHolder;
import com.zendalia.husngshi.util.ApiUrls;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J2: the home tab of MainActivity against the stand-in server: its rows, pull to refresh, more hot
 * articles until "no more data", and where each row's tap leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeFeedTest {
    /**
     * Compared with equals against only the latest toast, so it must match the app's message
     * exactly.
     */
    static final String NO_MORE = "没有更多数据了!";

    @BeforeClass
    public static void start() {
        // Started before any activity is built, since open() waits on feed content that only this
        // server supplies.
        StandIn.ensureStarted();
    }

    /**
     * These fields are null until open() fills them; close() calls controller.pause()
     * unconditionally, so a test that skips open() fails in close() with a NullPointerException.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Every helper searches only under this view, so ids outside the home fragment, such as the
     * hot button or the video tab, are looked up on activity instead.
     */
    View home;
    /**
     * The pull gestures go to this wrapper, while getRefreshableView() gives the inner ListView
     * that show and toEnd scroll.
     */
    PullToRefreshListView refresh;

    /** Starts MainActivity (home tab, its tabs as a fresh process has them) and waits for the feed. */
    void open() {
        tabs();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a finger leaves the screen
        // setup() takes the activity through create, start, resume and visible, so the home
        // fragment has a view by the next line.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Relies on FragmentFactory handing back the fragment MainActivity attached; a fresh
        // instance would have no view yet, and getView() would return null.
        home = FragmentFactory.createFragment(0).getView();
        refresh = (PullToRefreshListView) home.findViewById(android.R.id.list).getParent();
        // The recommended deck's name shows that the feed's first response has been bound to its
        // rows.
        waitFor(() -> text(R.id.tv_home_rec_group_name).equals("王子速攻"));
        toEnd(); // the rows are built as they come into view
        // Ten is one page of hot articles; the paging test grows the count 10, 20, 22.
        waitFor(() -> hotCount() == 10);
    }

    void toEnd() {
        // Jumps to the hot-article row first, so the half-screen steps only need to cover that
        // row's own height.
        show(7);
        toEnd(refresh.getRefreshableView());
    }

    static void toEnd(ListView list) {
        // Capped at 20 steps, so a list that never shows its last item, or that has zero height
        // and so scrolls by 0, cannot loop forever; at a height of 640 each step is 320 px, at
        // most 6400 px in all.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            // Idling after each step lets rows that come into view be built and bound before the
            // next check.
            idle();
        }
    }

    /** Scrolls the feed to a row: 1 banner, 2 buttons, 3 recommended deck, 4 classic decks, 5 videos, 6 album, 7 hot articles. */
    void show(int row) {
        // Position 0 is the refresh header above the rows listed, which the pull-from-top step
        // reads as getChildAt(0).
        refresh.getRefreshableView().setSelection(row);
        // The idle lets the layout pass run, so the selected row's views exist before findViewById
        // looks for them.
        idle();
    }

    /** MainActivity's own end (it drops the cached tab fragments). */
    @After
    public void close() {
        // Runs pause, stop and destroy in lifecycle order, so each test starts from a newly
        // created MainActivity.
        controller.pause().stop().destroy();
    }

    static Intent nextStarted() {
        idle();
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts, and null once none are left; the no-album check relies on that.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    String text(int id) {
        TextView view = (TextView) home.findViewById(id);
        // An empty string instead of a failure for a row not built yet lets waitFor keep checking
        // until it appears.
        return view == null ? "" : view.getText().toString();
    }

    int hotCount() {
        ListView hot = (ListView) home.findViewById(R.id.lv_hot_article);
        // -1 means the hot list's row is not built yet, which keeps it apart from an empty list's
        // 0.
        return hot == null ? -1 : hot.getCount();
    }

    String hotTitle(int index) {
        ListView hot = (ListView) home.findViewById(R.id.lv_hot_article);
        // getChildAt counts child views, so hotTitle(10) after twenty articles relies on the
        // nested list laying out all of its rows.
        return AppTests.text(hot.getChildAt(index), R.id.tv_hot_list_title);
    }

    /** Waits for the "no more data" toast that a pull past the last page brings (after the pull's animation). */
    static void waitForNoMore() {
        // Only the latest toast is checked, so the same text left over from an earlier step would
        // satisfy this at once.
        runUntil(() -> NO_MORE.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scrolls the feed to its end and pulls up. */
    void pullUp() {
        toEnd();
        // The drag runs from 500 to 50, the opposite way to the pull from the top (20 to 500), so
        // at the list's end it asks for the next page.
        drag(refresh, 500, 50);
    }

    @Test
    public void feedShowsTheServersRowsPagesHotArticlesAndRefreshes() throws Exception {
        open();
        show(1);
        assertEquals("王子冲锋配合骑士推进。", text(R.id.tv_home_rec_group_jieshao));
        show(5);
        ViewGroup videos = (ViewGroup) home.findViewById(R.id.ll_home_ceshi);
        // The server's feed carries two videos, each built as a child of this layout.
        assertEquals(2, videos.getChildCount());
        assertEquals("王子速攻对巨人控制", AppTests.text(videos.getChildAt(0), R.id.tv_video_name));
        toEnd();
        assertEquals("新手入门：圣水怎么用", hotTitle(0));

        // pages 2 and 3 of the articles (10 and 2), then an empty page: "no more data"
        pullUp();
        // Each page is appended: 10 + 10 = 20 here, then 20 + 2 = 22 after page 3.
        waitFor(() -> hotCount() == 20);
        pullUp();
        waitFor(() -> hotCount() == 22);
        pullUp();
        waitForNoMore();
        // The empty page adds nothing, so the count stays at 22.
        assertEquals(22, hotCount());

        // pull from the top: the feed again, its articles from page 1, then page 2 again
        show(0);
        // With the header at the top, the drag pulls down from 20 to 500, which starts a refresh.
        drag(refresh, 20, 500);
        View header = refresh.getRefreshableView().getChildAt(0);
        // While the request runs, the header shows the refreshing text; it collapses to zero
        // height once the refresh completes, which is the condition waited for.
        assertEquals("正在刷新...", ((TextView) header).getText().toString());
        waitFor(() -> header.getHeight() == 0);
        toEnd();
        // The refresh replaced the 22 articles with page 1's ten rather than appending to them.
        assertEquals(10, hotCount());
        pullUp();
        waitFor(() -> hotCount() == 20);
        // Index 10 is the first article of the next page, so paging restarted at page 2 after the
        // refresh instead of going on past page 3.
        assertEquals("赛季速报第3期", hotTitle(10));
    }

    @Test
    public void moreArticlesAnsweredWithAPageThatIsNotJsonEndTheirPull() throws Exception {
        open();
        // BOX_ARTICLE_LIST_URL is a static field shared with other tests, so it is saved here and
        // restored in finally.
        String list = ApiUrls.BOX_ARTICLE_LIST_URL;
        // The two %d slots are kept so the app's formatting of page and limit still works; only
        // the body it gets back is not JSON.
        ApiUrls.BOX_ARTICLE_LIST_URL = ApiUrls.DATA_SERVER_ROOT_URL + "/boxcard/article/detail?detail_id=101&page=%d&limit=%d"; // an HTML page
        try {
            pullUp();
            waitForNoMore();
            // The failed page ends the pull with the same no-more toast and leaves the first ten
            // articles in place.
            assertEquals(10, hotCount());
        } finally {
            ApiUrls.BOX_ARTICLE_LIST_URL = list;
        }
    }

    @Test
    public void bannerTapsOpenTheirScreenByRedirectType() throws Exception {
        open();
        show(1);
        ViewPager banner = (ViewPager) home.findViewById(R.id.banner_pv);
        for (int i = 0; i < 4; i++) {
            banner.setCurrentItem(i, false);
            idle();
            banner.getChildAt(0).performClick();
            Intent intent = nextStarted();
            if (i == 2) { // 602: a card, by the item's id
                assertEquals(CardDetailActivity.class.getName(), intent.getComponent().getClassName());
                CardInfo card = (CardInfo) intent.getSerializableExtra(CardDetailActivity.EXTRA_CARD_INFO);
                assertEquals(13, card.id);
                assertEquals("公主", card.name);
                continue;
            }
            // Every redirect type other than 602 opens an article screen, whose details
            // AppTests.article reads from the intent.
            HjSaveArticleInfo info = article(intent);
            if (i == 0) { // 1: an article
                assertEquals("101", info.getId());
                assertEquals(0, info.getType());
            } else if (i == 1) { // 5: a video
                assertEquals("301", info.getId());
                assertEquals(1, info.getType());
            } else { // 504: a page by its address
                assertEquals("1", info.getIs_url());
                assertTrue(info.getArticle_url().endsWith("/boxcard/article/detail?detail_id=106"));
            }
            // From "1" marks a banner tap, against "3" for a hot-article tap in the rows test.
            assertEquals("1", info.getFrom());
        }

        // the banner's row built again as the feed comes back to it: its dots stay on the page shown
        toEnd();
        show(1);
        // mSelection is private in IndicatorView, so it is read by reflection; renaming the field
        // breaks this lookup.
        Field selection = IndicatorView.class.getDeclaredField("mSelection");
        selection.setAccessible(true);
        // 3 is the last item the loop selected, so the pager and its dots must both still be there
        // after the row is rebuilt.
        assertEquals(3, banner.getCurrentItem());
        assertEquals(3, selection.getInt(home.findViewById(R.id.banner_indicator)));
    }

    @Test
    public void rowsOpenDeckDetailArticlesVideosAndScreens() throws Exception {
        open();
        show(3);
        home.findViewById(R.id.ll_home_rec_group_layout).performClick();
        Intent intent = nextStarted();
        assertEquals(CardGroupDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The deck travels as a Serializable extra under CardGroupDetailActivity's key; the next
        // line checks its id and the one after checks its eight main cards.
        CardInfoGroup deck = (CardInfoGroup) intent.getSerializableExtra(CardGroupDetailActivity.EXTRA_CARD_GROUP_INFO);
        assertEquals("201", deck.detail_id);
        assertEquals(8, deck.main_cards.size());

        // classic decks: the right arrow moves to the tab's next deck, a tap opens it
        show(4);
        home.findViewById(R.id.iv_home_jian_tou_right).performClick();
        ViewPager decks = (ViewPager) home.findViewById(R.id.vp_card_group_one);
        waitFor(() -> decks.getCurrentItem() == 1);
        decks.getChildAt(1).performClick();
        deck = (CardInfoGroup) nextStarted().getSerializableExtra(CardGroupDetailActivity.EXTRA_CARD_GROUP_INFO);
        assertEquals("气球突袭", deck.name);
        assertEquals("202", deck.detail_id);
        // past the tab's last deck it moves on to the next tab
        home.findViewById(R.id.iv_home_jian_tou_right).performClick();
        ViewPager tabs = (ViewPager) home.findViewById(R.id.vp_card_group_content);
        waitFor(() -> tabs.getCurrentItem() == 1);

        show(5);
        home.findViewById(R.id.tv_home_rec_video_guanzhan).performClick();
        HjSaveArticleInfo info = article(nextStarted());
        assertEquals("301", info.getId());
        assertEquals(1, info.getType());

        show(7);
        ListView hot = (ListView) home.findViewById(R.id.lv_hot_article);
        // Taps position 1 with id 1; the article opened carries index 2, one more than the
        // position.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        info = article(nextStarted());
        assertEquals("102", info.getId());
        assertEquals("3", info.getFrom());
        assertEquals(2, info.getIndex());

        show(6);
        home.findViewById(R.id.iv_home_subject_image).performClick();
        assertEquals("赛季速报专题", article(nextStarted()).getArticleName());
        // a feed without an album: its row takes taps and opens nothing
        View noAlbum = new SubjectViewHolder(activity).setData(null);
        noAlbum.findViewById(R.id.iv_home_subject_image).performClick();
        noAlbum.findViewById(R.id.tv_home_subject_listmore).performClick();
        // null means neither tap on the album-less row started anything.
        assertNull(nextStarted());

        show(2);
        home.findViewById(R.id.tv_card_database_button).performClick();
        intent = nextStarted();
        assertEquals(ReplacFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The two buttons start the same activity and differ only in the postion extra, 5 and 8;
        // the default 0 makes a missing extra fail the check.
        assertEquals(5, intent.getIntExtra("postion", 0));
        home.findViewById(R.id.tv_stategy_button).performClick();
        assertEquals(8, nextStarted().getIntExtra("postion", 0));

        // "more" over the videos switches MainActivity to the video tab
        show(5);
        home.findViewById(R.id.tv_home_rec_video_list_more).performClick();
        idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_video_tab)).isChecked());
    }

    @Test
    public void hotButtonShowsPastTheFixedRowsAndTakesTheFeedBackUp() throws Exception {
        open();
        View hotButton = activity.findViewById(R.id.tv_home_hot_dingbu);
        ListView list = refresh.getRefreshableView();
        // at rest on the hot articles, but only ten of them: no button
        show(7);
        // The drag from 400 to 200 leaves the list at rest with the hot-article row at the top.
        drag(refresh, 400, 200);
        assertEquals(7, list.getFirstVisiblePosition());
        assertEquals(View.GONE, hotButton.getVisibility());

        // with more than ten: MainActivity shows it
        pullUp();
        waitFor(() -> hotCount() == 20);
        show(7);
        drag(refresh, 400, 200);
        // The extra idle gives MainActivity's visibility update time to run after the scroll
        // settles.
        idle();
        assertEquals(7, list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, hotButton.getVisibility());

        hotButton.performClick();
        idle();
        // The tap scrolls back to row 1, the banner, and hides the button again.
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals(View.GONE, hotButton.getVisibility());
    }
}
