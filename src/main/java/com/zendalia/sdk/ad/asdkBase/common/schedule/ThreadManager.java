package com.zendalia.sdk.ad.asdkBase.common.schedule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * sdk的线程池管理：长任务、短任务、下载、检测展示，以及按名称的单线程池
 */
public class ThreadManager {

	private static ThreadPoolProxy mLongPool;
	private static ThreadPoolProxy mShortPool;
	private static ThreadPoolProxy mDownloadPool;
	private static ThreadPoolProxy mCheckViewPool;
	private static Map<String, ThreadPoolProxy> mSinglePools = new HashMap<String, ThreadPoolProxy>();

	/** 网络请求、上报等耗时任务 */
	public static synchronized ThreadPoolProxy getLongPool() {
		if (mLongPool == null) {
			mLongPool = new ThreadPoolProxy(5, 5, 5000L);
		}
		return mLongPool;
	}

	/** 本地的短任务 */
	public static synchronized ThreadPoolProxy getShortPool() {
		if (mShortPool == null) {
			mShortPool = new ThreadPoolProxy(2, 2, 5000L);
		}
		return mShortPool;
	}

	/** 下载app */
	public static synchronized ThreadPoolProxy getDownloadPool() {
		if (mDownloadPool == null) {
			mDownloadPool = new ThreadPoolProxy(3, 3, 5000L);
		}
		return mDownloadPool;
	}

	/** 检测广告view是否展现 */
	public static synchronized ThreadPoolProxy getCheckViewPool() {
		if (mCheckViewPool == null) {
			mCheckViewPool = new ThreadPoolProxy(3, 3, 5000L);
		}
		return mCheckViewPool;
	}

	/** 同名任务按提交顺序逐个执行 */
	public static synchronized ThreadPoolProxy getSinglePool(String name) {
		ThreadPoolProxy pool = mSinglePools.get(name);
		if (pool == null) {
			pool = new ThreadPoolProxy(1, 1, 5000L);
			mSinglePools.put(name, pool);
		}
		return pool;
	}

	/** 关闭所有线程池 */
	public static synchronized void onDestroy() {
		ThreadPoolProxy[] pools = {mLongPool, mShortPool, mDownloadPool, mCheckViewPool};
		for (ThreadPoolProxy pool : pools) {
			if (pool != null) {
				pool.shutdown();
			}
		}
		for (ThreadPoolProxy pool : mSinglePools.values()) {
			pool.shutdown();
		}
		mLongPool = mShortPool = mDownloadPool = mCheckViewPool = null;
		mSinglePools.clear();
	}

	public static class ThreadPoolProxy {
		private ThreadPoolExecutor mPool;
		private int mCorePoolSize;
		private int mMaximumPoolSize;
		private long mKeepAliveTime;

		private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			mCorePoolSize = corePoolSize;
			mMaximumPoolSize = maximumPoolSize;
			mKeepAliveTime = keepAliveTime;
		}

		/** 线程池在第一次执行或关闭后再次执行时创建 */
		public synchronized void execute(Runnable run) {
			if (run == null) {
				return;
			}
			if (mPool == null || mPool.isShutdown()) {
				mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
						TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
				mPool.allowCoreThreadTimeOut(true);
			}
			mPool.execute(run);
		}

		/** 取消还在排队的任务，已在执行的不受影响 */
		public synchronized void cancel(Runnable run) {
			if (run != null && mPool != null && !mPool.isShutdown()) {
				mPool.getQueue().remove(run);
			}
		}

		public synchronized void shutdown() {
			if (mPool != null && !mPool.isShutdown()) {
				mPool.shutdownNow();
			}
		}
	}
}
