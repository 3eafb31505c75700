package com.zendalia.sdk.ad.asdkBase.common.schedule;

import java.util.HashMap;

public class TaskManager {
	
	private HashMap<String, HjTask> mTaskQueue = new HashMap<String, HjTask>();
	
	private ThreadManager.ThreadPoolProxy mThreadPoolProxy = ThreadManager.getSinglePool(hashCode()+"");
	
	public synchronized void addTask(HjTask task) {
		
		if(task.getLaunchMode() == HjTask.LaunchMode.REPLACE_OLD) {
			
			HjTask lastTask = mTaskQueue.put(task.getName(),task);
			
			mThreadPoolProxy.cancel(lastTask);
		}
		mThreadPoolProxy.execute(task);
	}
	
	public void removeAllTask() {
		mThreadPoolProxy.shutdown();
		mTaskQueue.clear();
	}
	
	public void removeTaskByName(String name) {
		mThreadPoolProxy.cancel(mTaskQueue.remove(name));
	}

}
