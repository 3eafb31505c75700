/*
 * Checks, off the main thread, whether the card group on the simulator's current page is already
 * stored, then posts the result to the fragment's handler, which restyles the save button.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Message;
import android.util.Log;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.article.CardGroupDao;

class CardSimulatorCheckThread extends Thread {

    final CardSimulatorFragment fragment;

    CardSimulatorCheckThread(CardSimulatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {

            // Everything after "card_ids=" is the key. For "...?card_ids=a,b,c" it is "a,b,c",
            // which is the same key the save listener stores.
            String cards_id = fragment.currentUrl.substring(fragment.currentUrl.indexOf("card_ids=") + "card_ids=".length(), fragment.currentUrl.length());

            int isExist;
            if (CardGroupDao.getInstance(MyApplication.getAppContext()).isSaved(cards_id)) {
                isExist = 0;
            } else {
                isExist = 1;
            }
            Log.e("Main", "存在吗 = " + isExist);
            Log.e("Main", "全部数据 = " + CardGroupDao.getInstance(MyApplication.getAppContext()).queryAll());
            Message msg = Message.obtain();
            msg.what = 0;
            // arg1 is 0 when the group is saved and 1 when it is not; CardSimulatorSaveHandler
            // reads exactly these values.
            msg.arg1 = isExist;
            fragment.handler.sendMessage(msg);
        } catch (Exception e) {
        }
    }
}
