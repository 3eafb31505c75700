/*
 * Snapshots nine preference counters, sends them as positional values in the report URL, and on
 * success subtracts exactly the sent amounts. Clicks counted while the request is in flight
 * therefore survive for the next sync. start runs on the caller's thread; the callbacks run on the
 * main thread through HttpRequest's handler.
 */
package com.zendalia.husngshi.content.core.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.husngshi.content.callback.RequestCallback;
import com.zendalia.husngshi.content.net.HttpTask;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.StrategyConstants;

/**
 * Sends the click and share counts kept in hj_Strategy_Statistics (the share board counts them)
 * to the channel report; once the server has them, they are taken off the kept counts.
 */
public class SyncTask implements RequestCallback {
    // in the order of CLICK_CHANNEL_REPORT_URL's parameters
    private static final String[] COUNTS = {StrategyConstants.STATISTICS_HOMEPAGE_COUNT,
            StrategyConstants.STATISTICS_TOOL_COUNT, StrategyConstants.STATISTICS_MY_COUNT,
            StrategyConstants.STATISTICS_RECOMMEND_COUNT, StrategyConstants.STATISTICS_QQ_COUNT,
            StrategyConstants.STATISTICS_QZONE_COUNT, StrategyConstants.STATISTICS_WX_COUNT,
            StrategyConstants.STATISTICS_FRIEND_COUNT, StrategyConstants.STATISTICS_WEIBO_COUNT};
    Logger log = Logger.getLogger("SyncTask");
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Holds what start read, so onSuccess subtracts the sent amounts rather than zeroing the
     * counters.
     */
    private final int[] sent = new int[COUNTS.length];

    public SyncTask(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(StrategyConstants.STATISTICS, Context.MODE_PRIVATE);
    }

    public void start() {
        Object[] values = new Object[COUNTS.length];
        for (int i = 0; i < COUNTS.length; i++) {
            // A missing counter counts as 0.
            sent[i] = prefs.getInt(COUNTS[i], 0);
            values[i] = String.valueOf(sent[i]);
        }
        // String.format fills the URL's placeholders in array order, so COUNTS must match the
        // URL's parameter order.
        String url = String.format(ApiUrls.CLICK_CHANNEL_REPORT_URL, values);
        new HttpTask(context, url, this).start();
    }

    @Override
    public void onSuccess(String response) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < COUNTS.length; i++) {
            // Example: 5 clicks were sent and 2 more arrived meanwhile, so the stored 7 becomes 7
            // - 5 = 2.
            editor.putInt(COUNTS[i], prefs.getInt(COUNTS[i], 0) - sent[i]);
        }
        // Records when the server last accepted a report.
        editor.putLong(StrategyConstants.STATISTICS_SUCCESS_TIME, System.currentTimeMillis());
        editor.apply();
    }

    @Override
    public void onFailure(String error, int status) {
        // The counters are left untouched, so the next start resends them together with any new
        // counts.
        log.warn("sync failed, status = " + status);
    }
}
