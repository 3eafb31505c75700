/*
 * Main-thread handler that styles the card simulator's save button from the check thread's result.
 * For message what 0, arg1 0 shows the disabled saved look, and any other arg1 shows the clickable
 * save look.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.zendalia.husngshi.util.ResourceUtils;
import com.sellerex.clashroyale.gl.wx.R;

class CardSimulatorSaveHandler extends Handler {

    final CardSimulatorFragment fragment;

    CardSimulatorSaveHandler(CardSimulatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // arg1 0 means the group is already stored, so the button reads "saved" and cannot be
            // clicked.
            if (msg.arg1 == 0) {

                fragment.saveButton.setClickable(false);
                fragment.saveButton.setText("已保存");
                fragment.saveButton.setTextColor(ResourceUtils.getColor(R.color.black));
                fragment.saveButton.setBackgroundResource(R.drawable.save_after);
            } else {

                fragment.saveButton.setClickable(true);
                fragment.saveButton.setText("保存该卡组");
                fragment.saveButton.setTextColor(ResourceUtils.getColor(R.color.white));
                fragment.saveButton.setBackgroundResource(R.drawable.shared_button_yes);
            }
        }
    }
}
