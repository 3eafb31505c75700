package com.zendalia.husngshi.ui.activity;

import com.zendalia.sdk.ad.ssp_sdk.listener.HjAdListener;

/**
 * Ad SDK callbacks for CardGroupDetailActivity. Only a displayed ad has an effect, setting the
 * activity's hasError field to true; errors, clicks and closes are ignored.
 */
class CardGroupAdListener implements HjAdListener {
    final CardGroupDetailActivity cardGroupDetailActivity;

    CardGroupAdListener(CardGroupDetailActivity cardGroupDetailActivity) {
        this.cardGroupDetailActivity = cardGroupDetailActivity;
    }

    @Override
    public void onAdError(String errorMsg, int errorCode) {
    }

    @Override
    public void onClickAd(int interactionType) {
    }

    @Override
    public void onCloseAd(int closeType) {
    }

    @Override
    public void onDisplayAd() {
        this.cardGroupDetailActivity.hasError = true;
    }
}
