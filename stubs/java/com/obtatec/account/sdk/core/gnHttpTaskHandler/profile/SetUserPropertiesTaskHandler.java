// Stand-in for the account SDK's HTTP task handlers: a profile change, as a Boolean.
package com.obtatec.account.sdk.core.gnHttpTaskHandler.profile;

import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.GnHttpTaskHandler;

import org.json.JSONObject;

public class SetUserPropertiesTaskHandler extends GnHttpTaskHandler {

	public SetUserPropertiesTaskHandler(HttpTaskCommand command) {
		super(command);
	}

	@Override
	protected Object parse(String response) throws Exception {
		return !new JSONObject(response).has("status");
	}
}
