/*
 * Static entry point of the ad SDK. init takes a context and app id, sets up the UI utilities,
 * config and dex loading, and returns whether the arguments were usable. Every show and request
 * method checks isAdInit first and forwards to NormalAdManager or HjNativeAd. Calls made before a
 * successful init are dropped silently, with no error and no listener callback. onDestroy releases
 * the dex manager and thread pools, again only after init.
 */
package com.zendalia.sdk.ad.ssp_sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.schedule.ThreadManager;
import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.HjDexManager;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjAdListener;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjNativeAdListener;
import com.zendalia.sdk.ad.ssp_sdk.normalAd.HjSplashAd;
import com.zendalia.sdk.ad.ssp_sdk.normalAd.NormalAdManager;

public final class HjAdManager {
    public static final String TAG = "HjAdManager";

    /**
     * Private so the class is used only through its static methods.
     */
    private HjAdManager() {

    }

    /**
     * 广告管理sdk初始化
     *
     * @param application application
     * @param app_id      开发者平台应用id
     * @return 参数有效并完成初始化时返回true
     */
    public static boolean init(Context application, String app_id) {
        boolean isStarted = false;
        // A null context or empty id leaves everything untouched and returns false.
        if (application != null && !TextUtils.isEmpty(app_id)) {
            // The application context is used for all setup, so the SDK does not hold on to
            // whichever context the caller passed.
            Context appCx = application.getApplicationContext();
            HjUIUtils.init(appCx);
            HjConfig.init(app_id);
            // Dex loading runs after the config has the app id.
            HjDexManager.getInstance(appCx).initDex();
            isStarted = true;
        }
        return isStarted;
    }

    /**
     * 展示开屏广告(展示一次)
     *
     * @param parentView 容器view
     */
    public static void showSplashAd(Activity activity, HjSplashAd parentView) {
        if (isAdInit()) {
            // The one-shot splash without a listener passes null down, so no callbacks are made.
            NormalAdManager.showSplashAd(activity, parentView, null);
        }

    }


    /**
     * 展示开屏广告(展示一次)
     *
     * @param splashAd 容器view
     */
    public static void showSplashAd(Activity activity, HjSplashAd splashAd, HjAdListener adListener) {
        if (isAdInit()) {
            NormalAdManager.showSplashAd(activity, splashAd, adListener);
        }
    }

    /**
     * 展示开屏广告（轮展）
     *
     * @param cls       展示广告后跳入应用的窗口
     * @param adslot_id 广告位id
     */
    public static void showSplashAd(Activity activity, Class cls, String adslot_id) {
        // The overloads without a listener delegate with null, so the init check happens once, in
        // the full overload.
        showSplashAd(activity, cls, adslot_id, null);

    }

    /**
     * 展示开屏广告（轮展）
     *
     * @param cls       展示广告后跳入应用的窗口
     * @param adslot_id 广告位id
     */
    public static void showSplashAd(Activity activity, Class cls, String adslot_id, HjAdListener adListener) {
        if (isAdInit()) {
            NormalAdManager.showSplashAd(activity, cls, adslot_id, adListener);
        }

    }

    /**
     * 展示插屏广告（轮展）
     *
     * @param adslot_id 广告位id
     */
    public static void showInsertAdView(Activity activity, String adslot_id) {
        showInsertAdView(activity, adslot_id, null);

    }

    /**
     * 展示插屏广告（轮展）
     *
     * @param adslot_id 广告位id
     */
    public static void showInsertAdView(Activity activity, String adslot_id, HjAdListener adListener) {
        if (isAdInit()) {
            NormalAdManager.showInsertAdView(activity, adslot_id, adListener);
        }

    }

    /**
     * 展示banner广告（轮展）
     *
     * @param stripeId banner广告位id
     * @param gravity  banner显示位置
     */
    public static void showBanner(Activity activity, String stripeId, int gravity) {
        // The banner id is passed on unchanged as the ad slot id.
        showBanner(activity, stripeId, gravity, null);

    }

    public static void showBanner(Activity activity, String adslot_id, int gravity, HjAdListener adListener) {
        if (isAdInit()) {
            NormalAdManager.showBanner(activity, adslot_id, gravity, adListener);
        }
    }

    public static void reqNativeAd(HjNativeAd hjNativeAd,
                                   HjNativeAdListener nativeAdListener) {
        // A null native ad is ignored. Otherwise the ad keeps the listener and starts its own
        // request.
        if (isAdInit() && hjNativeAd != null) {
            hjNativeAd.requestAd(nativeAdListener);
        }

    }

    /**
     * Cleanup runs only after a successful init. The dex manager is looked up with the stored
     * context before the thread pools are shut down.
     */
    public static void onDestroy() {
        if (isAdInit()) {
            HjUIUtils.removeCallbacks(null);
            HjDexManager.getInstance(HjUIUtils.getContext()).relase();
            ThreadManager.onDestroy();
        }

    }

    /**
     * Both the UI context and a non-empty app id must be set. These are the two values init fills.
     * HjConfig is read only once a context is set, since loading it needs one.
     */
    public static boolean isAdInit() {
        boolean isInitOk = true;
        isInitOk = isInitOk && HjUIUtils.getContext() != null;
        isInitOk = isInitOk && !TextUtils.isEmpty(HjConfig.mAppId);
        return isInitOk;
    }

}
