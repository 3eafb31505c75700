package com.zendalia.husngshi.ui.activity;

import com.zendalia.sdk.ad.ssp_sdk.listener.HjAdListener;

class CardGroupAdListener implements HjAdListener {
    final CardGroupDetailActivity cardGroupDetailActivity;

    CardGroupAdListener(CardGroupDetailActivity paramCardGroupDetailActivity) {
        this.cardGroupDetailActivity = paramCardGroupDetailActivity;
    }

    @Override
    public void onAdError(String paramString, int paramInt) {
    }

    @Override
    public void onClickAd(int paramInt) {
    }

    @Override
    public void onCloseAd(int paramInt) {
    }

    @Override
    public void onDisplayAd() {
        // Displaying the ad sets hasError. The other callbacks do nothing.
        this.cardGroupDetailActivity.hasError = true;
    }
}
