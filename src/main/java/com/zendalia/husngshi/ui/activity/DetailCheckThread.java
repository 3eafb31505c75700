package com.zendalia.husngshi.ui.activity;

import android.os.Message;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.article.ArticleDatabase;

class DetailCheckThread extends Thread {
    final DetailActivity detailActivity;

    DetailCheckThread(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void run() {
        try {
            // saved is 1 when the article is saved. arg1 = saved ^ 1 inverts it, so arg1 0 means
            // saved and 1 means not saved.
            int saved = 0;
            if (ArticleDatabase.getInstance(MyApplication.getAppContext()).isArticleSaved(this.detailActivity.articleInfo.getId())) {
                saved = 1;
            }
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = saved ^ 1;
            // The result is posted through handler so UI updates happen on the handler's thread.
            // An exception sends no message.
            this.detailActivity.handler.sendMessage(msg);
            return;
        } catch (Exception e) {
        }
    }
}
