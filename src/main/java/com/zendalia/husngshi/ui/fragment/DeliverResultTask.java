/*
 * Runnable that hands a loaded result to the fragment's bindData when it runs.
 */
package com.zendalia.husngshi.ui.fragment;

/**
 * 将数据交付UI执行
 */
 class DeliverResultTask implements Runnable {
	final AbsNetFragment	fragment;

	final Object			data;

	DeliverResultTask(AbsNetFragment fragment, Object data){
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public void run() {
		fragment.bindData(data);
	}
}
