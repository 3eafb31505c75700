/*
 * Handles clicks on the game recommendation title bar: it finishes the activity captured at
 * construction, then calls overridePendingTransition so the close uses a fade.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.view.View;

/**
 * 游戏推荐标题栏的返回：淡出关闭页面
 */
class GameTitleClickListener implements View.OnClickListener {

   final GameAndStrategyFragment fragment;
   final Activity activity;

   GameTitleClickListener(GameAndStrategyFragment fragment, Activity activity) {
      this.fragment = fragment;
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
      activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
   }
}
