/*
 * Sends one named statistic through GameLoadStatisticsTask and checks the JSON reply. Success
 * means a non-empty body whose error_code is 0. All outcomes are only logged, and nothing is
 * stored or retried.
 */
package com.zendalia.husngshi.content.gameload;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.husngshi.content.base.BaseProcessor;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.NetworkUtils;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GameLoadStatisticsProcessor extends BaseProcessor {
	Logger log = Logger.getLogger("HjRecGameLoadStatisticsProcessor");
	private Context context = null;
	private String statName;
	private String statValue;
	public GameLoadStatisticsProcessor(Context context,String statName,String statValue) {
		this.context = context;
		this.statName = statName;
		this.statValue = statValue;
	}

	@Override
	protected Request createTask() {
		return new GameLoadStatisticsTask(context,statName,statValue);
	}

	@Override
	public void handleResponse(HttpResponse response) {
		String result = NetworkUtils.readResponse(response);

		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json_all = new JSONObject(result);
				// getInt throws JSONException when error_code is missing or not a number, as with
				// a body of {} or plain text. The exception is caught below and only printed, and
				// no warning is logged.
				int error_code = json_all.getInt("error_code");
				if (error_code == 0) {
					log.info(" statistics success");

				} else {
					// Any non-zero code, such as 1, is logged the same way as an empty body.
					log.warn("not really !!!maybe network respond error!!!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			log.warn("not really !!!maybe network respond error!!!");
		}
	}

	@Override
	public void handleError(HttpResponse response) {
		// The error body is read so it can be logged next to the status code.
		String errorInfo = NetworkUtils.readResponse(response);
		log.warn("onErrorReceived. StatusCode = "
				+ response.getStatusLine().getStatusCode() + ";errorInfo = " + errorInfo);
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
