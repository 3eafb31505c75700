/*
 * Ad callbacks for MainActivity's splash ad. Only the display callback acts: it stores the current
 * time in milliseconds under splash_advertisement and sets splash_advertisement_first to false in
 * preferences.
 */
package com.zendalia.husngshi.ui.activity;

import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjAdListener;

class SplashAdListener implements HjAdListener {
    final MainActivity activity;
    SplashAdListener(MainActivity activity) {this.activity = activity;}

    @Override
    public void onAdError(String s, int i) {
        //广告请求失败回调
    }

    @Override
    public void onDisplayAd() {
        //广告展示回调
        // 记录当前时间，广告显示时间
        PrefsUtils.putLong("splash_advertisement", System.currentTimeMillis());
        // 是否首次显示 false
        PrefsUtils.putBoolean("splash_advertisement_first", false);
    }

    @Override
    public void onCloseAd(int i) {
        //广告关闭回调
    }

    @Override
    public void onClickAd(int i) {
        //广告点击回调
    }
}
