/*
 * Opens DetailActivity for a tapped image item, building an HjSaveArticleInfo from the
 * ImgListFragment item at that position, and fades between the screens.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.ui.activity.DetailActivity;

/**
 * 图片列表条目点击监听
 */
class ImgItemClickListener implements AdapterView.OnItemClickListener {
	final ImgListFragment	fragment;

	ImgItemClickListener(ImgListFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * 列表条目点击响应事件
	 *
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position,
			long id ) {
		Activity activity = fragment.getActivity();
		if (activity != null) {
			// 跳转内容详情
			Intent intent = new Intent(activity, DetailActivity.class);
			// The detail entry is built fresh from the list item. Its title fills both the page
			// name and the article name, detail_id becomes the id, and is_url and from are fixed
			// to "0" and "17".
			HjSaveArticleInfo info = new HjSaveArticleInfo();
			info.setPageName(
					fragment.imgItems.get(position)
							.getTitle());
			info.setArticleName(
					fragment.imgItems.get(position)
							.getTitle());
			info.setId(fragment.imgItems.get(position).getDetail_id());
			info.setIs_url("0");
			info.setFrom("17");
			info.setCtime(
					fragment.imgItems.get(position)
							.getCtime());
			intent.putExtra("info", info);
			activity.startActivity(intent);
			// Called after startActivity so the fade animations apply to this transition.
			activity.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
