/*
 * Builds the URL for a named statistic by filling DOWNLOAD_RECOMMEND_GAME_URL with the value and
 * the URL-encoded name, then adding ContentFetcher's public parameters.
 */
package com.zendalia.husngshi.content.gameload;

import android.content.Context;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.base.BaseTask;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;

public class GameLoadStatisticsTask extends BaseTask {
	private Context appContext = null;
	private static final String TASK_NAME = "HjRecGameLoadStatisticsTask";
	private String encodedStatName;
	private String statValue;

	public GameLoadStatisticsTask(Context context, String statName,
			String statValue) {
		super(context);
		// appContext comes from MyApplication, not from the context argument, which only goes to
		// BaseTask.
		this.appContext = MyApplication.getAppContext();
		try {
			// The name is encoded as UTF-8 form data, so "a b" becomes "a+b"; the value is kept as
			// given. Both fields are set inside this try, so if encoding throws, both stay null.
			this.encodedStatName = URLEncoder.encode(statName, "utf-8");
			this.statValue = statValue;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String buildUrl() {
		// The order of arguments matters: the value fills the template's first format specifier
		// and the encoded name fills the second.
		String url = String.format(ApiUrls.DOWNLOAD_RECOMMEND_GAME_URL,
				statValue, encodedStatName);
		return ContentFetcher.getInstance(appContext).addPublicParams(url);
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
