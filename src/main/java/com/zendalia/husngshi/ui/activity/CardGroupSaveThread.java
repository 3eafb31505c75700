/*
 * Saves the activity's card group in the background. It stamps ctime with the current time in
 * milliseconds, then inserts the group through the CardGroupDao singleton off the main thread.
 */
package com.zendalia.husngshi.ui.activity;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.article.CardGroupDao;

class CardGroupSaveThread extends Thread {
    final CardGroupDetailActivity cardGroupDetailActivity;

    CardGroupSaveThread(CardGroupDetailActivity cardGroupDetailActivity) {
        this.cardGroupDetailActivity = cardGroupDetailActivity;
    }

    @Override
    public void run() {
        this.cardGroupDetailActivity.cardGroup.ctime = System.currentTimeMillis();
        CardGroupDao.getInstance(MyApplication.getAppContext()).insert(this.cardGroupDetailActivity.cardGroup);
    }
}
