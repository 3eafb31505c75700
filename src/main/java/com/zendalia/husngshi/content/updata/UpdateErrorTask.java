package com.zendalia.husngshi.content.updata;

import android.content.Context;

import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.content.task.HttpTask;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;
import com.zendalia.husngshi.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Posts an update-error report to the beta or release URL, chosen by isBeta at construction.
 */
public class UpdateErrorTask extends HttpTask {

	private final static String TAG = "HjUpdateErrorTask";
	private Context context = null;
	Logger logger = Logger.getLogger(TAG);
	private boolean isBeta = false;

	public UpdateErrorTask(Context context, boolean isBeta) {
		super(context);
		// Keeps the application context rather than the caller's, so the task does not hold a
		// reference to an Activity.
		this.context = context.getApplicationContext();
		this.isBeta = isBeta;
	}

	@Override
	protected Request.RequestMode getRequestType() {
		return Request.RequestMode.addnew;
	}

	@Override
	public String getTaskName() {
		return TAG;
	}

	@Override
	protected String getUrl() {
		if (isBeta) {
			return ContentFetcher.getInstance(context).addPublicParams(ApiUrls.UPDATE_ERROR_URL_BETA);
		} else {
			return ContentFetcher.getInstance(context).addPublicParams(ApiUrls.UPDATE_ERROR_URL);
		}
	}

	@Override
	protected void setHeaders(HttpUriRequest request) {
		// The form content type is sent even though getEntity supplies no body.
		request.setHeader("Content-type", "application/x-www-form-urlencoded");
	}

	@Override
	protected HttpEntity getEntity() {
		// Null means the request carries no entity.
		return null;
	}
}
