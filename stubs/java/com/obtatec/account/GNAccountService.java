// Stand-in for the account app's service: GNAccountInterface, from its account and the account server.
package com.obtatec.account;

import com.obtatec.account.sdk.core.GNAccountSDKService;

/**
 * The SDK's local service (GNAccountSDKService) over the account app's AccountStore.
 */
public class GNAccountService extends GNAccountSDKService {

	@Override
	protected Account account() {
		return new AccountStore(this);
	}
}
