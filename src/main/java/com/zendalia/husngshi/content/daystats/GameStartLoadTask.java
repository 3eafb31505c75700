/*
 * Request description used by DayStatisticsProcessor. It carries a stat type, a form-encoded
 * content type header, the addnew mode and a fixed task name.
 */
package com.zendalia.husngshi.content.daystats;

import android.content.Context;

import com.zendalia.husngshi.content.base.BaseTask;
import com.zendalia.husngshi.content.http.request.Request;

import org.apache.http.client.methods.HttpUriRequest;

public class GameStartLoadTask extends BaseTask {
	private Context appContext = null;
	private static final String TASK_NAME = "HjGameStartorLoadStatisticsTask";
	/**
	 * The default of 1 is always overwritten by the only constructor.
	 */
	private int statType = 1;

	public GameStartLoadTask(Context context, int statType) {
		super(context);
		this.statType = statType;
		this.appContext = context.getApplicationContext();

	}

	@Override
	protected String buildUrl() {
		return "";
	}

	@Override
	protected void setRequestHeaders(HttpUriRequest req) {
		req.setHeader("Content-type", "application/x-www-form-urlencoded");
	}

	@Override
	public String getName() {
		return TASK_NAME;
	}

	@Override
	protected Request.RequestMode getMode() {
		return Request.RequestMode.addnew;
	}
}
