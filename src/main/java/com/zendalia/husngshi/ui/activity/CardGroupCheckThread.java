package com.zendalia.husngshi.ui.activity;

import android.os.Message;
import android.util.Log;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.article.CardGroupDao;

class CardGroupCheckThread extends Thread {
    final CardGroupDetailActivity cardGroupDetailActivity;

    CardGroupCheckThread(CardGroupDetailActivity cardGroupDetailActivity) {
        this.cardGroupDetailActivity = cardGroupDetailActivity;
    }

    @Override
    public void run() {
        try {
            // saved is 1 when the card group is saved. arg1 = saved ^ 1 inverts it, so arg1 0 means
            // saved and 1 means not saved, which is what CardGroupSaveHandler expects.
            int saved = 0;
            if (CardGroupDao.getInstance(MyApplication.getAppContext()).isSaved(this.cardGroupDetailActivity.cardGroup.card_url)) {
                saved = 1;
            }
            Log.e("Main", "存在吗 = " + (saved ^ 1));
            Log.e("Main", "全部数据 = " + CardGroupDao.getInstance(MyApplication.getAppContext()).queryAll());
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = saved ^ 1;
            // The result is posted through handler so the save button is updated on the handler's
            // thread, not this worker. An exception sends no message and leaves the button
            // unchanged.
            this.cardGroupDetailActivity.handler.sendMessage(msg);
            return;
        } catch (Exception e) {
        }
    }
}
