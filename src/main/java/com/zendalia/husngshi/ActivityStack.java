/*
 * Tracks open activities in one static Stack shared by every caller, created on the first push. It
 * finishes them one at a time, by class, or all at once, and also offers static helpers that start
 * an activity with an optional Bundle or int extra. The stack only changes through pushActivity
 * and the finish methods, so an activity that finishes by other means stays listed until one of
 * these methods removes it.
 */
package com.zendalia.husngshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Stack;

/**
 * 
 * ClassName: ActivityStack 
 * @Description: 堆栈管理Activity-实现单例
 */
public class ActivityStack {
	
	private static Stack<Activity> activityStack;
	/**
	 * Lazy singleton with no locking; the instance holds no state of its own because the stack is
	 * static.
	 */
	private static ActivityStack instance;
	// 构造方法私有化
	private ActivityStack() {
	}
	// 获取当前类的对象
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	/** 添加Activity到堆栈 */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			// 创建对象
			activityStack = new Stack<Activity>();
		}
		// Pushing an activity that is already present does nothing, so it keeps its original
		// position.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}
	
	/** 获取栈顶Activity（堆栈中最后一个压入的）*/
	public Activity peekTopActivity() {
		// Returns null both before the first push and once the stack is empty.
		return  activityStack!=null&&!activityStack.isEmpty()?activityStack.lastElement():null;
	}
	/** 结束栈顶Activity */
	public void finishTopActivity() {
		if(activityStack!=null&&!activityStack.isEmpty()){
			Activity topActivity = activityStack.lastElement();
			finishActivity(topActivity);			
		}
		
	}
	/** 结束指定的Activity */
	public void finishActivity(Activity activity) {
		// An activity already finishing is neither removed from the stack nor finished again.
		if (activityStack!=null&&activity != null&&!activity.isFinishing()) {
			activityStack.remove(activity);
			activity.finish();
		}
	}
	/** 结束指定类名的Activity */
	public void finishActivityByClass(Class<?> cls) {
		if(activityStack!=null){
			for (Activity activity : activityStack) {
				// Exact class match, so subclasses are not found; only the first match is
				// finished.
				if (activity.getClass().equals(cls)) {
					finishActivity(activity);
					// Returning right after finishActivity removes an element keeps the for-each
					// iterator from advancing over a modified Stack, which would throw
					// ConcurrentModificationException.
					return;
				}
			}			
		}
	}
	
	/** 结束第一个非空Activity并清空堆栈 */
	public void finishAllActivities() {
		if(activityStack!=null){
			int size = activityStack.size();
			for (int i = 0; i < size; i++) {
				// Only the first non-null entry is finished; the loop breaks there, and the clear
				// below drops the rest without calling finish on them.
				if (null != activityStack.get(i)) {
					finishActivity(activityStack.get(i));
					break;
				}
			}
			activityStack.clear();			
		}
	}
	
	/**
	 * <p>Description:根据Class在activityStack中获取对应的Activity对象</p>
	 */
	public static Activity getActivityByClass(Class<?> cls){
		Activity mActivity=null;
		if (activityStack==null) {
			return null;
		}
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				mActivity=activity;
				break;
			}
		}
		return mActivity;
	}
	/** 退出应用程序 */
	public void exitApp(Context context) {
		try {
			// The stack is emptied before the process is killed; the context argument is not used.
			finishAllActivities();
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
		}
	}
	/**
	 * 
	 * <p>Description:启动Activity</p>
	 * @param context 当前Activity实例
	 * @param clazz 需要跳转的Class
	 * @param bundle 跳转所需要携带的数据
	 * @param key 获取携带信息标识
	 */
	public static void startActivityWithBundle(Activity context, Class<?> clazz,
			String key, Bundle bundle) {
		if (context != null) {
			Intent intent = new Intent(context, clazz);
			// A null bundle adds no extra, which is how startActivitySimple starts an activity
			// with its null key.
			if (bundle!=null) {
				intent.putExtra(key, bundle);
			}
			context.startActivity(intent);
		}
	}
	/**
	 * <p>Description:启动无传递数据的Activity</p>
	 */
	public static void startActivitySimple(Activity context, Class<?> clazz) {
		startActivityWithBundle(context, clazz, null, null);
	}
	/**
	 * <p>Description:跳转到指定activity，同时传递数据</p>
	 */
	public static void startActivityWithInt(Activity context, Class<?> clazz,
			String key, int value) {
		if (context != null) {
			Intent intent = new Intent(context, clazz);
			// The int extra is added only for a non-empty key; otherwise the activity starts with
			// no extras.
			if (key!=null && !TextUtils.isEmpty(key)) {
				intent.putExtra(key, value);
			}
			context.startActivity(intent);
		}
	}
}
