package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.drag;
import static com.zendalia.husngshi.AppTests.text;
import static com.zendalia.husngshi.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.mode.SearchBean;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.ui.adapter.SearchListAdapter;
import com.zendalia.husngshi.util.ApiUrls;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The loading frame (AbsNetFragment, FragmentLoader, StateLayout and its callbacks, DataLoader) and the
 * pull-to-refresh list, as a paged screen joins them, against the stand-in server's album list.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingFrameTest {
    private static String serverUrl;

    @BeforeClass
    public static void start() {
        serverUrl = StandIn.ensureStarted().url();
    }

    /** A paged list screen written as the app's list screens are (pages of 2, pull to refresh). */
    public static class AlbumScreen extends AbsNetFragment<SearchBean>
            implements PullToRefreshBase.OnRefreshListener<ListView> {
        String url = ApiUrls.ALBUM_LIST_URL;
        int album = 1;
        int page = 1;
        final ArrayList<SearchBean.SearchInfo> items = new ArrayList<SearchBean.SearchInfo>();
        final SearchListAdapter adapter = new SearchListAdapter(items);
        PullToRefreshListView list;

        @Override
        protected String getRequestUrl() {
            return String.format(url, album, page, 2);
        }

        @Override
        protected SearchBean parseResponse(String response) {
            return new Gson().fromJson(response, SearchBean.class);
        }

        @Override
        protected void bindData(SearchBean data) {
            if (data.has_more <= 0) {
                list.setFooterEnabled(false);
            }
            if (page == 1) {
                items.clear();
            }
            if (data.list.isEmpty()) {
                setLoading(true);
            }
            items.addAll(data.list);
            adapter.notifyDataSetChanged();
            list.onRefreshComplete();
        }

        @Override
        protected View createContentView() {
            list = new PullToRefreshListView(getActivity());
            list.setMode(PullToRefreshBase.Mode.BOTH);
            list.setOnRefreshListener(this);
            list.setAdapter(adapter);
            return list;
        }

        @Override
        protected boolean isLazyLoad() {
            return true;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                if (refreshView.isFooterEnabled()) {
                    page++;
                    reload();
                } else {
                    refreshView.onRefreshComplete();
                }
            } else {
                page = 1;
                list.setFooterEnabled(true);
                reload();
            }
        }
    }

    private static AlbumScreen open(AlbumScreen screen) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_list_info_layout);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, screen).commit();
        // makes the view and starts the load; the answer is handed over only when the main looper runs
        activity.getSupportFragmentManager().executePendingTransactions();
        return screen;
    }

    /** The page StateLayout shows: its pages are loading, error, empty and content, in that order. */
    private static String shown(AlbumScreen screen) {
        StateLayout frame = (StateLayout) screen.list.getParent();
        String[] pages = {"loading", "error", "empty", "content"};
        String shown = "";
        for (int i = 0; i < pages.length; i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown += pages[i];
            }
        }
        return shown;
    }

    private static String title(AlbumScreen screen, int position) {
        View row = screen.list.getRefreshableView().getChildAt(position);
        return text(row, R.id.tv_hot_list_title);
    }

    @Test
    public void showsLoadingThenContentAndPullsFromBothEnds() throws Exception {
        final AlbumScreen screen = open(new AlbumScreen());
        assertEquals("loading", shown(screen));
        waitFor(() -> shown(screen).equals("content"));
        assertEquals(2, screen.items.size());
        // row 0 is the list's refresh header
        assertTrue(title(screen, 1).length() > 0);

        drag(screen.list, 20, 400);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, screen.list.getCurrentMode());
        final View header = screen.list.getRefreshableView().getChildAt(0);
        assertEquals("正在刷新...", ((TextView) header).getText().toString());
        waitFor(() -> header.getHeight() == 0);
        assertEquals(2, screen.items.size());
        assertTrue(screen.list.isFooterEnabled());

        drag(screen.list, 400, 20);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, screen.list.getCurrentMode());
        waitFor(() -> screen.items.size() == 3);
        assertEquals(2, screen.page);
        assertEquals(false, screen.list.isFooterEnabled());
        assertEquals("content", shown(screen));
    }

    @Test
    public void errorPageRetriesTheRequest() throws Exception {
        AlbumScreen bad = new AlbumScreen();
        bad.url = serverUrl + "/no/such/list?album_id=%d&page=%d&limit=%d";
        final AlbumScreen screen = open(bad);
        assertEquals("loading", shown(screen));
        waitFor(() -> shown(screen).equals("error"));

        screen.url = ApiUrls.ALBUM_LIST_URL;
        screen.getView().findViewById(R.id.btn_contentpager).performClick();
        assertEquals("loading", shown(screen));
        waitFor(() -> shown(screen).equals("content"));
        assertEquals(2, screen.items.size());
    }

    @Test
    public void emptyPageRetriesTheRequest() throws Exception {
        AlbumScreen none = new AlbumScreen();
        none.album = 99;
        final AlbumScreen screen = open(none);
        waitFor(() -> shown(screen).equals("empty"));

        screen.album = 1;
        screen.getView().findViewById(R.id.btn_contentpager_empty).performClick();
        assertEquals("loading", shown(screen));
        waitFor(() -> shown(screen).equals("content"));
        assertEquals(2, screen.items.size());
    }
}
