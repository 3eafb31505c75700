/*
 * Receives ad SDK callbacks for CardDetailActivity. A click sends an app-wide broadcast, a
 * displayed ad sets the activity's destroyed field to true, and errors and closes are ignored.
 */
package com.zendalia.husngshi.ui.activity;

import android.content.Intent;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjAdListener;

class CardDetailAdListener implements HjAdListener {
    final CardDetailActivity cardDetailActivity;

    CardDetailAdListener(CardDetailActivity cardDetailActivity) {
        this.cardDetailActivity = cardDetailActivity;
    }

    @Override
    public void onAdError(String errorMsg, int errorCode) {
    }

    @Override
    public void onClickAd(int interactionType) {
        // The action string is also used as the extra key, which carries the value 4. Only
        // receivers registered for exactly this action receive it.
        Intent intent = new Intent();
        intent.setAction("com.zendalia.husngshi.ui.fragment");
        intent.putExtra("com.zendalia.husngshi.ui.fragment", 4);
        MyApplication.getAppContext().sendBroadcast(intent);
    }

    @Override
    public void onCloseAd(int closeType) {
    }

    @Override
    public void onDisplayAd() {
        this.cardDetailActivity.destroyed = true;
    }
}
