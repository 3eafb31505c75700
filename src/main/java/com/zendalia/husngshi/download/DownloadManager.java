/*
 * Tracks downloads keyed by app id and runs each one as a DownloadTask on DownloadExecutor,
 * appending bytes to a file so a paused download can resume. Each DownloadInfo in infos holds the
 * shared state: state, current size and path. Both the synchronized control methods and the worker
 * thread read and write that state. Observers hear every state change and every written chunk. A
 * task stops itself once its info leaves STATE_DOWNLOADING or the tasks map no longer points to
 * it, which is how pause, cancel and install end a running download.
 */
package com.zendalia.husngshi.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.AppInfo;
import com.zendalia.husngshi.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理器类
 * 
 */
public class DownloadManager {

	/**
	 * Values of DownloadInfo state. startDownload accepts only IDLE, PAUSED and FAILED. A FINISHED
	 * download has to go through cancelDownload, which sets IDLE, before it can be started again.
	 */
	public static final int STATE_IDLE = 0; // 闲置
	public static final int STATE_WAITING = 1;// 等待
	public static final int STATE_DOWNLOADING = 2;// 下载中
	public static final int STATE_PAUSED = 3;// 暂停
	public static final int STATE_FINISHED = 4;// 下载完成
	public static final int STATE_FAILED = 5;// 下载失败
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static DownloadManager instance;

	// 这个集合是观察者集合,定义了Download的接口,存放在余List集合中
	private List<DownloadObserver> observers;

	// 下载信息的集合
	private Map<Integer, DownloadInfo> infos;

	// 下载任务的集合
	private Map<Long, DownloadTask> tasks;

	/**
	 * infos and tasks are ConcurrentHashMaps because the worker thread reads tasks while control
	 * methods change it. observers is a plain list guarded by synchronizing on the list itself.
	 * Nothing here removes entries from infos, so a DownloadInfo lives as long as the manager and
	 * a later start reuses it with its saved size.
	 */
	private DownloadManager() {
		// 初始化集合
		infos = new ConcurrentHashMap<Integer, DownloadInfo>();
		observers = new ArrayList<DownloadManager.DownloadObserver>();
		// tasks uses Long keys while infos uses Integer keys. removeTask therefore casts the int
		// id to long, because an Integer key never equals a Long key and remove would find
		// nothing.
		tasks = new ConcurrentHashMap<Long, DownloadManager.DownloadTask>();
	}

	/**
	 * Synchronized so two threads calling first at the same time cannot create two managers.
	 */
	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}

		return instance;
	}

	/**
	 * 注册观察者, 已存在时不重复添加
	 * 
	 * @param observer
	 */
	public void addObserver(DownloadObserver observer) {
		// The contains check means registering twice still gives a single callback per event.
		synchronized (observers) {
			if (!observers.contains(observer)) {
				Log.e("Main", "注册了监听 走了 " + 0);
				observers.add(observer);
			}
		}
	}

	public void removeObserver(DownloadObserver observer) {
		synchronized (observers) {
			if (observers.contains(observer)) {
				observers.remove(observer);
			}
			Log.e("Main", "ob的集合 = " + observers.size());
		}
	}

	/**
	 * 通知当前改变的状态
	 * 
	 * @param info
	 */
	public void notifyStateChanged(DownloadInfo info) {
		// Callbacks run on the caller's thread, which is the worker thread during a download,
		// while holding the observers lock. An exception from any observer is swallowed here, and
		// the observers after it are skipped for that event.
		try {
			synchronized (observers) {
				for (DownloadObserver ob : observers) {
					ob.onStateChanged(info);
				}
			}
		} catch (Exception e) {
			Log.e("Main", "捕获异常了");
		}
	}

	// 通知更新ui中的进度
	public void notifyProgress(DownloadInfo info) {
		// Unlike notifyStateChanged there is no catch here. An observer exception thrown inside
		// DownloadTask's write loop lands in that loop's catch and fails the download.
		synchronized (observers) {
			for (DownloadObserver ob : observers) {
				ob.onProgress(info);
			}
		}
	}

	/**
	 * 开始下载,保证的是线程的安全性
	 * 
	 * @param appInfo
	 * @param path
	 */
	public synchronized void startDownload(AppInfo appInfo, String path) {
		// Reusing the existing DownloadInfo is what lets a paused download keep its currentSize;
		// the path argument only matters the first time an id is seen.
		DownloadInfo info = infos.get(appInfo.getId());

		if (info == null) {
			info = DownloadInfo.create(appInfo, path);
			infos.put(appInfo.getId(), info);
		}
		// 对app装载进行判断
		if (info.getState() == STATE_IDLE || info.getState() == STATE_PAUSED || info.getState() == STATE_FAILED) {
			// WAITING, DOWNLOADING and FINISHED skip this block, so repeated taps do not start a
			// second task.
			info.setState(STATE_WAITING);
			// 通知等待的状态改变
			notifyStateChanged(info);

			//生成一个线程池的任务对象,执行方法
			DownloadTask task = new DownloadTask(info);
			// Putting the new task replaces any older task for the id. The older one sees
			// tasks.get(id) != this at its next chunk and stops.
			tasks.put(info.getAppId(), task);
			DownloadExecutor.getInstance().execute(task);
			
		}
	}

	/**
	 * 暂停下载 ,并且将当前的ID移除
	 * 
	 * @param appInfo
	 */
	public synchronized void pauseDownload(AppInfo appInfo) {
		// Removing the task first makes a running task's loop check fail. Because the state
		// becomes PAUSED rather than IDLE, that task still reaches its final branch and keeps the
		// file and currentSize for resuming.
		removeTask(appInfo);
		DownloadInfo info = infos.get(appInfo.getId());
		// 对状态进行判断
		if (info != null) {
			info.setState(STATE_PAUSED);
			// 通知监听状态改变
			notifyStateChanged(info);
		}
	}

	/**
	 * 取消下载,并且删除当前的id
	 * 
	 * @param appInfo
	 */
	public synchronized void cancelDownload(AppInfo appInfo) {
		// A null appInfo does nothing.
		if (appInfo == null) {
			return;
		}
		removeTask(appInfo);

		DownloadInfo info = infos.get(appInfo.getId());
		// 首先将当前的状态设置为闲置状态,然后取消下载状态,取消的时候删除当前的文件
		if (info != null) {
			// After IDLE is set and the file is deleted, a running task returns at its ownership
			// check without touching state or file. Observers are notified before the size reset,
			// so they still see the old currentSize.
			info.setState(STATE_IDLE);
			// 通知监听改变的状态
			notifyStateChanged(info);
			// 将当前的下载的大小设置为0
			info.setCurrentSize(0);
			// 删除文件的路径
			File file = new File(info.getPath());
			file.delete();
		}
	}

	//下载完成之后调用的方法
	public synchronized void installApp(AppInfo appInfo) {
		// Stops any task for the id, then hands the downloaded file to the system installer. The
		// state is left unchanged, and observers are notified even when no info exists, so they
		// must accept null.
		removeTask(appInfo);
		DownloadInfo info = infos.get(appInfo.getId());
		// 安装apk的界面
		if (info != null) {
			// 隐式意图调用系统程序 安装 程序
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the activity is started from the application context
			// rather than from an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + info.getPath()), "application/vnd.android.package-archive");
			MyApplication.getAppContext().startActivity(intent);
		}
		// 通知监听 装载完成状态
		notifyStateChanged(info);
	}

	/**
	 * 打开界面
	 * 
	 * @param appinfo
	 */
	public synchronized void openApp(AppInfo appinfo) {
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher entry. Any exception while starting the activity is only logged.
		try {
			Context context = MyApplication.getAppContext();
			String packageName = appinfo.getPackageName();
			PackageManager pm = context.getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("Main", e.toString());
		}

	}

	// 自定义接口,在DownLoad上构建接口onProgress() ,用于更新进度,和状态改变
	public interface DownloadObserver {
		/**
		 * Both methods run on whichever thread caused the notification, usually the
		 * DownloadExecutor worker, so UI work must be posted to the main thread.
		 */
		public void onProgress(DownloadInfo info);

		public void onStateChanged(DownloadInfo info);
	}

	// 删除taskId中对应的集合
	private void removeTask(AppInfo appinfo) {
		// 删除下载任务
		DownloadTask task = tasks.remove((long) appinfo.getId());
		// A task is canceled in the executor only if it was still registered for this id.
		if (task != null) {
			DownloadExecutor.getInstance().cancel(task);
		}

	}

	// 获取当前ID 中的downLoad对象

	public DownloadInfo getDownloadInfo(int id) {
		// Null until startDownload has been called for that id.
		return infos.get(id);
	}

	// 自定义内部类,继承runnable接口重写run类
	public class DownloadTask implements Runnable {

		// Download的对象
		private DownloadInfo info;

		/**
		 * Non-static inner class: it reads the manager's tasks map and calls its notify methods.
		 */
		public DownloadTask(DownloadInfo info) {
			this.info = info;
		}

		/**
		 * 重写run()方法, 执行下载并根据结果更新状态
		 */
		@Override
		public void run() {
			// 将当前的状态设置位正在下载的状态,并且通知状态改变
			info.setState(STATE_DOWNLOADING);
			Log.e("Main", "进入下载了");
			notifyStateChanged(info);

			// 定义一个下载文件的对象
			File location = new File(info.getPath());
			Log.e("Main", "下载地址 存在吗 = " + location.exists());
			Log.e("Main", "地址 = " + location.getAbsolutePath());
			// 判断文件是否存在
			if (!location.exists()) {
				location.mkdirs();
			}
			Log.e("Main", "下载地址 存在吗2 = " + location.exists());

			// 通过一个ResponseHolder,获取返回结果
			HttpFetcher.ResponseHolder holder;

			// 判断本地缓存,是否是继续下载
			if (info.getCurrentSize() == 0 || !location.exists() || location.length() != info.getCurrentSize()) {
				// 把当前的大小设置位0
				info.setCurrentSize(0);
				// Starting over: the size is zeroed and the file deleted, so the append-mode
				// stream below begins from an empty file.
				location.delete();
				holder = HttpFetcher.openStream(info.getUrl());
				Log.e("Main", "下载方法走完了 = " + holder);
			} else {
				// Reached only when currentSize > 0 and the file on disk is exactly that long. For
				// example, with 4096 and 4096 the fetch starts at byte 4096 and new bytes are
				// appended; a 3000-byte file with currentSize 4096 takes the other branch instead.
				holder = HttpFetcher.openStreamFrom(info.getUrl(), info.getCurrentSize());
			}

			// 将返回信息赋值给流对象
			InputStream in;
			if (holder != null && (in = holder.getContentStream()) != null) {
				FileOutputStream out = null;
				// 采用分块写入,每次 1024 字节
				try {
					// Append mode keeps the bytes already on disk when resuming. On a fresh start
					// the file was just deleted, so it starts empty.
					out = new FileOutputStream(location, true);
					byte[] buffer = new byte[1024];
					int len;
					// 判断 不等于-1 并且 当前的状态 是 正在下载
					// 被暂停、取消或由新的任务替换后,这个任务就停下
					while ((len = in.read(buffer)) != -1 && info.getState() == STATE_DOWNLOADING && tasks.get(info.getAppId()) == this) {
						out.write(buffer, 0, len);
						// Writing a chunk and then adding len keeps the file length equal to
						// currentSize after every chunk, which is what the resume check relies on.
						out.flush();
						// 写入时,保存当前获取的数据
						info.setCurrentSize(info.getCurrentSize() + len);
						// 写入数据的同时顺便调用 通知更新ui进度的方法
						notifyProgress(info);
					}
				} catch (Exception e) {
					// 发生异常了
					Log.e("Main", e.toString());
					// Any exception, including one thrown by an observer, fails the download and
					// throws away the partial file, so the next start downloads from zero.
					info.setState(STATE_FAILED);
					// 通知监听,失败状态
					notifyStateChanged(info);
					info.setCurrentSize(0);

					//调用删除文件方法
					location.delete();
					Log.e("Main", "写入时出错");
				}finally{
					// 关闭流读出来的流
					FileUtils.closeQuietly(out);
					// 关闭
					if (holder != null) {
						// holder is closed whether the loop ended normally, by pause or cancel, or
						// by exception.
						holder.close();
					}
				}

				// 已被取消或由新的任务接手时,状态、文件和任务都不再由这个旧任务改动
				if (tasks.get(info.getAppId()) != this && info.getState() != STATE_PAUSED) {
					// Returning here also skips the final tasks.remove, so a newer task registered
					// for the id stays in the map. A paused task does not return here.
					return;
				}
				// 截取文件后缀名, 判断是否是 .png 或者 jpeg 图片, 图片属于特殊文件
				//xxx.png/xxx.jpeg
				String path = info.getPath().substring(info.getPath().lastIndexOf("."),info.getPath().length());
				Log.e("Main", "截取的字符串 = " + path);
				// Images skip the size comparison and count as finished whenever the stream ended
				// while the state was still DOWNLOADING.
				if (path.contains("png")||path.contains("jpeg")) {
					// 只有一直下载到结尾的图片才算完成, 失败或暂停的不算
					if (info.getState() == STATE_DOWNLOADING) {
						info.setState(STATE_FINISHED);
						notifyStateChanged(info);
					}
				}else{
					// 逻辑判断  :当现在的大小和 总的大小一致的时候, 说明下载已经完成
					Log.e("Main", "当前大小 = " + info.getCurrentSize() + ",app大小 = " + info.getSize());
					// Other files count as finished only on an exact byte match. For example, a
					// stream that ends at 4,900,000 of 5,000,000 while still DOWNLOADING goes to
					// the failure branch and loses the file.
					if (info.getCurrentSize() == info.getSize()) {
						info.setState(STATE_FINISHED);
						notifyStateChanged(info);
					} else if (info.getState() == STATE_PAUSED) {
						// 暂停状态,通知监听状态改变
						notifyStateChanged(info);
					} else {
						// Unlike a pause, a short stream keeps nothing: size and file are reset so
						// the next start begins again.
						info.setState(STATE_FAILED);
						notifyStateChanged(info);
						// 如果不一致,说明错误,不能对当前的下载大小进行暂存
						Log.e("Main", "错误");
						info.setCurrentSize(0);
						location.delete();
					}
				}
			} else {
				// No stream at all fails the download but keeps currentSize and the file, so the
				// next start can still resume if their lengths match.
				info.setState(STATE_FAILED);
				notifyStateChanged(info);
				Log.e("Main", "没有下载内容 ");
			}

			// Clears the id's entry; after this, removeTask for the id finds nothing to cancel.
			tasks.remove(info.getAppId());
			Log.e("Main", "下载完成");
		}
	}
}
