/*
 * Covers the video tab inside a full MainActivity and the all-videos list at position 22. The
 * first test builds MainActivity through the controller kept in main, rotates it and selects the
 * video tab. It then walks the class tabs: their titles, paging and refreshing one class, a
 * video's detail, and the search box passing its word on. closeMain tears the controller down
 * after each test, so the tabs FragmentFactory keeps do not carry into the next one. The second
 * test pages the all-videos list to its end, then points the list address at an empty class to
 * check an empty refresh.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.*;
import static com.zendalia.husngshi.ui.fragment.BrowseSteps.items;
import static com.zendalia.husngshi.ui.fragment.BrowseSteps.row;
import static com.zendalia.husngshi.ui.fragment.BrowseSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.AppTests;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.view.PagerTab;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.PrefsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** J4: the video tab's classes as tabs, each class's videos, a video's detail, its search box; the all-videos list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoTabTest {

    @BeforeClass
    public static void start() {
        StandIn.ensureStarted();
    }

    /** The class page the video tab's pager shows at {@code index}. */
    static ViedeoInfoFragment page(MainActivity activity, int index) {
        // Callers check the result for null before using it, because the page at an index may not
        // exist yet.
        return pagerPage(activity, R.id.vp_video_layout, index);
    }

    /**
     * Only the first test sets it; it stays null in the other, which is why closeMain checks it.
     */
    private ActivityController<MainActivity> main;

    /** Closing MainActivity lets go of the tabs FragmentFactory keeps. */
    @After
    public void closeMain() {
        if (main != null) {
            // The lifecycle is unwound in order, pause, then stop, then destroy.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void classesAreTabsWithTheirVideosAndTheSearchBoxOpensTheSearch() throws Exception {
        tabs(); // none kept from another test's MainActivity
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // "+land" adds landscape to the current qualifiers. configurationChange then recreates the
        // activity, and get() returns the new instance the test goes on with.
        RuntimeEnvironment.setQualifiers("+land");
        final MainActivity activity = main.configurationChange().get(); // the tabs work after a rotation
        activity.findViewById(R.id.rb_video_tab).performClick();
        // The PagerTab's first child is the strip that holds one TextView per video class.
        final LinearLayout strip = (LinearLayout) ((PagerTab) activity.findViewById(R.id.pt_video_layout)).getChildAt(0);
        // The three tabs and the first page's 2 rows must all be present; page(activity, 0) is
        // fetched again on each poll, so a page created late is still found.
        waitFor(() -> strip.getChildCount() == 3 && page(activity, 0) != null && items(page(activity, 0).listView) == 2);
        assertEquals("名人对战", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("联赛精选", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("新手教学", ((TextView) strip.getChildAt(2)).getText().toString());
        assertEquals("王子速攻对巨人控制", text(row(page(activity, 0).listView, 0), R.id.tv_video_name));

        // a class's list pages from the bottom; a pull from the top starts it again from page 1
        strip.getChildAt(1).performClick();
        // The second class first shows 10 rows; a bottom pull brings it to 16, and a top pull goes
        // back to 10 with the footer on again.
        waitFor(() -> page(activity, 1) != null && items(page(activity, 1).listView) == 10);
        BrowseSteps.pull(page(activity, 1).listView, false);
        waitFor(() -> items(page(activity, 1).listView) == 16);
        BrowseSteps.pull(page(activity, 1).listView, true);
        waitFor(() -> items(page(activity, 1).listView) == 10);
        assertTrue(page(activity, 1).listView.isFooterEnabled());

        strip.getChildAt(2).performClick();
        // Tapping a tab title moves the pager to that index.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_video_layout)).getCurrentItem());
        waitFor(() -> page(activity, 2) != null && items(page(activity, 2).listView) == 1);
        View video = row(page(activity, 2).listView, 0);
        // The row shows the player's title and rank text; this video has no rank.
        assertEquals("教练", text(video, R.id.tv_home_rec_video_lift_title1));
        assertEquals("无排名", text(video, R.id.tv_home_rec_video_left_paiming1));
        video.findViewById(R.id.tv_home_rec_video_guanzhan).performClick();
        HjSaveArticleInfo info = article(shadowOf(activity).getNextStartedActivity());
        assertEquals("304", info.getId());
        // A video detail has type 1; an article opened from search has type 0.
        assertEquals(1, info.getType());

        EditText box = (EditText) activity.findViewById(R.id.ed_search);
        assertEquals(0xFF000000, box.getCurrentTextColor()); // readable on the white box
        assertEquals(0xFF999999, box.getCurrentHintTextColor());
        box.setText("  ");
        activity.findViewById(R.id.tv_search_button).performClick();
        // The same refusal message as the search page's own box, with no screen started.
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        box.setText(" 联赛 ");
        activity.findViewById(R.id.tv_search_button).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The search starts ReplacFragmentActivity at position 9 with the kind "视频", and the
        // trimmed word is stored in the preference.
        assertEquals(ReplacFragmentActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(9, search.getIntExtra("postion", 0));
        assertEquals("视频", search.getStringExtra("9"));
        assertEquals("联赛", PrefsUtils.getString("search_word", ""));
    }

    @Test
    public void allVideosListPagesFromTheBottomUntilNoMore() throws Exception {
        // Position 22 alone opens the list of all videos, with no class extra.
        ReplacFragmentActivity activity = openPosition(new Intent().putExtra("postion", 22));
        final CelebrityFightFragment all = AppTests.page(activity);
        waitFor(() -> items(all.pullToRefresh) == 10);
        assertEquals("王子速攻对巨人控制", text(row(all.pullToRefresh, 0), R.id.tv_video_name));

        BrowseSteps.pull(all.pullToRefresh, false);
        // 10 rows then 9 more make 19; the second page is the last, so the footer turns off.
        waitFor(() -> items(all.pullToRefresh) == 19);
        assertEquals("联赛第15轮", text(row(all.pullToRefresh, 18), R.id.tv_video_name));
        assertFalse(all.pullToRefresh.isFooterEnabled());

        BrowseSteps.pull(all.pullToRefresh, false);
        // The refused pull makes no request; idle lets its toast post before it is read.
        idle(1000);
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
        assertEquals(19, items(all.pullToRefresh));

        // the server's list has emptied: a pull from the top ends on the empty list
        String list = ApiUrls.VIDEO_LIST_URL;
        // VIDEO_LIST_URL is a static field, so it is restored in finally to keep the real address
        // for later tests.
        ApiUrls.VIDEO_LIST_URL = list + "&sub_class_id=9"; // a class without videos
        try {
            // The top pull reloads from page 1 at the changed address, and the 19 rows are
            // replaced by none.
            BrowseSteps.pull(all.pullToRefresh, true);
            final View header = all.pullToRefresh.getRefreshableView().getChildAt(0);
            assertEquals("正在刷新...", ((TextView) header).getText().toString());
            waitFor(() -> header.getHeight() == 0);
            assertEquals(0, items(all.pullToRefresh));
        } finally {
            ApiUrls.VIDEO_LIST_URL = list;
        }
    }
}
