/*
 * Runnable that fires one ad's tracker URLs of a given type with HTTP GET and reports the outcome
 * to an optional listener. doTracker requests each URL, records each result in a JSON object keyed
 * by index, and stores failed URLs through HjTrackerDao. Only after a round where every URL
 * succeeded does run call reportTrackerCache, which retries the stored URLs and deletes those that
 * now succeed. reportDisplayTracker is the single step that turns an HTTP result into "1" or an
 * error text.
 */
package com.zendalia.sdk.ad.asdkBase.core.track;

import android.text.TextUtils;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.listeners.TrackerTaskListener;
import com.zendalia.sdk.ad.asdkBase.common.schedule.HjTask;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;

public class TrackersTask implements HjTask {
    private String taskName = "trackers";
    private TrackerTaskListener listener;
    private JSONStringer js;
    private String[] trackers;
    private AbsHjAd.Ad adInfo;
    private int trckType = -1;

    public TrackersTask(AbsHjAd.Ad adInfo, int trckType) {
        this.adInfo = adInfo;
        this.trckType = trckType;
        // The URLs are looked up by tracker type. A null or empty result makes run report
        // "TrackerUrls is null" without any request.
        trackers = adInfo.trackerGroup.get(trckType);
    }

    public void setTrackerListener(TrackerTaskListener trackerListener) {
        listener = trackerListener;
    }

    @Override
    public void run() {
        try {
            if (trackers != null && trackers.length > 0) {
                // A fresh JSONStringer is made on each run, so doTracker always writes a new
                // object. Its text is what the listener receives on failure.
                js = new JSONStringer();
                boolean succes = doTracker();
                if (succes) {
                    if (listener != null) {
                        listener.onTrackersRetrun(adInfo, trckType, ConstantPool.STATE_OK);
                    }
                    // Stored URLs are retried only after a fully successful round, meaning
                    // requests are currently getting through.
                    reportTrackerCache();
                } else {
                    if (listener != null) {
                        listener.onTrackersRetrun(adInfo, trckType, js.toString());
                    }
                }
            } else {
                if (listener != null) {
                    listener.onTrackersRetrun(adInfo, trckType, "TrackerUrls is null");
                }
            }
        } catch (JSONException e) {
            // Only the JSON building in doTracker throws JSONException. The listener then gets the
            // exception text instead of a result object.
            if (listener != null) {
                listener.onTrackersRetrun(adInfo, trckType, e.toString());
            }
            HjAdLogUtils.w(e);
        }

    }

    /**
     * 提交当次的错误报告
     *
     * @throws JSONException
     */
    private boolean doTracker() throws JSONException {
        boolean succes = true;
        js.object();
        String isOk = "";
        // This copy shrinks as URLs succeed, leaving only the failures to store, while the array
        // keeps the index order used for JSON keys.
        List<String> tracks = new ArrayList<String>(Arrays.asList(trackers));
        // Example: for [a, b] where a returns "1" and b gets a 404, the JSON is
        // {"0":"1","1":"httpEorroCode:...--->url:b"}, [b] is stored and false is returned.
        for (int i = 0; i < trackers.length; i++) {
            isOk = reportDisplayTracker(trackers[i]);
            if (isOk.equals("1")) {
                tracks.remove(trackers[i]);
            }
            // A null or empty URL yields "", so it counts as a failure and stays in the list to be
            // stored.
            succes &= isOk.equals("1");
            js.key(i + "").value(isOk);
        }
        js.endObject();
        if (!succes) {
            new HjTrackerDao().addTracker(tracks);
        }
        return succes;
    }

    /**
     * 提交数据库中的错误报告
     */
    private synchronized void reportTrackerCache() {
        HjTrackerDao trackerDao = new HjTrackerDao();
        Map<String, String> caches = trackerDao.getTrackerCaches();
        if (caches == null || caches.isEmpty()) return;
        Set<String> ids = caches.keySet();
        Iterator<String> iterator = ids.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            String isOk = reportDisplayTracker(caches.get(id));
            if (!isOk.equals("1")) {
                iterator.remove();
            }
        }
        trackerDao.removeTrackerCaches(ids);
    }

    /**
     * Returns "1" for status 200 to 399 (a 302 counts as success) and an error text otherwise. An
     * empty URL returns "" without making a request, and a null result is reported as a network
     * failure.
     */
    private String reportDisplayTracker(String url) {
        String isOk = "";
        if (TextUtils.isEmpty(url)) {
            isOk = "";
        } else {
            HttpHelper.HttpResult httpResult = null;
            try {
                httpResult = HttpHelper.get(url);
                if (httpResult != null) {
                    int code = httpResult.getCode();
                    if (code >= 200 && code < 400) {
                        isOk = "1";
                    } else {
                        isOk = "httpEorroCode:" + HttpHelper.HttpResult.getMsgByEorroCode(code) + "--->url:" + url;
                    }
                } else {
                    isOk = "HttpResult is null ;Net Exception--->" + url;
                }
            } finally {
                if (httpResult != null) {
                    // The HTTP result is closed in every path once it exists, including when
                    // getCode or message building throws.
                    httpResult.close();
                }
            }

        }
        return isOk;
    }

    @Override
    public HjTask.LaunchMode getLaunchMode() {
        return HjTask.LaunchMode.ADD_NEW;
    }

    @Override
    public String getName() {
        // Defaults to "trackers" unless setTaskName changed it.
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }


}
