// Stand-in for the account SDK's request parameters: a path and its form fields.
package com.obtatec.account.sdk.core.vo.httpParVo;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParVo {
	private final String mPath;
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	protected HttpParVo(String path) {
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	protected void put(String name, String value) {
		mParams.put(name, value);
	}
}
