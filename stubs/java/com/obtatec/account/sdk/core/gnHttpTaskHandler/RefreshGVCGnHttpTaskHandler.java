// Stand-in for the account SDK's HTTP task handlers: a new picture verify code, as a Bundle.
package com.obtatec.account.sdk.core.gnHttpTaskHandler;

import android.os.Bundle;

import com.obtatec.account.sdk.core.commond.HttpTaskCommand;

import org.json.JSONObject;

import java.util.Iterator;

public class RefreshGVCGnHttpTaskHandler extends GnHttpTaskHandler {

	public RefreshGVCGnHttpTaskHandler(HttpTaskCommand command) {
		super(command);
	}

	@Override
	protected Object parse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		if (json.has("status")) {
			return null;
		}
		Bundle bundle = new Bundle();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			bundle.putString(key, json.getString(key));
		}
		return bundle;
	}
}
