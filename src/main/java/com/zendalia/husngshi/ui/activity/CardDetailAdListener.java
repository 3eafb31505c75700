package com.zendalia.husngshi.ui.activity;

import android.content.Intent;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjAdListener;

class CardDetailAdListener implements HjAdListener {
    final CardDetailActivity cardDetailActivity;

    CardDetailAdListener(CardDetailActivity paramCardDetailActivity) {
        this.cardDetailActivity = paramCardDetailActivity;
    }

    @Override
    public void onAdError(String paramString, int paramInt) {
    }

    @Override
    public void onClickAd(int paramInt) {
        // An ad click broadcasts this action with int 4 under the same key. Receivers of that
        // action decide what 4 means.
        Intent localIntent = new Intent();
        localIntent.setAction("com.zendalia.husngshi.ui.fragment");
        localIntent.putExtra("com.zendalia.husngshi.ui.fragment", 4);
        MyApplication.getAppContext().sendBroadcast(localIntent);
    }

    @Override
    public void onCloseAd(int paramInt) {
    }

    @Override
    public void onDisplayAd() {
        // Displaying the ad sets destroyed. The error and close callbacks change nothing.
        this.cardDetailActivity.destroyed = true;
    }
}
