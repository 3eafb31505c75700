/*
 * A RequestExecutor that only passes its context up.
 */
package com.zendalia.husngshi.content.updata;

import android.content.Context;

import com.zendalia.husngshi.content.net.request.RequestExecutor;

public class UpdateRequester extends RequestExecutor {

    public UpdateRequester(Context context) {
        super(context);
    }
}
