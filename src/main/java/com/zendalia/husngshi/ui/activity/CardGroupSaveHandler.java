/*
 * Main-thread side of the saved check: applies the result that CardGroupCheckThread posts by
 * turning the save button into a disabled, saved state.
 */
package com.zendalia.husngshi.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.zendalia.husngshi.util.ResourceUtils;
import com.sellerex.clashroyale.gl.wx.R;

class CardGroupSaveHandler extends Handler {
    final CardGroupDetailActivity cardGroupDetailActivity;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, which must
     * be the main thread for these view updates.
     */
    CardGroupSaveHandler(CardGroupDetailActivity cardGroupDetailActivity) {
        this.cardGroupDetailActivity = cardGroupDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // In CardGroupCheckThread's message, arg1 0 means the group is already saved. Any other
        // what or arg1 leaves the button unchanged.
        if ((msg.what == 0) && (msg.arg1 == 0)) {
            this.cardGroupDetailActivity.saveButton.setClickable(false);
            this.cardGroupDetailActivity.saveButton.setText("已保存");
            this.cardGroupDetailActivity.saveButton.setTextColor(ResourceUtils.getColor(R.color.black));
            this.cardGroupDetailActivity.saveButton.setBackgroundResource(R.drawable.save_after);
        }
    }
}
