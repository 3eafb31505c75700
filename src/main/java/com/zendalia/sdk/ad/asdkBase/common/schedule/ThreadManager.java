/*
 * Hands out lazily created, named ThreadPoolProxy instances: four fixed-size shared pools, plus
 * one-thread pools keyed by any name. Both maps are guarded by the class lock. Each proxy builds
 * its executor on first use and rebuilds it after shutdown. onDestroy shuts every pool and empties
 * the maps, so the next lookup creates new proxies.
 */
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

	/** 长任务、短任务、下载、检测展示四个池，按名称 */
	private static Map<String, ThreadPoolProxy> mPools = new HashMap<String, ThreadPoolProxy>();
	/**
	 * One single-thread pool per caller-chosen name; each new name adds a pool that stays until
	 * onDestroy.
	 */
	private static Map<String, ThreadPoolProxy> mSinglePools = new HashMap<String, ThreadPoolProxy>();

	/** 网络请求、上报等耗时任务 */
	public static ThreadPoolProxy getLongPool() {
		return getPool(mPools, "long", 5);
	}

	/** 本地的短任务 */
	public static ThreadPoolProxy getShortPool() {
		return getPool(mPools, "short", 2);
	}

	/** 下载app */
	public static ThreadPoolProxy getDownloadPool() {
		return getPool(mPools, "download", 3);
	}

	/** 检测广告view是否展现 */
	public static ThreadPoolProxy getCheckViewPool() {
		return getPool(mPools, "checkView", 3);
	}

	/** 同名任务按提交顺序逐个执行 */
	public static ThreadPoolProxy getSinglePool(String name) {
		return getPool(mSinglePools, name, 1);
	}

	/** pools中名为name的池，没有时建一个size个线程的 */
	private static synchronized ThreadPoolProxy getPool(Map<String, ThreadPoolProxy> pools, String name, int size) {
		// The size only applies when the pool is first created; a later call with another size
		// gets the existing pool.
		ThreadPoolProxy pool = pools.get(name);
		if (pool == null) {
			pool = new ThreadPoolProxy(size);
			pools.put(name, pool);
		}
		return pool;
	}

	/** 关闭所有线程池 */
	public static synchronized void onDestroy() {
		for (ThreadPoolProxy pool : mPools.values()) {
			pool.shutdown();
		}
		for (ThreadPoolProxy pool : mSinglePools.values()) {
			pool.shutdown();
		}
		mPools.clear();
		mSinglePools.clear();
	}

	public static class ThreadPoolProxy {
		private ThreadPoolExecutor mPool;
		private int mPoolSize;

		/**
		 * Private, so proxies come only from ThreadManager.
		 */
		private ThreadPoolProxy(int poolSize) {
			mPoolSize = poolSize;
		}

		/** 线程池在第一次执行或关闭后再次执行时创建 */
		public synchronized void execute(Runnable run) {
			if (run == null) {
				return;
			}
			if (mPool == null || mPool.isShutdown()) {
				// Core and max sizes are equal because the queue is unbounded; extra tasks wait
				// rather than adding threads.
				mPool = new ThreadPoolExecutor(mPoolSize, mPoolSize, 5000L,
						TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
				// Idle threads, core ones included, exit after 5 s, so an unused pool holds no
				// threads.
				mPool.allowCoreThreadTimeOut(true);
			}
			// Runs after the pool is created or rebuilt, so a proxy kept after onDestroy still
			// works.
			mPool.execute(run);
		}

		/** 取消还在排队的任务，已在执行的不受影响 */
		public synchronized void cancel(Runnable run) {
			if (run != null && mPool != null && !mPool.isShutdown()) {
				// Removes only a task still waiting in the queue; it must be the same instance
				// that was submitted.
				mPool.getQueue().remove(run);
			}
		}

		public synchronized void shutdown() {
			if (mPool != null && !mPool.isShutdown()) {
				// shutdownNow drops queued tasks and interrupts running ones; the next execute
				// builds a new executor.
				mPool.shutdownNow();
			}
		}
	}
}
