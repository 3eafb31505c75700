/*
 * Runs one HTTP request and reports the outcome through its INetTaskListener; a subclass supplies
 * the url and, for Post, the body.
 */
package com.zendalia.sdk.ad.asdkBase.core.net;

import android.text.TextUtils;

import com.zendalia.sdk.ad.asdkBase.common.schedule.HjTask;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;

import java.net.HttpURLConnection;

public abstract class AbsNetTask implements HjTask {
	public enum ReqType {
		Get, Post
	}

	private INetTaskListener listener;
	private ReqType reqType;

	public AbsNetTask(ReqType reqType) {
		this.reqType = reqType;
	}

	@Override
	public void run() {
		HttpHelper.HttpResult result = null;
		try {
			String url = getUrl();
			// onStart fires before the url check, so setListenter must come before run; an empty
			// url then ends with no further callback.
			listener.onStart();
			if (!TextUtils.isEmpty(url)) {
				if (reqType == ReqType.Post) {
					// 注意实现此方法。
					result = HttpHelper.post(url, getEntity());
				} else if (reqType == ReqType.Get) {
					result = HttpHelper.get(url);
				}

				if (result != null) {
					int code = result.getCode();
					// Only 200 counts as success; other codes reach onErrorReceived with that
					// code, a null result reaches onNetworkError and a thrown exception reaches
					// onErrorReceived with -1.
					if (code == HttpURLConnection.HTTP_OK) {
						if (null != listener) {
							listener.onDataReceived(result);
						}
					} else {
						if (null != listener) {
							listener.onErrorReceived("NetException:"
									+ HttpHelper.HttpResult.getMsgByEorroCode(code), code);
						}
					}
				} else {
					if (null != listener) {
						listener.onNetworkError();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (null != listener) {
				listener.onErrorReceived(
						HjAdLogUtils.getThrowable(e), -1);
			}
		} finally {
			// The result is closed after the callbacks return, so onDataReceived must read it
			// before returning.
			if (result != null) {
				result.close();
			}
		}
	}

	public void setListenter(INetTaskListener listener) {
		this.listener = listener;
	}

	protected abstract String getUrl() throws Exception;

	protected abstract byte[] getEntity();

}
