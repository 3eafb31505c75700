/*
 * Exercises the strategy hub, opened at position 8, and each screen its cells start. Category
 * cells open either an article or a tag list at position 7. The tool cell opens the tools at
 * position 6, school-type cells open a deck list at position 20, and the search box starts the
 * search at position 9. hub() returns only once the category grid shows 4 cells and the school
 * grid 3, so any test that taps a cell finds it laid out. Each started intent is read back from
 * the activity's shadow and opened with openPosition, so one test can follow a chain of screens.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.mode.SchoolType;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshGridView;
import com.zendalia.husngshi.ui.activity.CardGroupDetailActivity;
import com.zendalia.husngshi.util.PrefsUtils;

import java.net.URLDecoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** J6: the strategy hub (position 8) and the pages it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StrategyHubTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class, so every hub() call can load its grids through
        // StandIn.
        StandIn.ensureStarted();
    }

    /** The hub as the home tab's button opens it, once its categories and school types are shown. */
    private static FragmentActivity hub() {
        final FragmentActivity hub = openPosition(new Intent().putExtra("postion", 8));
        // Both counts must hold together; tests index into either grid, and getChildAt on a cell
        // not yet laid out would give null.
        waitFor(() -> grid(hub, R.id.gv_game_strategy).getChildCount() == 4
                && grid(hub, R.id.nsgv_school).getChildCount() == 3);
        return hub;
    }

    private static GridView grid(FragmentActivity activity, int id) {
        return (GridView) activity.findViewById(id);
    }

    /** Taps the hub's category cell and returns the screen it starts. */
    private static Intent category(FragmentActivity hub, int cell) {
        // The tap lands on the cell's image view. The intent is then taken from the hub's shadow,
        // and is null if the tap started nothing.
        grid(hub, R.id.gv_game_strategy).getChildAt(cell).findViewById(R.id.iv_home_button_image).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    /** The tag list's page at the tab (the adapter keeps one per tab). */
    private static Object tab(ViewPager pager, int position) {
        // The cast assumes the pager uses a FragmentPagerAdapter; callers cast the result to the
        // fragment kind they expect.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    @Test
    public void categoriesInTypePositionOrderOpenTheTagListsTabsAndArticles() throws Exception {
        FragmentActivity hub = hub();
        assertEquals("卡组大全", text(hub, R.id.tv_title_center));
        GridView categories = grid(hub, R.id.gv_game_strategy);
        // Every title is followed by one space, so four cells give exactly the string compared
        // below.
        String order = "";
        for (int i = 0; i < 4; i++) {
            order += ((HomepagInfo.HjItemInfo) categories.getAdapter().getItem(i)).title + " ";
        }
        assertEquals("卡牌图鉴 版本公告 新手攻略 实用工具 ", order); // type_position 1..4, not the map's order

        // a category without a list opens its article, with the cell's own index
        HjSaveArticleInfo notice = article(category(hub, 1));
        assertEquals("106", notice.getId());
        assertEquals(1, notice.getIndex());

        // Cell 2 has a list, so it starts position 7, the tag list, which the test then opens
        // itself.
        Intent tags = category(hub, 2);
        assertEquals(7, tags.getIntExtra("postion", 0));
        FragmentActivity list = openPosition(tags);
        assertEquals("新手攻略", text(list, R.id.tv_title_center));
        // The tab strip shows for a list category; the picture category in the next test hides it.
        assertEquals(View.VISIBLE, list.findViewById(R.id.pt_lv_list_info).getVisibility());
        ViewPager pager = (ViewPager) list.findViewById(R.id.vp_list_content);
        // Tab titles come from the pager's adapter; the second tab is 进阶.
        assertEquals("进阶", pager.getAdapter().getPageTitle(1));
        final ListInfoFragment first = (ListInfoFragment) tab(pager, 0);
        waitFor(() -> first.items.size() == 3); // 入门: 101, 103, 108
        // A filled items list does not mean rows are laid out; more than one child means the
        // header plus at least one row.
        waitFor(() -> first.listView.getRefreshableView().getChildCount() > 1);
        ListView rows = first.listView.getRefreshableView();
        rows.performItemClick(rows.getChildAt(1), 1, 1); // row 0 is the refresh header
        HjSaveArticleInfo opened = article(shadowOf(list).getNextStartedActivity());
        assertEquals("101", opened.getId());
        assertEquals("入门", URLDecoder.decode(opened.tag, "UTF-8")); // a parameter of the detail page's address
        // The from value is 17 for a tag-list row; the album and news lists give 4 and 2.
        assertEquals("17", opened.getFrom());

        // the second tab loads when it is selected
        pager.setCurrentItem(1);
        final ListInfoFragment second = (ListInfoFragment) tab(pager, 1);
        waitFor(() -> second.items.size() == 2);
        assertEquals("进阶技巧：双王子推进", second.items.get(0).title);
    }

    @Test
    public void pictureCategoryShowsAGridWithoutTabsAndOpensItsArticle() throws Exception {
        // Cell 0 is the picture category: its list screen shows without the tab strip and holds an
        // ImgListFragment.
        FragmentActivity list = openPosition(category(hub(), 0));
        assertEquals(View.GONE, list.findViewById(R.id.pt_lv_list_info).getVisibility());
        ViewPager pager = (ViewPager) list.findViewById(R.id.vp_list_content);
        final ImgListFragment pictures = (ImgListFragment) tab(pager, 0);
        // Loaded items come first, then laid-out cells; both waits are needed before getChildAt
        // can be used.
        waitFor(() -> pictures.imgItems.size() == 2);
        final GridView grid = ((PullToRefreshGridView) pictures.getView().findViewById(R.id.img_gridview)).getRefreshableView();
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("图鉴：传说卡牌一览", text(grid.getChildAt(0), R.id.img_title));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("105", article(shadowOf(list).getNextStartedActivity()).getId());
    }

    @Test
    public void toolCategoryOpensTheToolsAndATool() throws Exception {
        // Cell 3 starts position 6, the tools page, rather than a tag list.
        Intent tools = category(hub(), 3);
        assertEquals(6, tools.getIntExtra("postion", 0));
        FragmentActivity assist = openPosition(tools);
        assertEquals("辅助工具", text(assist, R.id.tv_center_text));
        final GridView grid = ((PullToRefreshGridView) assist.findViewById(R.id.gv_assist)).getRefreshableView();
        waitFor(() -> grid.getChildCount() == 3); // two tools, then the database
        assertEquals("卡牌数据库", text(grid.getChildAt(2), R.id.tv_assist_name));
        // A tool opens by clicking its cell directly, not through performItemClick.
        grid.getChildAt(0).performClick();
        HjSaveArticleInfo tool = article(shadowOf(assist).getNextStartedActivity());
        // A tool opens as a link: is_url is "1" and the address ends at the card-group path with
        // an empty query.
        assertEquals("1", tool.getIs_url());
        assertTrue(tool.getArticle_url().endsWith("/boxcard/channel/cardgroup?"));
        // The database cell, last in the grid, opens an ordinary article, 104.
        grid.getChildAt(2).performClick();
        assertEquals("104", article(shadowOf(assist).getNextStartedActivity()).getId());
    }

    @Test
    public void schoolTypeListsItsDecksAndOpensDeckDetail() throws Exception {
        FragmentActivity hub = hub();
        // School cell 1 starts position 20 with its SchoolType under extra "20", the same
        // position-as-key pattern as the search's "9".
        grid(hub, R.id.nsgv_school).getChildAt(1).performClick();
        Intent school = shadowOf(hub).getNextStartedActivity();
        assertEquals(20, school.getIntExtra("postion", 0));
        assertEquals("控制流", ((SchoolType) school.getSerializableExtra("20")).class_name);
        FragmentActivity decks = openPosition(school);
        assertEquals("控制流", text(decks, R.id.tv_title_center));
        final SchoolTypeFragment page = page(decks);
        final ListView rows = page.pullListView.getRefreshableView();
        waitFor(() -> rows.getChildCount() == 3); // the refresh header, 巨人控制 and the footer
        assertEquals("巨人控制", text(rows.getChildAt(1), R.id.tv_card_group_name));
        // Each deck row carries its own grid of 8 cards.
        assertEquals(8, ((GridView) rows.getChildAt(1).findViewById(R.id.gv_card_group_cards)).getAdapter().getCount());
        // Clicking the row itself opens CardGroupDetailActivity with the deck under
        // EXTRA_CARD_GROUP_INFO.
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(decks).getNextStartedActivity();
        assertEquals(CardGroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("203", ((CardInfoGroup) detail.getSerializableExtra(CardGroupDetailActivity.EXTRA_CARD_GROUP_INFO)).detail_id);
    }

    @Test
    public void searchBoxHandsTheWordOnAndRefusesAnEmptyOne() throws Exception {
        FragmentActivity hub = hub();
        EditText word = (EditText) hub.findViewById(R.id.ed_search);
        word.setText("   ");
        hub.findViewById(R.id.tv_search_button).performClick();
        // The hub's message lacks the 您 that the search page and the video tab show.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        // The surrounding spaces are trimmed before the word is stored, and the box is emptied
        // once the search starts.
        word.setText(" 圣水 ");
        hub.findViewById(R.id.tv_search_button).performClick();
        Intent search = shadowOf(hub).getNextStartedActivity();
        assertEquals(9, search.getIntExtra("postion", 0));
        assertEquals("圣水", PrefsUtils.getString("search_word", null));
        assertEquals("", word.getText().toString());

        // a hardware Enter comes down and up: the search opens once
        word.setText("圣水");
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(9, shadowOf(hub).getNextStartedActivity().getIntExtra("postion", 0));
        // A second null shows the up event did not start a second search.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void schoolTypeWithoutDecksEndsItsPullFromTheTop() throws Exception {
        // A SchoolType made in the test, with id 9 and no decks, opened straight at position 20
        // without going through the hub.
        SchoolType none = new SchoolType();
        none.id = 9;
        none.class_name = "新流派";
        FragmentActivity decks = openPosition(new Intent().putExtra("postion", 20).putExtra("20", none));
        final SchoolTypeFragment page = page(decks);
        waitFor(() -> page.pullListView.isShown());
        // A pull from the top shows the header's refreshing text; the header then collapses to
        // height 0 even though no rows come back.
        BrowseSteps.pull(page.pullListView, true);
        final View header = page.pullListView.getRefreshableView().getChildAt(0);
        assertEquals("正在刷新...", ((TextView) header).getText().toString());
        waitFor(() -> header.getHeight() == 0);
    }

    @Test
    public void tagListStopsAtTheLastPageAndRefreshesTheFirst() throws Exception {
        FragmentActivity list = openPosition(category(hub(), 2));
        ViewPager pager = (ViewPager) list.findViewById(R.id.vp_list_content);
        final ListInfoFragment firstTab = (ListInfoFragment) tab(pager, 0);
        waitFor(() -> firstTab.items.size() == 3);
        final HomepagInfo.HjItemInfo shown = firstTab.items.get(0);
        assertFalse(firstTab.listView.isFooterEnabled()); // hasmore 0

        float x = firstTab.listView.getWidth() / 2f; // swipes: the mode is read before the looper runs
        // A finger swipe from y 400 up to 20 pulls from the end; unlike BrowseSteps.pull, it lets
        // the mode be read right after.
        swipe(firstTab.listView, x, 400, x, 20);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, firstTab.listView.getCurrentMode());
        // No request is made; idle lets the toast post, and the first item is the same object, so
        // nothing was reloaded.
        idle(1000);
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
        assertSame(shown, firstTab.items.get(0));

        // A downward swipe pulls from the top: page 1 is fetched again and replaces the items, so
        // the first item is a new object with the same detail_id.
        swipe(firstTab.listView, x, 20, x, 400);
        waitFor(() -> firstTab.items.size() == 3 && firstTab.items.get(0) != shown); // page 1 again, replaced
        assertEquals("101", firstTab.items.get(0).detail_id);
    }
}
