package com.zendalia.sdk.ad.ssp_sdk.listener;

import com.zendalia.sdk.ad.asdkBase.common.listeners.AdErrorListener;

/**
 * 横幅、开屏、插屏广告的监听
 */
public interface HjAdListener extends AdErrorListener {

    /** 广告展示 */
    public void onDisplayAd();

    /** 广告被点击，参数为交互类型 */
    public void onClickAd(int interactionType);

    /** 广告关闭，参数为关闭类型（ConstantPool.CloseType） */
    public void onCloseAd(int closeType);
}
