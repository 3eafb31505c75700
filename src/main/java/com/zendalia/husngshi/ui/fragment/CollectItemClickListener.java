/*
 * Opens DetailActivity for a tapped collection entry, passing the HjSaveArticleInfo at that
 * position under the extra key "info".
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.ui.activity.DetailActivity;

/**
 * 条目点击监听
 */
class CollectItemClickListener implements AdapterView.OnItemClickListener {
	final MyCollectVideoOrStrategyFragment.CollectAdapter	holder;

	CollectItemClickListener(MyCollectVideoOrStrategyFragment.CollectAdapter holder){
		this.holder = holder;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position,
			long id ) {
		// Does nothing while the list is null or the fragment is detached, in which case
		// getActivity returns null.
		if (holder.fragment.articles != null) {
			//启动详情页面
			Activity activity = holder.fragment.getActivity();
			if (activity != null) {
				HjSaveArticleInfo info = holder.fragment.articles
						.get(position);
				Intent intent = new Intent(activity,
						DetailActivity.class);
				intent.putExtra("info", info);
				activity.startActivity(intent);

			}
		}

	}
}
