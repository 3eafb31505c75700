/*
 * Sends a statistics report through GameStartLoadTask, built with the stat type given to the
 * constructor, and only logs the outcome. Any non-empty body counts as success without being
 * parsed. HTTP errors and network failures are logged, with no retry and no stored state.
 */
package com.zendalia.husngshi.content.daystats;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.husngshi.content.base.BaseProcessor;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.NetworkUtils;

import org.apache.http.HttpResponse;

public class DayStatisticsProcessor extends BaseProcessor {
	Logger log = Logger.getLogger("HjDaystatisticsProcessor");
	private Context context = null;
	private int statType;

	public DayStatisticsProcessor(Context context, int statType) {
		this.context = context;
		this.statType = statType;
	}

	@Override
	protected Request createTask() {
		// statType is passed through unchanged, and each call builds a new task.
		return new GameStartLoadTask(context, statType);
	}

	@Override
	public void handleResponse(HttpResponse response) {
		String result = NetworkUtils.readResponse(response);

		if (!TextUtils.isEmpty(result)) {
			log.info(" statistics success");
		} else {
			log.warn("not really !!!maybe network respond error!!!");
		}
	}

	@Override
	public void handleError(HttpResponse response) {
		String errorInfo = NetworkUtils.readResponse(response);
		log.warn("onErrorReceived. StatusCode = "
				+ response.getStatusLine().getStatusCode() + ";errorInfo = "
				+ errorInfo);
	}

	@Override
	public void handleNetworkError() {
		log.warn("onNetworkError");
	}

	@Override
	public void release() {
		super.release();
	}

}
