package com.zendalia.husngshi.ui.adapter;

import android.view.View;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.gameload.GameLoadStatisticsProcessor;
import com.zendalia.husngshi.content.updata.UpdateErrorProcessor;
import com.zendalia.husngshi.mode.GameInfoBean;
import com.zendalia.husngshi.ui.adapter.GameRecommendAdapter.GameViewHolder;
import com.zendalia.husngshi.util.FileUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final GameRecommendAdapter adapter;
	final File file;
	final GameInfoBean bean;
	final GameViewHolder holder;
	DownloadCallback(GameRecommendAdapter adapter,GameInfoBean bean,GameViewHolder holder, File file) {
		super();
		this.adapter = adapter;
		this.file = file;
		this.bean = bean;
		this.holder = holder;
	}

	@Override
	public void onStart() {
		adapter.names.add(bean.getName());
		holder.downloadText.setVisibility(View.INVISIBLE);
		holder.closeButton.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.progressBar.setProgress(0);
		new GameLoadStatisticsProcessor(MyApplication.getAppContext(),
				bean.getName(), bean.getPackage_name()).release();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		int prog = (int) (((double) current) / total * 100);
		holder.progressBar.setProgress(prog);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		holder.downloading = false;
		ToastUtils.show(MyApplication.getAppContext(), "网络错误！");
		holder.downloadText.setVisibility(View.VISIBLE);
		adapter.names.remove(bean.getName());
		holder.downloadText.setText("下载");
		holder.progressBar.setVisibility(View.INVISIBLE);
		holder.closeButton.setVisibility(View.INVISIBLE);
		if (file != null) {
			file.delete();
		}
		adapter.notifyDataSetChanged();
		new UpdateErrorProcessor(MyApplication.getAppContext(), false)
				.release();
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		FileUtils.installApk(responseInfo.result,
				MyApplication.getAppContext());
		holder.downloading = false;
		holder.downloadText.setVisibility(View.VISIBLE);
		adapter.names.remove(bean.getName());
		holder.downloadText.setText("下载");
		holder.progressBar.setVisibility(View.INVISIBLE);
		holder.closeButton.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();
	}
}
