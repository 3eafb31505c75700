/*
 * Long-click listener for the card simulator that consumes every long press by returning true, so
 * the view's default long-press handling does not run.
 */
package com.zendalia.husngshi.ui.fragment;

import android.view.View;

class CardSimulatorLongClickListener implements View.OnLongClickListener {

    final CardSimulatorFragment fragment;

    CardSimulatorLongClickListener(CardSimulatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {

        return true;
    }
}
