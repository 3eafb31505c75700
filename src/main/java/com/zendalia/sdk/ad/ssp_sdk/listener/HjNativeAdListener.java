/*
 * Receives the native ad responses once they load. Errors arrive through AdErrorListener.
 */
package com.zendalia.sdk.ad.ssp_sdk.listener;

import com.zendalia.sdk.ad.asdkBase.common.listeners.AdErrorListener;
import com.zendalia.sdk.ad.ssp_sdk.HjNativeAd;

import java.util.List;

/**
 * 原生广告监听
 */
public interface HjNativeAdListener extends AdErrorListener {

    public void onAdReach(List<HjNativeAd.NativeResponse> responses);
}
