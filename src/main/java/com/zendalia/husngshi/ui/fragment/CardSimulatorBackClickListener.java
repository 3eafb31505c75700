/*
 * Steps the card simulator's web view back one history entry when clicked.
 */
package com.zendalia.husngshi.ui.fragment;

import android.view.View;

class CardSimulatorBackClickListener implements View.OnClickListener {

    final CardSimulatorFragment fragment;

    CardSimulatorBackClickListener(CardSimulatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no history, the click is ignored.
        if (fragment.webView.canGoBack()) {
            fragment.webView.goBack();
        }
    }
}
