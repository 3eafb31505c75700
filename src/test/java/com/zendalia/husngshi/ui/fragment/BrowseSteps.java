package com.zendalia.husngshi.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;

import java.util.function.BooleanSupplier;

/** Steps the browse tests share: waiting for the server's answer, pulling a list, reading its rows. */
class BrowseSteps {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A drag down (a pull from the top) or up (from the bottom) across the list. */
    static void drag(View view, boolean down) {
        float from = down ? 20 : view.getHeight() - 20, to = down ? view.getHeight() - 20 : 20;
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its start (or end), as a fling would, then pulls it from there. */
    static void pull(PullToRefreshListView list, boolean fromTop) {
        ListView view = list.getRefreshableView();
        for (int i = 0; i < 50 && (fromTop ? view.getFirstVisiblePosition() > 0 || view.getChildAt(0).getTop() < 0
                : view.getLastVisiblePosition() < view.getCount() - 1); i++) {
            view.scrollListBy(fromTop ? -view.getHeight() / 2 : view.getHeight() / 2);
        }
        drag(list, fromTop);
    }

    /** The number of items the list's adapter holds (its refresh header and footer left out). */
    static int items(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        return view.getAdapter() == null ? 0 : ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Item {@code item}'s row as the adapter makes it (row 0 of the list is the refresh header). */
    static View row(PullToRefreshListView list, int item) {
        ListView view = list.getRefreshableView();
        return view.getAdapter().getView(item + 1, null, view);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
