package com.zendalia.husngshi.ui.activity;

import android.os.Message;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.article.ArticleDatabase;

class DetailCheckThread extends Thread {
    final DetailActivity detailActivity;

    DetailCheckThread(DetailActivity paramDetailActivity) {
        this.detailActivity = paramDetailActivity;
    }

    @Override
    public void run() {
        try {
            // i is 1 when the article is saved. arg1 = i ^ 1 inverts it, so arg1 0 means saved and
            // 1 means not saved.
            int i = '\000';
            if (ArticleDatabase.getInstance(MyApplication.getAppContext()).isArticleSaved(this.detailActivity.articleInfo.getId())) {
                i = '\001';
            }
            Message localMessage = Message.obtain();
            localMessage.what = 0;
            localMessage.arg1 = (i ^ 0x1);
            // The result is posted through handler so UI updates happen on the handler's thread.
            // An exception sends no message.
            this.detailActivity.handler.sendMessage(localMessage);
            return;
        } catch (Exception localException) {
        }
    }
}
