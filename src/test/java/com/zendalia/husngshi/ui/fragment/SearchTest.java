/*
 * Drives the search page in Robolectric: each test stores a word in the "search_word" preference,
 * opens position 9 with the kind under extra "9", then waits for the result list and checks the
 * count line, the rows and the detail a row opens. The first test also searches again from the
 * page's own box, once by the button and once by the keyboard's search key. The second test checks
 * the list shown when nothing matches. The third pages video results from the bottom until none
 * remain, then refreshes from the top.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.article;
import static com.zendalia.husngshi.AppTests.idle;
import static com.zendalia.husngshi.AppTests.openPosition;
import static com.zendalia.husngshi.AppTests.page;
import static com.zendalia.husngshi.AppTests.text;
import static com.zendalia.husngshi.ui.fragment.BrowseSteps.items;
import static com.zendalia.husngshi.ui.fragment.BrowseSteps.row;
import static com.zendalia.husngshi.ui.fragment.BrowseSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.util.PrefsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** J7: search (pos 9) for articles or videos by the word a search box left in "search_word". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchTest {

    @BeforeClass
    public static void start() {
        // Runs once before any test in the class, so StandIn is running before a search page opens
        // and loads its results.
        StandIn.ensureStarted();
    }

    /** Opens the search page as the search boxes do: the word in the preference, the kind under "9". */
    static ReplacFragmentActivity search(String word, String kind) {
        // The word reaches the page through the preference, not the intent, so it must be stored
        // before openPosition starts the page.
        PrefsUtils.putString("search_word", word);
        // The extra key is spelled "postion" as the activity reads it; 9 selects the search page,
        // and the kind is stored under "9", the position itself as a key.
        return openPosition(new Intent().putExtra("postion", 9).putExtra("9", kind));
    }

    @Test
    public void findsArticlesWithTheCountAndOpensTheirDetail() throws Exception {
        final ReplacFragmentActivity activity = search("新手入门", "攻略");
        final SearchArticleFragment page = page(activity);
        assertEquals("攻略搜索", text(activity, R.id.tv_title_center));
        // Results arrive after the activity is created, so the row count is polled rather than
        // read at once.
        waitFor(() -> items(page.resultList) == 3);
        assertEquals("\"新手入门\"共有3条搜索结果", text(activity, R.id.tv_search_result));
        // With matches the latest-list heading stays hidden; the no-match test below shows it.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_search_new_list).getVisibility());
        assertEquals("新手入门：圣水怎么用", text(row(page.resultList, 0), R.id.tv_hot_list_title));

        // The row's view and position 1 stand for the first data row; the detail intent it starts
        // carries id 101 and type 0.
        page.resultList.getRefreshableView().performItemClick(row(page.resultList, 0), 1, 1);
        HjSaveArticleInfo info = article(shadowOf(activity).getNextStartedActivity());
        assertEquals("101", info.getId());
        assertEquals(0, info.getType());

        // an empty word is refused at the button, with no request
        EditText box = (EditText) activity.findViewById(R.id.ed_search);
        // A single space counts as empty, so the page trims the word before checking it.
        box.setText(" ");
        activity.findViewById(R.id.tv_search_button).performClick();
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        // Loading stays GONE and the rows stay at 3, which shows the refusal sent no request and
        // kept the old results.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_loading).getVisibility());
        assertEquals(3, items(page.resultList));

        // a new word from the keyboard's search key; a word of 10 or more shows as its first 8 and "..."
        box.setText("新手入门：卡组怎么搭");
        // IME_ACTION_SEARCH goes through the box's editor-action listener, the keyboard's path,
        // instead of the button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Loading shows at once, before the looper runs; its return to GONE marks the new results
        // in place.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_loading).getVisibility());
        waitFor(() -> activity.findViewById(R.id.ll_search_loading).getVisibility() == View.GONE);
        // The word has 10 characters, so the count line shows its first 8, 新手入门：卡组怎, followed by
        // "...".
        assertEquals("\"新手入门：卡组怎...\"共有1条搜索结果", text(activity, R.id.tv_search_result));
        assertEquals(1, items(page.resultList));
    }

    @Test
    public void nothingFoundShowsTheLatestArticles() throws Exception {
        final ReplacFragmentActivity activity = search("没有这个词", "攻略");
        final SearchArticleFragment page = page(activity);
        // With no match the list is filled with other articles, so the wait is for any rows rather
        // than a set count.
        waitFor(() -> items(page.resultList) > 0);
        assertEquals("抱歉!没有找到您想要的", text(activity, R.id.tv_search_result));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_search_new_list).getVisibility());
        // The heading is 最新 followed by the kind, here 攻略.
        assertEquals("最新攻略", text(activity, R.id.tv_search_new_list));
        assertEquals(15, items(page.resultList));
    }

    @Test
    public void videoResultsPageFromTheBottomAndRefreshFromTheTop() throws Exception {
        final ReplacFragmentActivity activity = search("联赛", "视频");
        final SearchArticleFragment page = page(activity);
        assertEquals("视频搜索", text(activity, R.id.tv_title_center));
        // The first page holds 15 of the 16 results, so the footer stays on for more.
        waitFor(() -> items(page.resultList) == 15);
        assertEquals("\"联赛\"共有16条搜索结果", text(activity, R.id.tv_search_result));
        assertTrue(page.resultList.isFooterEnabled());

        // false pulls from the bottom and asks for page 2, which brings the one remaining result.
        BrowseSteps.pull(page.resultList, false);
        waitFor(() -> items(page.resultList) == 16);
        // Row 15 is the 16th result, the only one on page 2.
        assertEquals("联赛第15轮", text(row(page.resultList, 15), R.id.tv_hot_list_title));
        assertFalse(page.resultList.isFooterEnabled());
        BrowseSteps.pull(page.resultList, false);
        // The refused pull has no request to wait for; idle lets the toast post before it is read.
        idle(1000);
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
        assertEquals(16, items(page.resultList));

        // true pulls from the top: page 1 is loaded again and replaces all 16 rows, leaving 15
        // with the footer back on.
        BrowseSteps.pull(page.resultList, true);
        waitFor(() -> items(page.resultList) == 15);
        assertTrue(page.resultList.isFooterEnabled());
    }
}
