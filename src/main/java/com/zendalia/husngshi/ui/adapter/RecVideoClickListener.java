/*
 * Opens DetailActivity for a recommended video, passing an HjSaveArticleInfo built from the
 * video's title, winner tribe icon, id and the current time under the extra key "info".
 */
package com.zendalia.husngshi.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.mode.RecVideoBean;
import com.zendalia.husngshi.ui.activity.DetailActivity;

class RecVideoClickListener implements View.OnClickListener {
    final RecVideoAdapter adapter;
	final RecVideoBean bean;
	RecVideoClickListener(RecVideoAdapter adapter,RecVideoBean bean) {
		super();
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {   
		// Without an activity there is nothing to start from, so the tap does nothing.
		if(adapter.activity != null) {
			Intent intent = new Intent(adapter.activity,DetailActivity.class);
			HjSaveArticleInfo info=new HjSaveArticleInfo();
			info.setArticleName(bean.title);
			info.image_url=bean.winner_tribe_icon;
			info.setCtime(System.currentTimeMillis());
			info.setType(1);
			info.setFrom("1");
			info.setId(bean.id+"");
          // putExtra with an object needs HjSaveArticleInfo to be Serializable or Parcelable.
          intent.putExtra("info", info);
          adapter.activity.startActivity(intent);
		}
	}
	
}
