// Stand-in for the account SDK's HTTP commands: one request to the account server.
package com.obtatec.account.sdk.core.commond;

import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.vo.httpParVo.HttpParVo;

public class HttpTaskCommand {
	private final HttpParVo mParVo;

	public HttpTaskCommand(HttpTaskCommandAssistInfo assistInfo, HttpParVo parVo) {
		mParVo = parVo;
	}

	public HttpParVo getParVo() {
		return mParVo;
	}
}
