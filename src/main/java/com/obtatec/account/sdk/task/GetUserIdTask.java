/*
 * Wraps the caller's listener so the inherited BiInfo task reports only the uid string, while
 * errors pass through unchanged.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;

import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.vo.BiInfo;

/**
 * GetBiInfoTask handing on only the uid of the BiInfo.
 */
public class GetUserIdTask extends GetBiInfoTask {

	public GetUserIdTask(final GetInfoListener listener, Context context) {
		super(new GetInfoListener() {
			@Override
			public void onSucess(Object object) {
				// The success object must be a BiInfo, or this cast throws ClassCastException.
				listener.onSucess(((BiInfo) object).getUid());
			}

			@Override
			public void onError(Object e) {
				listener.onError(e);
			}
		}, context);
	}
}
