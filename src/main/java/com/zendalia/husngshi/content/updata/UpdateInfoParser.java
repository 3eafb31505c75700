/*
 * Turns the JSON body of an update-check response into HjAppUpdateInfo using Gson.
 */
package com.zendalia.husngshi.content.updata;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendalia.husngshi.content.base.BaseParser;

public class UpdateInfoParser extends BaseParser {

    @Override
    public Object parse(String body) {
        return parseUpdateInfo(body);
    }

    public HjAppUpdateInfo parseUpdateInfo(String body) {
        HjAppUpdateInfo info = null;
        // A null or empty body, or JSON that Gson cannot read, gives null, which UpdateProcessor
        // treats as a failed check.
        if (!TextUtils.isEmpty(body)) {
            try {
                Gson gson = new Gson();
                info = gson.fromJson(body, HjAppUpdateInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            }
        }
        return info;
    }

}
