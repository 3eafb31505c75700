/*
 * Sends a search whose query string is the full URL, with public parameters appended, a
 * form-encoded content type and an X-Requested-With header.
 */
package com.zendalia.husngshi.content.request;

import android.content.Context;

import com.zendalia.husngshi.content.base.BaseTask;
import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.util.ContentFetcher;

import org.apache.http.client.methods.HttpUriRequest;

public class SearchRequestTask extends BaseTask {

	private String taskName = "RequestSearchTask";
	private String query;

	public SearchRequestTask(Context context, String query) {
		super(context);
		this.query = query;

	}

	@Override
	protected Request.RequestMode getMode() {
		// Uses singlenew, while every other task shown here uses addnew.
		return Request.RequestMode.singlenew;
	}

	@Override
	public String getName() {
		return taskName;
	}

	@Override
	protected String buildUrl() {
		return ContentFetcher.getInstance(context).addPublicParams(query);
	}

	@Override
	protected void setRequestHeaders(HttpUriRequest req) {
		req.setHeader("Content-type", "application/x-www-form-urlencoded");
		req.setHeader("X-Requested-With", "XMLHttpRequest");
	}
}
