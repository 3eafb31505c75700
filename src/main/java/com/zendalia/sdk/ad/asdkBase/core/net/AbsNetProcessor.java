/*
 * Base for one network request: a subclass supplies the task, and process installs this processor
 * as its listener and submits it to the TaskManager if one was set, otherwise to the long thread
 * pool.
 */
package com.zendalia.sdk.ad.asdkBase.core.net;

import com.zendalia.sdk.ad.asdkBase.common.schedule.TaskManager;
import com.zendalia.sdk.ad.asdkBase.common.schedule.ThreadManager;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;

public abstract class AbsNetProcessor implements INetTaskListener {
	public final static String TAG = "AbsNetProccse";

	public void setNetTaskManager(TaskManager netTaskManager) {
		this.mTaskManager = netTaskManager;
	}

	protected TaskManager mTaskManager = null;

	public void process() {
		final AbsNetTask netTask = createNetTask();
		HjAdLogUtils
				.d(netTask.getName() + "  start process");
		netTask.setListenter(this);
		if (mTaskManager != null) {
			mTaskManager.addTask(netTask);
		} else {
			// 没有设置TaskManager时使用线程池执行任务
			ThreadManager.getLongPool().execute(netTask);
		}
	}

	protected abstract AbsNetTask createNetTask();
}
