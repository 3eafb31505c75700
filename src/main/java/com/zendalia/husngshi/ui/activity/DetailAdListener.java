/*
 * Ad callbacks for DetailActivity. Only the display callback acts, and it sets the activity's
 * isVideoMode flag to true; the error, close and click callbacks do nothing.
 */
package com.zendalia.husngshi.ui.activity;

import com.zendalia.sdk.ad.ssp_sdk.listener.HjAdListener;

class DetailAdListener implements HjAdListener {
    final DetailActivity activity;

    DetailAdListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdError(String s, int i) {

    }

    @Override
    public void onDisplayAd() {
        activity.isVideoMode = true;
    }

    @Override
    public void onCloseAd(int i) {

    }

    @Override
    public void onClickAd(int i) {

    }
}
