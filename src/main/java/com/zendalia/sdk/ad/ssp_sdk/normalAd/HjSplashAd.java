/*
 * Shows a splash ad sized to the screen over the host Activity's content view and closes it on a
 * timer, then either starts the configured target Activity and finishes the host or just removes
 * the ad view. One CloseTask runnable is shared by every timer: onStart schedules it for
 * autoCloseTime, onAdViewShow reschedules it for the remaining time but at least 3000 ms, and
 * click-state changes pause it while a web page is open and rerun it 500 ms after the page closes.
 * Errors cancel the task and forward to the base handler after the remaining time, capped at 2000
 * ms. The isloop flag lets the close-and-navigate step run once and afterwards keeps onAdViewShow
 * from attaching the view.
 */
package com.zendalia.sdk.ad.ssp_sdk.normalAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.listeners.ClickAdStateChangListener;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;

public class HjSplashAd extends AbsHjAdNormal implements ClickAdStateChangListener{
    
    private static final int SHOW_AD_TIME = 3000; //默认显示闪屏广告3秒
    private boolean isJumpTargetWhenFail = true; //当闪屏加载广告失败时，是否跳转启动页面
    private Intent loopIntent ; //设置轮询跳转的目标
    private long autoCloseTime = SHOW_AD_TIME; //默认闪屏广告停留时间
    /**
     * One reused instance, so removeCallbacks(closeTask) cancels every pending close, and
     * setCloseType also changes the type of a run that is still pending.
     */
    private CloseTask closeTask = new CloseTask();
    
    private int enterAnim = android.R.anim.fade_in;
    private int exitAnim = android.R.anim.fade_out;
    /**
     * Set once the ad has navigated away or removed itself; nothing in this class clears it.
     */
    private boolean isloop;
    /**
     * Set by onStart; getDelayTime measures elapsed time from it.
     */
    private long startTime;
    
    /**
     * Desc :闪屏广告加载的构造函数
     * @param act
     * @param splashAdStartUpAct 闪屏关闭时需要跳转的界面
     * @param adslot_id
     */
    public HjSplashAd(Activity act,Class splashAdStartUpAct,String adslot_id){
        
        super(act,adslot_id);
        adType=ConstantPool.AdType.SPLASH;
        if(splashAdStartUpAct!=null){
            // With a null class no intent is made, so on close the ad only removes its own view.
            loopIntent=new Intent(context, splashAdStartUpAct);
        }
        // Registers this object as the click-state listener held by the base class.
        clickChangeListener=this;
    }
    
    public void setIntent(Intent intent){
        loopIntent=intent;
    }
    
    public void setIsJumpTargetWhenFail(boolean isJump){
        isJumpTargetWhenFail=isJump;
    }
    
    public void setAutoCloseTime(long autoTime){
        // Clamped to at least SHOW_AD_TIME: 1000 becomes 3000, 5000 stays 5000.
        autoCloseTime= Math.max(autoTime, SHOW_AD_TIME);
    }
    
    /**
     * Desc :活动切换时的入场出场动画设置
     * @param enterAnim 入场动画
     * @param exitAnim 出场动画
     */
    public void setCATransition(int enterAnim, int exitAnim){
        this.enterAnim=enterAnim;
        this.exitAnim = exitAnim;
    }
    
    @Override
    public void onStart(){
        startTime=System.currentTimeMillis();
        // Posted without setCloseType, so it closes with whatever type the task last held.
        HjUIUtils.postDelayed(closeTask, autoCloseTime);
    }
    
    @Override
    public void onAdError(final String errorMsg,final int errorCode) {
        HjUIUtils.removeCallbacks(closeTask);
        // Error forwarding waits out the rest of the display time, but no more than 2000 ms: 800
        // ms after onStart with autoCloseTime 3000 leaves 2200, capped to 2000.
        long time=Math.min(getDelayTime(), 2000);
        HjUIUtils.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // HjSplashAd.super reaches the base onAdError, skipping this override, so the
                // delay is not applied a second time.
                HjSplashAd.super.onAdError(errorMsg, errorCode);
            }
        },time);
    }
    
    @Override
    protected void onAdViewShow() {
        
        if(!isloop){
            HjSplashAdView adView = getAdView();
            // Attaches only when context is an Activity and the view has no parent yet, so a view
            // already placed is left where it is.
            if(adView.getParent()==null&&context instanceof Activity){
                ViewGroup contenView=((Activity)context).findViewById(android.R.id.content);
                contenView.addView(adView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
            HjUIUtils.removeCallbacks(closeTask);
            // Restarts the close timer for the remaining time but never under 3000 ms:
            // autoCloseTime 5000 with 1000 ms elapsed waits 4000; with 4500 elapsed getDelayTime
            // gives 500, raised to 3000.
            HjUIUtils.postDelayed(closeTask.setCloseType(ConstantPool.CloseType.AUTO),Math.max(getDelayTime(), SHOW_AD_TIME));
        }
        super.onAdViewShow();
    }

    @Override
    public void onClickAdStateChang(int clickAdState) {
        switch (clickAdState) {
            case state_web_open:
                // Keeps the ad open while the clicked page is shown.
                HjUIUtils.removeCallbacks(closeTask);
                break;
            case state_web_close:
                HjUIUtils.removeCallbacks(closeTask);
                // After the page closes the ad auto-closes 500 ms later instead of waiting out the
                // remaining time.
                HjUIUtils.postDelayed(closeTask.setCloseType(ConstantPool.CloseType.AUTO), 500);
                break;

            default:
                break;
        }
    }
    
    @Override
    protected void onAdClose(int closeType) {
        // isloop makes this run at most once. With jumping on failure turned off, a close on an
        // error (type 4) does nothing here.
        if((isJumpTargetWhenFail||closeType!=ConstantPool.CloseType.EORRO)&&!isloop){
            if(loopIntent!=null&&context instanceof Activity){
                Activity activity=(Activity)context;
                String hostclass = activity.getClass().getName();
                // An implicit intent names no class, so it never counts as this Activity.
                String targetclass = loopIntent.getComponent() != null ? loopIntent.getComponent().getClassName() : null;
                // When the target is the host Activity itself, the ad view is removed instead of
                // starting and finishing the host.
                if(!TextUtils.equals(hostclass, targetclass)){
                    activity.startActivity(loopIntent);
                    activity.finish();
                    // overridePendingTransition must follow startActivity and finish for the given
                    // enter and exit animations to apply to this switch.
                    activity.overridePendingTransition(enterAnim, exitAnim);
                    isloop=true;
                }else{
                    removeSelf();
                    isloop=true;
                }
            }else{
                removeSelf();
                isloop=true;
            }
        }
    }

    private class CloseTask implements Runnable{
        private int closeType;
        /**
         * Returns the task itself so it can be typed and posted in one expression.
         */
        public Runnable setCloseType(int closeType){
            this.closeType = closeType;
            return this;
        }
        @Override
        public void run() {
            HjSplashAd.super.closeView(closeType);
        }
    }
    
    private long getDelayTime(){
        // Remaining display time, or 500 ms once autoCloseTime has passed: autoCloseTime 3000 with
        // 1200 ms elapsed gives 1800, with 3500 elapsed gives 500; if onStart never ran, startTime
        // is 0, elapsed time is huge, and the result is 500.
        long delayTime=500;
        long castTime=System.currentTimeMillis()-startTime;
        if(castTime<autoCloseTime){
            delayTime=autoCloseTime-castTime;
        }
        return delayTime;
    }

    @Override
    protected AbsHjAdView creatAdView(Context context) {
        return new HjSplashAdView(context);
    }
    
    @Override
    public HjSplashAdView getAdView() {
        return (HjSplashAdView) super.getAdView();
    }
    
    public final class HjSplashAdView extends AbsHjAdView {
        
        public HjSplashAdView(Context context) {
            super(context);
            screenSizes = HjUIUtils.getScreenSize(false);
        }

        @Override
        public int[] getViewSize() {
            // Returns a fresh array each call, so callers cannot change the stored screen size.
            return new int[] { screenSizes[0], screenSizes[1] };
        }

        @Override
        protected void drawView(Canvas canvas) {
            // Label and close-button sizes are passed through getSmartSize rather than used as raw
            // pixels.
            drawCloseView(canvas, getSmartSize(24), "跳过广告", getSmartSize(10));
        }

    }

}
