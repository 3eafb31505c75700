/*
 * Drives one ad slot from request to reporting. requestAd checks the network and runs adProcessor,
 * whose callbacks parse the server response, apply a 2-second limit counted from the request
 * start, and hand the ad list or an error to the AdStateChangListener. clickAd, reportDisCase and
 * the download callbacks send each tracker type at most once per ad by setting a flag on the ad,
 * and each tracker task gets this controller as its listener. Failures become HjEroMsg reports
 * stamped with the timing fields and request_id kept on the controller. isViewCovered judges
 * on-screen visibility by walking up the view tree.
 */
package com.zendalia.sdk.ad.asdkBase.core.adProxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.interfaces.AdControlInterface;
import com.zendalia.sdk.ad.asdkBase.common.interfaces.AdInnerViewInterface;
import com.zendalia.sdk.ad.asdkBase.common.listeners.AdStateChangListener;
import com.zendalia.sdk.ad.asdkBase.common.listeners.ClickAdStateChangListener;
import com.zendalia.sdk.ad.asdkBase.common.listeners.TrackerTaskListener;
import com.zendalia.sdk.ad.asdkBase.common.schedule.ThreadManager;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjNetworkUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjSystemUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.clickac.downloadapp.DownLoadStateChangListener;
import com.zendalia.sdk.ad.asdkBase.core.clickac.downloadapp.DownloadAppHelper;
import com.zendalia.sdk.ad.asdkBase.core.clickac.downloadapp.DownloadManager;
import com.zendalia.sdk.ad.asdkBase.core.clickac.loopweb.BrowserPag;
import com.zendalia.sdk.ad.asdkBase.core.imageloader.ImageLoader;
import com.zendalia.sdk.ad.asdkBase.core.net.AbsNetProcessor;
import com.zendalia.sdk.ad.asdkBase.core.net.AbsNetTask;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;
import com.zendalia.sdk.ad.asdkBase.core.patch.GDTClickTracListener;
import com.zendalia.sdk.ad.asdkBase.core.patch.GDTpatch;
import com.zendalia.sdk.ad.asdkBase.core.repero.HjEroMsg;
import com.zendalia.sdk.ad.asdkBase.core.repero.ReportEroTask;
import com.zendalia.sdk.ad.asdkBase.core.reqad.HjAdResponse;
import com.zendalia.sdk.ad.asdkBase.core.reqad.LoadAdTask;
import com.zendalia.sdk.ad.asdkBase.core.track.TrackersTask;

/**
 * One instance holds the slot id, the listener, the last request_id and the start, request and
 * return times of the latest request. Error reports built later read these shared fields, so they
 * describe the most recent requestAd call.
 */
public class HjAdController implements TrackerTaskListener, AdControlInterface {

    /**
     * Optional outer listener. onTrackersRetrun forwards each tracker result to it after reporting
     * any failure.
     */
    private TrackerTaskListener trackerListener;

    @Override
    public void setTrackerTaskListener(TrackerTaskListener t) {
        this.trackerListener = t;
    }

    /**
     * Set on each requestAd from the dspType argument and compared with the ad_type of the first
     * returned ad.
     */
    protected ConstantPool.AdType adType;
    private Context context;
    private String adslot_id, request_id = "";
    private AdStateChangListener adStateListener;
    /**
     * Defaults to 10 seconds in milliseconds. A successful response replaces it with
     * get_ad_in_same_view_interval seconds times 1000, so 30 becomes 30000.
     */
    private long ad_interval = 10 * 1000;

    /**
     * The Context is later cast to Activity when a click opens the in-app browser page, so
     * interaction type 1 ads need an Activity here.
     */
    public HjAdController(Context c, String sid, AdStateChangListener l) {
        context = c;
        adslot_id = sid;
        adStateListener = l;
    }

    @Override
    public long getReqadTimeInterval() {
        return ad_interval;
    }

    /**
     * 请求广告
     */
    @Override
    public synchronized final void requestAd(int dspType, int[] slotSize) {
        // startTime is taken before the network check, so the 2-second limit in onDataReceived
        // covers all time spent preparing and sending the request.
        startTime = System.currentTimeMillis();
        adType = ConstantPool.AdType.getAdTypeByType(dspType);
        // A network type of -1 counts as offline and is reported at once as WITHOUT_NET without
        // sending a request.
        if (HjNetworkUtils.getNetworkType() != -1) {
            HjAdLogUtils.i(getClass().getSimpleName() + "showAd start");
            HjAdLogUtils.i("广告开始:" + HjEroMsg.formatDate(System.currentTimeMillis()));
            // With an empty slot id nothing is requested and no listener callback fires.
            if (!TextUtils.isEmpty(adslot_id)) {
                // Stored before process() because createNetTask reads adViewSize when it builds
                // the LoadAdTask.
                adViewSize = slotSize;
                adProcessor.process();
            }
        } else {
            onAdLoadFailed("无网络", ConstantPool.EroType.WITHOUT_NET);
        }
    }

    private long startTime, requestTime, returnTime;

    /**
     * Each process() call builds a fresh LoadAdTask from the current slot id and size. The
     * callbacks below record returnTime first so that error reports carry it.
     */
    protected AbsNetProcessor adProcessor = new AbsNetProcessor() {

        @Override
        protected AbsNetTask createNetTask() {
            return new LoadAdTask(adslot_id, adViewSize);
        }

        @Override
        public void onStart() {
            requestTime = System.currentTimeMillis();
            HjAdController.this.onStart();
        }

        @Override
        public void onNetworkError() {
            returnTime = System.currentTimeMillis();
            onAdLoadFailed("网络异常", ConstantPool.EroType.WITHOUT_NET);
            HjAdLogUtils.i("广告返回:" + HjEroMsg.formatDate(System.currentTimeMillis()));
        }

        @Override
        public void onErrorReceived(String eroMsg, int eroCode) {
            returnTime = System.currentTimeMillis();
            onAdLoadFailed(eroMsg, eroCode);
            HjAdLogUtils.i("广告返回:" + HjEroMsg.formatDate(returnTime));
        }

        @Override
        public void onDataReceived(HttpHelper.HttpResult result) throws Exception {
            returnTime = System.currentTimeMillis();
            HjAdLogUtils.i("广告返回:" + HjEroMsg.formatDate(returnTime));
            HjAdLogUtils.i(getClass().getSimpleName() + "onDataReceived");
            String json = result.getString();
            HjAdResponse adBeans = HjAdResponse.getBeanFromJson(json);
            // request_id is kept even when error_code is nonzero, so error reports for this
            // request still carry it.
            request_id = adBeans.request_id;
            int code = adBeans.error_code;
            if (code == 0) {
                HjAdLogUtils.i(getClass().getSimpleName() + "onAdReceive");
                // expiration_time goes into a static HjConfig field, so it applies beyond this
                // controller.
                HjConfig.expiration_time = adBeans.expiration_time * 1000L;
                ad_interval = adBeans.get_ad_in_same_view_interval * 1000L;
                // Only the first entry of adms is inspected. An empty list makes get(0) throw out
                // of onDataReceived.
                int dspType = adBeans.adms.get(0).ad_type;
                // The limit is counted from startTime, not requestTime. A request started at 0 ms
                // whose data arrives at 2500 ms is reported as LOAD_AD_TIMEOUT even though the ads
                // parsed correctly.
                if (System.currentTimeMillis() - startTime <= 2000) {
                    // A response with a different ad type is rejected with ADTYPE_NOT_SUPPORT, and
                    // the message names both types.
                    if (dspType == adType.getType()) {
                        if (adStateListener != null)
                            adStateListener.onAdReach(adBeans.adms);
                    } else {
                        onAdLoadFailed(adType.getName() + "不支持展示" + ConstantPool.AdType.getAdTypeByType(dspType).getName() + "的信息",
                                ConstantPool.EroType.ADTYPE_NOT_SUPPORT);
                    }
                } else {
                    onAdLoadFailed("广告请求超时", ConstantPool.EroType.LOAD_AD_TIMEOUT);
                }
            } else {
                String eroMsg;
                // Business code 6 gets a fixed no-ad message. Any other nonzero code is passed on
                // with the raw code in both the message and errorCode.
                if (code == 6) {
                    eroMsg = "无广告";
                } else {
                    eroMsg = "business_error_code:" + code;
                }
                onAdLoadFailed(eroMsg, code);
            }
        }
    };

    private int[] adViewSize;

    /**
     * Called from adProcessor.onStart, which has already set requestTime, so this sets it a second
     * time.
     */
    private void onStart() {
        requestTime = System.currentTimeMillis();
        HjAdLogUtils.i("广告开始请求:" + HjEroMsg.formatDate(System.currentTimeMillis()));
        if (adStateListener != null)
            adStateListener.onStart();
    }

    /**
     * Errors always go through HjUIUtils.post, so onAdError runs later via that post. onAdReach,
     * by contrast, is called directly inside the data callback.
     */
    private void onAdLoadFailed(final String errorMsg, final int errorCode) {
        HjUIUtils.post(new Runnable() {

            @Override
            public void run() {
                if (adStateListener != null)
                    adStateListener.onAdError(errorMsg, errorCode);
            }
        });
    }

    @Override
    public void clickAd(final AbsHjAd.Ad adInfo, final ClickAdStateChangListener wpl) {
        // An offline click only shows a toast and sends no click tracker.
        if (HjNetworkUtils.getNetworkType() != -1) {
            final String click_url = adInfo.clkurl;
            // An ad with no click URL is ignored entirely, including its click tracker.
            if (!TextUtils.isEmpty(click_url)) {
                // The flag is set before submitting, so repeated clicks on the same ad send the
                // CLICK tracker only once.
                if (!adInfo.isSubmitClkTrk) {
                    adInfo.isSubmitClkTrk = true;
                    submitTracker(adInfo, ConstantPool.TrackerType.CLICK);
                }
                // In monkey-test mode the click tracker above is still sent, but no page, download
                // or app is opened.
                if (!HjConfig.isMonkeyTest()) {
                    int interaction_type = adInfo.interaction_type;
                    // Type 1 opens the click URL in a page, 2 downloads or opens an app by its
                    // bundle, and 3 passes the URL to HjSystemUtils.loopWeb. Other values do
                    // nothing beyond the tracker.
                    if (interaction_type == 1) {
                        if ("SSP_SDK".equalsIgnoreCase("SSP_SDK")) {
                            BrowserPag wp = new BrowserPag((Activity) context);
                            wp.setWebPagLisener(wpl);
                            wp.load(click_url);
                        } else {
                            HjSystemUtils.loopWeb(adInfo.clkurl);
                        }
                    } else if (interaction_type == 2) {
                        String bundle = adInfo.bundle;
                        // For non-GDT download ads, an empty bundle does nothing. An installed
                        // bundle is opened and sends OPEN once; otherwise the app is downloaded.
                        if (!adInfo.isGDTdownladAd) {
                            if (!TextUtils.isEmpty(bundle)) {
                                if (!DownloadManager.isAppInstalled(bundle)) {
                                    downLoadApp(adInfo);
                                } else {
                                    DownloadManager.open(bundle);
                                    if (!adInfo.isSubOpenTrk) {
                                        adInfo.isSubOpenTrk = true;
                                        submitTracker(adInfo, ConstantPool.TrackerType.OPEN);
                                    }
                                    HjAdLogUtils.i("打开 已安装 app--->" + bundle);
                                }
                            }
                        } else {
                            // For GDT download ads, the first click asks GDTpatch to resolve the
                            // ad and sets isSumbGDTClickTrac to block a second lookup. A null
                            // result clears the flag so a later click can retry. If GDTClickTrac
                            // fails isGDTUrl, the click does nothing more.
                            if (GDTpatch.isGDTUrl(adInfo.GDTClickTrac)) {
                                if (!adInfo.isSumbGDTClickTrac) {
                                    adInfo.isSumbGDTClickTrac = true;
                                    GDTpatch.downLoadApp(adInfo, new GDTClickTracListener() {

                                        @Override
                                        public void onGDTClickTracBack(AbsHjAd.Ad newAd) {
                                            if (newAd != null) {
                                                downLoadApp(newAd);
                                            } else {
                                                adInfo.isSumbGDTClickTrac = false;
                                            }
                                        }
                                    });
                                } else {
                                    // Once a lookup has been made, a click downloads directly if
                                    // clkurl is not a GDT URL. Otherwise it only shows a toast
                                    // that the link is still being fetched.
                                    if (!GDTpatch.isGDTUrl(adInfo.clkurl)) {
                                        downLoadApp(adInfo);
                                    } else {
                                        HjUIUtils.showToastSafe("正在获取下载链接");
                                    }
                                }

                            }
                        }
                    } else if (interaction_type == 3) {
                        HjSystemUtils.loopWeb(click_url);
                    }
                }
            }
        } else {
            HjUIUtils.showToastSafe("无网络");
        }
    }

    /**
     * Hands the ad to DownloadAppHelper. Each callback below sends its tracker only once per ad,
     * guarded by the matching flag on the ad it receives.
     */
    private void downLoadApp(AbsHjAd.Ad adInfo) {
        DownloadAppHelper.download(adInfo, new DownLoadStateChangListener() {
            @Override
            public void onStartDownLoadApp(AbsHjAd.Ad info) {
                // The start-download tracker is sent only for GDT download ads.
                if (info.isGDTdownladAd && !info.isSubSLoadTrk) {
                    info.isSubSLoadTrk = true;
                    submitTracker(info, ConstantPool.TrackerType.S_DOWNLOAD);
                }
            }

            @Override
            public void onDownLoadedEro(AbsHjAd.Ad info) {
                // A failed download is reported as DOWNLOAD_FAILD, with the click URL and bundle
                // in otherEros.
                HjEroMsg eroMsg = new HjEroMsg();
                eroMsg.eroCode = ConstantPool.EroType.DOWNLOAD_FAILD;
                eroMsg.is_show = "1";
                eroMsg.otherEros = "app 下载失败！url=" + info.clkurl + ",pk=" + info.bundle;
                reportEro(eroMsg, info);
            }

            @Override
            public void onDownLoadedApp(AbsHjAd.Ad info) {
                if (!info.isSubLoadTrk) {
                    info.isSubLoadTrk = true;
                    submitTracker(info, ConstantPool.TrackerType.DOWNLOADED);
                }
            }

            @Override
            public void onAppInsalled(AbsHjAd.Ad info) {
                if (!info.isSubInstallTrk) {
                    submitTracker(info, ConstantPool.TrackerType.INSTALLED);
                    info.isSubInstallTrk = true;
                }
                HjAdLogUtils.i("app 安装成功");
            }

            @Override
            public void onAppOpen(AbsHjAd.Ad info, boolean isOk) {
                // Open results are ignored for GDT download ads. For other ads, a failed open is
                // reported as OPEN_APP_FAILD instead of sending OPEN.
                if (!info.isGDTdownladAd) {
                    if (isOk) {
                        if (!info.isSubOpenTrk) {
                            info.isSubOpenTrk = true;
                            submitTracker(info, ConstantPool.TrackerType.OPEN);
                        }
                        HjAdLogUtils.i("app 打开成功");
                    } else {
                        if (!info.isGDTdownladAd) {
                            HjEroMsg eroMsg = new HjEroMsg();
                            eroMsg.otherEros = "app 激活监播未触发！";
                            eroMsg.is_show = "1";
                            eroMsg.eroCode = ConstantPool.EroType.OPEN_APP_FAILD;
                            reportEro(eroMsg, info);
                            HjAdLogUtils.i(eroMsg.otherEros);
                        }
                    }
                }
            }
        });

    }

    /**
     * Synchronized on the controller so concurrent calls see the flag consistently. The first call
     * records displayTime, which later error reports include, and sends DISPALY.
     */
    @Override
    public synchronized void reportDisCase(AbsHjAd.Ad adInfo) {
        if (!adInfo.isSubDisTrk) {
            adInfo.isSubDisTrk = true;
            adInfo.displayTime = System.currentTimeMillis();
            HjAdLogUtils.i("广告展示:" + HjEroMsg.formatDate(adInfo.displayTime));
            submitTracker(adInfo, ConstantPool.TrackerType.DISPALY);
        }
    }

    private void submitTracker(AbsHjAd.Ad adInfo, int type) {
        // A null ad is skipped. Otherwise the task runs on ThreadManager's long pool with this
        // controller as its result listener.
        if (adInfo != null) {
            TrackersTask task = new TrackersTask(adInfo, type);
            task.setTrackerListener(this);
            ThreadManager.getLongPool().execute(task);
        }
    }

    @Override
    public void onTrackersRetrun(AbsHjAd.Ad adInfo, int type, String msg) {
        // Any message other than ConstantPool.STATE_OK counts as a failed tracker and is reported
        // with its tracker type before forwarding.
        boolean isOk = ConstantPool.STATE_OK.equals(msg);
        if (!isOk) {
            HjEroMsg eroMsg = new HjEroMsg();
            eroMsg.is_show = "1";
            eroMsg.setTracker(type, msg);
            reportEro(eroMsg, adInfo);
        }
        if (trackerListener != null) {
            trackerListener.onTrackersRetrun(adInfo, type, msg);
        }
    }

    @Override
    public void reportEro(AbsHjAd.Ad adInfo, String msg, boolean showToServer) {
        try {
            // The code is the text after the first ',eorroCode:' up to the end, so
            // 'timeout,eorroCode:105' gives 105. Parse failures are printed and dropped by the
            // catch below.
            String codeTag = ",eorroCode:";
            int eroIndex = msg.indexOf(codeTag);
            int code = Integer.parseInt(msg.substring(eroIndex + codeTag.length(), msg.length()));
            // Codes that canReportEro rejects are dropped before any message is built.
            if (canReportEro(code)) {
                HjEroMsg eroMsg = new HjEroMsg();
                eroMsg.eroCode = code;
                // When showToServer is false, the whole message goes into is_show. When true,
                // is_show is "1" and the message goes into otherEros.
                if (!showToServer) {
                    eroMsg.is_show = msg;
                } else {
                    eroMsg.is_show = "1";
                    eroMsg.otherEros = msg;
                }
                reportEro(eroMsg, adInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportEro(HjEroMsg eroMsg, AbsHjAd.Ad adInfo) {
        // Nothing is sent unless HjEroMsg.isActive(). A null message resends stored earlier errors
        // instead of building a new report.
        if (HjEroMsg.isActive()) {
            ReportEroTask task = null;
            if (eroMsg != null) {
                // The code is checked here too, because the tracker and download paths call this
                // method directly.
                if (canReportEro(eroMsg.eroCode)) {
                    // These fields come from the controller's latest request, so a report filed
                    // after a newer requestAd carries the newer times.
                    eroMsg.setRequestId(request_id);
                    eroMsg.setAdType(adType);
                    eroMsg.setAdslotID(adslot_id);
                    eroMsg.setStartAdTime(startTime);
                    eroMsg.setReQestAdTime(requestTime);
                    eroMsg.setReturnAdTime(returnTime);
                    // Display and close times are added only when an ad is given.
                    if (adInfo != null) {
                        eroMsg.setDisplayAdTime(adInfo.displayTime);
                        eroMsg.setCloseAdTime(adInfo.closeTime);
                    }
                    task = new ReportEroTask(eroMsg);
                }
            } else {
                ReportEroTask.reProtHisEros();
            }
            if (task != null) {
                // Reports run on the pool that ThreadManager returns for the name ReportEro.
                ThreadManager.getSinglePool("ReportEro").execute(task);
            }
        }
    }

    private boolean canReportEro(int code) {
        // Accepts codes above WITHOUT_NET and below 107000, except 0 and the no-ad code 6.
        return code < 107000 && code != 6 && code != 0 && code > ConstantPool.EroType.WITHOUT_NET;
    }

    @Override
    public void recordAdClose(AbsHjAd.Ad adInfo) {
        // reportEro reads this close time when it builds later error reports for this ad.
        adInfo.closeTime = System.currentTimeMillis();
    }

    @Override
    public boolean isViewCovered(View view, float rate) {
        View currentView;
        try {
            // rate is clamped to 0..1 so it works as a fraction of the view's measured area.
            if (rate < 0)
                rate = 0;
            else if (rate > 1.0f)
                rate = 1.0f;
            // The base area uses the measured size, while the overlaps below use on-screen
            // rectangles. A 200 by 100 view with a 200 by 40 visible rect has a ratio of 8000 /
            // 20000 = 0.4, so it counts as covered when rate is 0.5.
            float area = view.getMeasuredHeight() * view.getMeasuredWidth();
            currentView = view;
            Rect currentViewRect = new Rect();
            boolean vs = currentView.getGlobalVisibleRect(currentViewRect);
            HjAdLogUtils.i("currentViewRect:" + currentViewRect.toShortString());
            // A view with no visible part on screen counts as covered.
            if (!vs)
                return true;
            float vs_area = (currentViewRect.bottom - currentViewRect.top) * (currentViewRect.right - currentViewRect.left);
            if (vs_area / area < rate) {
                return true;
            }
            // Climbs one ancestor at a time. An invisible ancestor means covered, and only
            // siblings after the current view in child order are checked as overlays.
            while (currentView.getParent() instanceof ViewGroup) {
                ViewGroup currentParent = (ViewGroup) currentView.getParent();
                if (currentParent.getVisibility() != View.VISIBLE) {
                    return true;
                }
                // index of the current view among its siblings; only later siblings can draw over it
                int start = 0;
                for (; start < currentParent.getChildCount(); start++) {
                    if (currentParent.getChildAt(start) == currentView) {
                        break;
                    }
                }
                for (int i = start + 1; i < currentParent.getChildCount(); i++) {
                    Rect viewRect = new Rect();
                    view.getGlobalVisibleRect(viewRect);
                    View brotherView = currentParent.getChildAt(i);
                    Rect brotherViewRect = new Rect();
                    brotherView.getGlobalVisibleRect(brotherViewRect);
                    HjAdLogUtils.i("viewRect:" + viewRect.toShortString());
                    HjAdLogUtils.i("otherViewRect:" + brotherViewRect.toShortString());
                    // Only visible siblings that intersect and have a background or are clickable
                    // count as covering.
                    if (brotherView.getVisibility() == View.VISIBLE && Rect.intersects(viewRect, brotherViewRect)) {
                        if (brotherView.getBackground() != null || brotherView.isClickable()) {
                            float otherViewArea = 0;
                            // Takes the intersection of the two rectangles. A view at 0,0-200,100
                            // and a sibling at 150,0-300,100 overlap 50 by 100 = 5000, which is
                            // 0.25 of a 20000 area, so it counts as covered only when rate is
                            // below 0.25.
                            int left = Math.max(viewRect.left, brotherViewRect.left);
                            int top = Math.max(viewRect.top, brotherViewRect.top);
                            int right = Math.min(viewRect.right, brotherViewRect.right);
                            int bottom = Math.min(viewRect.bottom, brotherViewRect.bottom);
                            if (left < right && top < bottom) {
                                otherViewArea = (right - left) * (bottom - top);
                            }
                            // Each sibling is judged alone, and overlaps from several siblings are
                            // not added together.
                            if (otherViewArea / area > rate) {
                                return true;
                            }
                        }
                    }
                }
                currentView = currentParent;
            }
        } catch (Exception e) {
            // Any exception while walking the tree is printed, and the view is then treated as not
            // covered.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void loadImage(View view, String uri) {
        // Loading is delegated to ImageLoader.load with the target view and URI.
        ImageLoader.load(view, uri);
    }

    @Override
    public AdInnerViewInterface getAdInnerView(Context c, int screenW) {
        // A new AdInnerView is made on every call with the given context and screen width.
        return new AdInnerView(c, screenW);
    }

}
