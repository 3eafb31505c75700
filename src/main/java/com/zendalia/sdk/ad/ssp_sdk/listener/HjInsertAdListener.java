/*
 * Listener for interstitial ads. It adds the ready signal to HjAdListener's display, click, close
 * and error callbacks.
 */
package com.zendalia.sdk.ad.ssp_sdk.listener;

/**
 * 插屏广告监听：loadAd后广告准备好时回调onAdReady，再调用showAd展示
 */
public interface HjInsertAdListener extends HjAdListener {

    public void onAdReady();
}
