/*
 * Helpers that move an ad from its click URL to a download URL. appendGDTClickTrac saves the
 * original clkurl in GDTClickTrac. downLoadApp runs a GDTDownloadAppTask that requests that URL.
 * appendDownLoadInfo then replaces clkurl with the returned dstlink and writes the clickid into
 * the tracker URLs. canDownLoad becomes true only once the DOWNLOADED and INSTALLED trackers no
 * longer contain the placeholder.
 */
package com.zendalia.sdk.ad.asdkBase.core.patch;

import android.text.TextUtils;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.schedule.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTpatch {

    /**
     * 追踪链接中的ClickID占位符
     */
    public static final String PARAM_KEY = "${CLICKID}";

    /**
     * Replaces in place, so the arrays held in the ad's trackerGroup change directly. For example,
     * "a=${CLICKID}" with clickid "abc" becomes "a=abc".
     */
    private static void appendClickid(String[] trcks, String clickid) {
        if (trcks != null && trcks.length > 0) {
            for (int i = 0; i < trcks.length; i++) {
                if (trcks[i].contains(PARAM_KEY)) {
                    trcks[i] = trcks[i].replace(PARAM_KEY, clickid);
                }
            }
        }
    }

    /**
     * Expects {"ret":0,"data":{"dstlink":...,"clickid":...}}. A missing key throws JSONException,
     * which returns false. A non-zero ret or an empty value also returns false, and in every false
     * case the ad is left unchanged.
     */
    public static boolean appendDownLoadInfo(AbsHjAd.Ad ad, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                JSONObject jData = jsonObject.getJSONObject("data");
                // 获取dstlink
                String dUrl = jData.getString("dstlink");
                String clickid = jData.getString("clickid");
                if (!TextUtils.isEmpty(dUrl) && !TextUtils.isEmpty(clickid)) {
                    appendClickid(ad.trackerGroup.get(ConstantPool.TrackerType.S_DOWNLOAD), clickid);
                    appendClickid(ad.trackerGroup.get(ConstantPool.TrackerType.DOWNLOADED), clickid);
                    appendClickid(ad.trackerGroup.get(ConstantPool.TrackerType.INSTALLED), clickid);
                    ad.clkurl = dUrl;
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isGDTDownload(AbsHjAd.Ad ad) {
        return ad != null && ad.isGDTdownladAd && ad.interaction_type == 2;
    }

    public static boolean isGDTUrl(String url) {
        return url.contains("c.gdt.qq.com");
    }

    public static boolean canDownLoad(AbsHjAd.Ad ad) {
        return !TextUtils.isEmpty(ad.clkurl) && !isGDTad(ad.trackerGroup.get(ConstantPool.TrackerType.DOWNLOADED)) && !isGDTad(ad.trackerGroup.get(ConstantPool.TrackerType.INSTALLED));
    }

    /**
     * True if any URL still holds the placeholder, meaning its clickid has not been filled in yet.
     */
    public static boolean isGDTad(String[] trcks) {
        if (trcks != null && trcks.length > 0) {
            for (String each : trcks) {
                if (each.contains(PARAM_KEY)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void appendGDTClickTrac(AbsHjAd.Ad ad, JSONObject jAd) {
        // Saves the original click URL, because appendDownLoadInfo later overwrites clkurl with
        // the download link.
        ad.GDTClickTrac = ad.clkurl;
    }

    public static void downLoadApp(AbsHjAd.Ad ad, GDTClickTracListener listener) {
        GDTDownloadAppTask task = new GDTDownloadAppTask(ad, listener);
        // Runs on ThreadManager's single pool named "GDTDownloadApp", so the task is not executed
        // on the caller's thread.
        ThreadManager.getSinglePool(task.getName()).execute(task);
    }

}
