/*
 * A Runnable that carries a name and a launch mode for scheduling.
 */
package com.zendalia.sdk.ad.asdkBase.common.schedule;

/**
 * 可调度的任务，名称相同且为REPLACE_OLD时替换旧任务
 */
public interface HjTask extends Runnable {

	public enum LaunchMode {
		ADD_NEW, REPLACE_OLD
	}

	public LaunchMode getLaunchMode();

	public String getName();
}
