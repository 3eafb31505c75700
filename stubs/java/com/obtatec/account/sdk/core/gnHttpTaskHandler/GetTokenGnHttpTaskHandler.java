// Stand-in for the account SDK's HTTP task handlers: a token request, answered as its JSON text.
package com.obtatec.account.sdk.core.gnHttpTaskHandler;

import com.obtatec.account.sdk.core.commond.HttpTaskCommand;

public class GetTokenGnHttpTaskHandler extends GnHttpTaskHandler {

	public GetTokenGnHttpTaskHandler(HttpTaskCommand command) {
		super(command);
	}
}
