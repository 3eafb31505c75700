// Stand-in for the account SDK's HTTP task handlers: sends a command, reads the answer.
package com.obtatec.account.sdk.core.gnHttpTaskHandler;

import com.obtatec.account.sdk.core.HttpRequest;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;

public class GnHttpTaskHandler {
	private final HttpTaskCommand mCommand;

	public GnHttpTaskHandler(HttpTaskCommand command) {
		mCommand = command;
	}

	/**
	 * Sends the command; the answer as parse reads it, or null when the request failed.
	 */
	public Object excute() {
		String response = HttpRequest.post(mCommand.getParVo().getPath(), mCommand.getParVo().getParams());
		try {
			return response == null ? null : parse(response);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The answer's text, as is.
	 */
	protected Object parse(String response) throws Exception {
		return response;
	}
}
