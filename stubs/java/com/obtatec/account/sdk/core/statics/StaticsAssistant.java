// Stand-in for the account SDK's statistics: reports each interface call to the account server.
package com.obtatec.account.sdk.core.statics;

import com.obtatec.account.sdk.core.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public class StaticsAssistant {
	private static final StaticsAssistant sInstance = new StaticsAssistant();

	public static StaticsAssistant getInstance() {
		return sInstance;
	}

	/**
	 * Reports that the app id called the interface named; runs on the caller's (background) thread.
	 */
	public void submitCallInterfaceResult(String appId, String name) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("app_id", appId);
		params.put("name", name);
		HttpRequest.post("/account-sdk/statics", params);
	}
}
