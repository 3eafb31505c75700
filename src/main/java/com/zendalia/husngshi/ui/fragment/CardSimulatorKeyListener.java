/*
 * Lets the hardware back key walk back through the card simulator's web view history before the
 * default back handling applies.
 */
package com.zendalia.husngshi.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

class CardSimulatorKeyListener implements View.OnKeyListener {

    final CardSimulatorFragment fragment;

    CardSimulatorKeyListener(CardSimulatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isConsumed = false;

        // Acting only on ACTION_DOWN keeps one press from going back twice; keys that are not
        // consumed fall through to default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
            isConsumed = true;
        }

        return isConsumed;
    }
}
