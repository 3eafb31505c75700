/*
 * Handles the cancel button according to the forced-update flag passed in as action: 0 dismisses
 * the manager's update dialog, 1 finishes every activity, and any other value, such as -1 when the
 * flag was never stored, does nothing.
 */
package com.zendalia.husngshi.content.updata;

import android.view.View;

import com.zendalia.husngshi.ActivityStack;

class CancelClickListener implements View.OnClickListener {
    final AppUpdateManager manager;
    final int action;

    CancelClickListener(AppUpdateManager manager, int action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                manager.updateDialog.dismiss();
                break;

            case 1:
                ActivityStack.getInstance().finishAllActivities();
                break;

            default:
                break;
        }

    }
}
