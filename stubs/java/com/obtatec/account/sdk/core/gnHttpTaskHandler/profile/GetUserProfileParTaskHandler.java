// Stand-in for the account SDK's HTTP task handlers: a profile, as its JSON text.
package com.obtatec.account.sdk.core.gnHttpTaskHandler.profile;

import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.GnHttpTaskHandler;

public class GetUserProfileParTaskHandler extends GnHttpTaskHandler {

	public GetUserProfileParTaskHandler(HttpTaskCommand command) {
		super(command);
	}
}
