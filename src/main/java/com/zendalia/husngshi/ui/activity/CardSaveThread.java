/*
 * Saves the DetailActivity's current articleInfo to the shared ArticleDatabase on a separate
 * thread, so the database write runs off the thread that starts it.
 */
package com.zendalia.husngshi.ui.activity;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.article.ArticleDatabase;

class CardSaveThread extends Thread {
    final DetailActivity activity;

    CardSaveThread(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArticleDatabase db = ArticleDatabase
                .getInstance(MyApplication.getAppContext());
        db.saveArticle(activity.articleInfo);
    }
}
