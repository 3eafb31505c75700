/*
 * Handles save-result messages for DetailActivity on the handler's thread. Only a message with
 * what 0 and arg1 0 acts: it turns the save button into a non-clickable saved state with new text,
 * text colour and background.
 */
package com.zendalia.husngshi.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.zendalia.husngshi.util.ResourceUtils;
import com.sellerex.clashroyale.gl.wx.R;

class SaveStatusHandler extends Handler {
    final DetailActivity activity;

    SaveStatusHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (msg.arg1 == 0) {
                activity.saveButton.setClickable(false);
                activity.saveButton.setText(ResourceUtils.getString(R.string.detail_page_has_saved));
                activity.saveButton.setTextColor(ResourceUtils.getColor(R.color.black));
                activity.saveButton.setBackgroundResource(R.drawable.save_after);
            }
        }
    }
}
