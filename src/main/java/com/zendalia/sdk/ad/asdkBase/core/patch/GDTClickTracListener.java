/*
 * Single callback that hands the ad rebuilt from click tracking back to whoever asked for it.
 */
package com.zendalia.sdk.ad.asdkBase.core.patch;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;

/**
 * 广点通点击跟踪返回，newAd为null表示未取到下载地址
 */
public interface GDTClickTracListener {

    public void onGDTClickTracBack(AbsHjAd.Ad newAd);
}
