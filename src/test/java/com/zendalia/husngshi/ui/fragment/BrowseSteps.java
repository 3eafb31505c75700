/*
 * Helpers that let the browse tests poll for server data, pull a pull-to-refresh list from either
 * end and read its rows, while keeping out of the way the refresh header that the list wraps
 * around its adapter.
 */
package com.zendalia.husngshi.ui.fragment;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zendalia.husngshi.AppTests;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;

import java.util.function.BooleanSupplier;

/** Steps the browse tests share: waiting for the server's answer, pulling a list, reading its rows. */
public class BrowseSteps {

    /** The browse tests wait up to 30 s. */
    static void waitFor(BooleanSupplier done) {
        AppTests.waitFor(30000, done);
    }

    /** Scrolls the list to its start (or end), as a fling would, then pulls it from there. */
    static void pull(PullToRefreshListView list, boolean fromTop) {
        ListView view = list.getRefreshableView();
        // The loop stops after at most 50 half-height scrolls, so a list that never reaches its
        // end cannot hang the test.
        for (int i = 0; i < 50 && (fromTop ? view.getFirstVisiblePosition() > 0 || view.getChildAt(0).getTop() < 0
                : view.getLastVisiblePosition() < view.getCount() - 1); i++) {
            view.scrollListBy(fromTop ? -view.getHeight() / 2 : view.getHeight() / 2);
        }
        // The drag runs from 20 px inside one edge to 20 px inside the other, which gives the
        // longest pull the list allows.
        float top = 20, bottom = list.getHeight() - 20;
        AppTests.drag(list, fromTop ? top : bottom, fromTop ? bottom : top);
    }

    /** The number of items the list's adapter holds (its refresh header and footer left out). */
    public static int items(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        // Before data arrives the adapter is null and the count is 0; once it is set, it is the
        // HeaderViewListAdapter wrapping the real one.
        return view.getAdapter() == null ? 0 : ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Item {@code item}'s row as the adapter makes it (row 0 of the list is the refresh header). */
    static View row(PullToRefreshListView list, int item) {
        ListView view = list.getRefreshableView();
        // A null convertView makes the adapter build a fresh row on every call.
        return view.getAdapter().getView(item + 1, null, view);
    }
}
