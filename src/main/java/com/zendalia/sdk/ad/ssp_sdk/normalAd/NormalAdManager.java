/*
 * Static entry points that check the SDK was initialized, validate arguments, then create or take
 * a splash, insert or banner ad, attach the caller's listener and start it. Splash and insert ads
 * call loadAndShowAd; the banner's view is instead added to the Activity as a wrap-content child
 * at the given gravity. Each entry point throws a RuntimeException first if HjAdManager.isAdInit()
 * is false, and logs a warning and returns when a required argument is null or the slot id is
 * empty. The lazy singleton holds no state, and all the shown entry points are static.
 */
package com.zendalia.sdk.ad.ssp_sdk.normalAd;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zendalia.sdk.ad.ssp_sdk.HjAdManager;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjAdListener;

public final class NormalAdManager{
    public static final String TAG="HjNormalAdManager";
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile NormalAdManager instance;

    private NormalAdManager() { }

    public static NormalAdManager getInstance() {
        if (instance == null){
            synchronized (NormalAdManager.class) {
                // Rechecked inside the lock because another thread may have created the instance
                // while this one waited.
                if (instance == null){
                    instance = new NormalAdManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 
     * <p/>Title: showSplashAd 
     * <p/>Description: 实例化普通广告并加载和显示，本方法用于制定需要实例化类，并对其进行自定义操作（如设置动画，目标Activity等）
     * @param activity 需要增加的activity
     * @param splashAd 闪屏实例
     * @param adListener 广告监听
     */
    public static void showSplashAd(Activity activity,HjSplashAd splashAd, HjAdListener adListener){
        // Runs before the argument checks, so an uninitialized SDK throws even when the arguments
        // are bad.
        checkAdInit();
        if(activity!=null&&splashAd!=null){
            // adListener is not checked here and is passed on as given.
            splashAd.setHjAdListener(adListener);
            splashAd.loadAndShowAd();
        }else{
            Log.w(TAG, "参数中有空参！");
        }
    }
    
    /**
     * 
     * <p/>Title: showSplashAd 
     * <p/>Description: 实例化普通广告并加载和显示
     * @param activity 需要增加的activity
     * @param splashAdStartUpAct 目标Activity
     * @param adslot_id 广告id
     * @param adViewListener 广告监听
     */
    public static void showSplashAd(Activity activity,Class splashAdStartUpAct,String adslot_id,HjAdListener adViewListener){
        checkAdInit();
        // TextUtils.isEmpty rejects both a null and an empty slot id; splashAdStartUpAct may be
        // null.
        if(activity==null||TextUtils.isEmpty(adslot_id)){
            Log.w(TAG, "参数中有空参！");
            return;
        }
            // A null target class leaves the splash with no intent, so on close it only removes
            // its own view.
            HjSplashAd hjSplashAd = new HjSplashAd(activity,splashAdStartUpAct, adslot_id);
            hjSplashAd.setHjAdListener(adViewListener);
            hjSplashAd.loadAndShowAd();
    }


    /**
     * 
     * <p/>Title: showInsertAdView 
     * <p/>Description: 加载和显示插屏广告
     * @param activity 需要插入的activity
     * @param adslot_id 广告id
     * @param adListener 广告监听
     */
    public static void showInsertAdView(Activity activity,String adslot_id,HjAdListener adListener){
        checkAdInit();
        if(activity==null||TextUtils.isEmpty(adslot_id)){
            Log.w(TAG, "参数中有空参！");
            return;
        }
            HjInsertAd hjInsertAd = new HjInsertAd(activity,adslot_id);
            hjInsertAd.setHjAdListener(adListener);
            hjInsertAd.loadAndShowAd();
    }
    
    /**
     * 
     * <p/>Title: showBanner 
     * <p/>Description: 加载和显示Banner广告
     * @param activity
     * @param adslot_id 广告id
     * @param gravity banner的位置
     * @param adViewListener 广告监听
     */
    public static void showBanner(Activity activity,String adslot_id,int gravity,HjAdListener adViewListener){
        checkAdInit();
        if(activity==null||TextUtils.isEmpty(adslot_id)){
            Log.w(TAG, "参数中有空参！");
            return;
        }
            HjBannerAd bannerAd=new HjBannerAd(activity, adslot_id);
            bannerAd.setHjAdListener(adViewListener);
            // Unlike the other entry points, no loadAndShowAd call is made here; the view is added
            // straight to the Activity.
            AbsHjAdNormal.AbsHjAdView bannerAdView=bannerAd.getAdView();
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gravity constants such as Gravity.BOTTOM position the wrap-content banner inside the
            // Activity's content area.
            layoutParams.gravity=gravity;
            activity.addContentView(bannerAdView,layoutParams);
    }
    
    /**
     * Throws instead of returning a flag, so callers need no check of their own.
     */
    static void checkAdInit(){
        if(!HjAdManager.isAdInit()){
            throw new RuntimeException("HjAdManager.init() not call");
        }
    }
    

}
