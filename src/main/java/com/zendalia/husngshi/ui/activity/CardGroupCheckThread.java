package com.zendalia.husngshi.ui.activity;

import android.os.Message;
import android.util.Log;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.article.CardGroupDao;

class CardGroupCheckThread extends Thread {
    final CardGroupDetailActivity cardGroupDetailActivity;

    CardGroupCheckThread(CardGroupDetailActivity paramCardGroupDetailActivity) {
        this.cardGroupDetailActivity = paramCardGroupDetailActivity;
    }

    @Override
    public void run() {
        try {
            // i is 1 when the card group is saved. arg1 = i ^ 1 inverts it, so arg1 0 means saved
            // and 1 means not saved, which is what CardGroupSaveHandler expects.
            int i = '\000';
            if (CardGroupDao.getInstance(MyApplication.getAppContext()).isSaved(this.cardGroupDetailActivity.cardGroup.card_url)) {
                i = '\001';
            }
            Log.e("Main", "存在吗 = " + (i ^ 0x1));
            Log.e("Main", "全部数据 = " + CardGroupDao.getInstance(MyApplication.getAppContext()).queryAll());
            Message localMessage = Message.obtain();
            localMessage.what = 0;
            localMessage.arg1 = (i ^ 0x1);
            // The result is posted through handler so the save button is updated on the handler's
            // thread, not this worker. An exception sends no message and leaves the button
            // unchanged.
            this.cardGroupDetailActivity.handler.sendMessage(localMessage);
            return;
        } catch (Exception localException) {
        }
    }
}
