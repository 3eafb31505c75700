/*
 * Turns the home-page response into a message for HomeFragment's handler. JSON that Gson parses
 * into ListInfo is sent with what 1 and the object attached. A failed load is sent with what 2 and
 * no object.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zendalia.husngshi.content.net.DataCallback;
import com.zendalia.husngshi.mode.ListInfo;

class HomeDataCallback implements DataCallback {
	final HomeFragment	fragment;

	HomeDataCallback(HomeFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * 加载数据返回后执行
	 *
	 * @param result
	 */
	@Override
	public void onDataReceived( String result ) {
		ListInfo listInfo;
		try {
			listInfo = new Gson().fromJson(result, ListInfo.class);
		} catch (JsonSyntaxException e) {
			// not JSON (an error page, a cut-off answer): a failed load
			onDataError();
			return;
		}
		// Message.obtain takes a message from the platform's pool instead of allocating a new one.
		Message message = Message.obtain();
		message.obj = listInfo;
		message.what = 1;
		fragment.handler.sendMessage(message);
	}

	@Override
	public void onDataError() {
		Message message = Message.obtain();
		message.what = 2;
		fragment.handler.sendMessage(message); // 加载失败
	}

}
