/*
 * Starts APK downloads on a fixed pool of five worker threads and shows their progress in an
 * ongoing notification. startDownload records the id in progressMap and the game name in
 * downloadNames, posts the notification, then queues a DownloadTask. The task posts MSG_PROGRESS,
 * MSG_COMPLETE or MSG_ERROR to the static handler, which runs on the looper of the thread that
 * built the instance. The handler redraws the shared RemoteViews, clears both maps when a download
 * ends, and opens the package installer for the finished file. Tasks read the static handler, so
 * getInstance must run before any download starts.
 */
package com.zendalia.husngshi.content.updata;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 安装包下载服务
 */
public class ApkDownloadService {
	/**
	 * Set once by the constructor from the context of the first getInstance call.
	 */
	public static Context appContext;// 当前类全局的上下文

	private static NotificationManager notificationManager;// 通知管理器
	/**
	 * Only one Notification and one RemoteViews are kept, and each startDownload replaces them, so
	 * progress for any id redraws the layout built most recently.
	 */
	private static Notification notification;// 通知
	private static RemoteViews remoteViews;// 通知布局
	private static String packageName;
	static final int MSG_ERROR = 4; // 下载失败
	static final int MSG_PROGRESS = 3; //下载进度
	static final int MSG_COMPLETE = 2; //下载完成
	private static final int MSG_NOTIFY = 0;
	static final int CONNECT_TIMEOUT = 15000;// 连接超时
	static final int SOCKET_TIMEOUT = 15000;// 传输超时
	private static ConnectivityManager connectivityManager; // 连接管理器
	private static final String NETWORK_ERROR_MSG = "网络异常,请检查网络";
	private static final String START_DOWNLOAD_MSG = "开始下载";
	private static ApkDownloadService instance;
	/**
	 * Read by every task's read loop: when true the loop stops, the partial file is deleted and no
	 * completion message is sent.
	 */
	static boolean isCancelled = false;
	/**
	 * Created in the constructor on the constructing thread's looper, so messages posted from pool
	 * threads are handled on that thread.
	 */
	static DownloadHandler handler;// 下载的消息处理器
	
	/**
	 * 最大的线程数
	 */
	public final static int MAX_THREADS = 5;
	/**
	 * 下载的线程池
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(MAX_THREADS);
	/**
	 * 进度对应的Map
	 */
	public static Map<Integer, Integer> progressMap = new HashMap<Integer, Integer>();
	/**
	 * 正在下载的游戏名称
	 */
	public static Map<String, String> downloadNames = new HashMap<String, String>();
	private static Logger logger = Logger.getLogger("DownloadService");
	/**
	 * Set true when a task is queued and false by the handler on completion or error; one flag is
	 * shared by all downloads, so the first to end clears it.
	 */
	public static boolean isDownloading = false; //是否正在下载
	private static final String KEY_URL = "url";
	private static final String KEY_NAME = "name";
	private ApkDownloadService(Context context) {
		appContext = context;
		notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Looper.myLooper() is null on a thread without a looper, so the first getInstance call
		// must come from a looper thread such as the main thread.
		handler = new DownloadHandler(Looper.myLooper(), appContext);
		connectivityManager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		packageName = appContext.getPackageName();
	}
	
	/**
	 * Lazy singleton: the context passed on later calls is ignored.
	 */
	public static ApkDownloadService getInstance(Context context){
		if(instance==null){
			instance = new ApkDownloadService(context);
		}
		return instance;
	}

	public void startDownload(String url, int id, final String game_name) {
		// A repeated id, or a game name that is already downloading, returns with nothing started;
		// for example, tapping confirm twice for the same game starts only one download.
		if(progressMap.containsKey(id)||downloadNames.containsKey(game_name)){
			logger.debug("mDownload集合的长度"+progressMap.size()+",mDownLoadUrl集合的长度"+downloadNames.size());
			return;
		}
		
		// With no network the call returns with no toast and no notification.
		if (!isNetworkAvailable()) {
			logger.debug("没有网");
			return;
		} else {
			 notification = new Notification();
			 notification.icon = android.R.drawable.stat_sys_download;
			 notification.tickerText = game_name + START_DOWNLOAD_MSG;
			 notification.when = System.currentTimeMillis();
			 notification.defaults = Notification.DEFAULT_LIGHTS;
			 // These flags keep the notification from being swiped away; only
			 // notificationManager.cancel in the handler removes it.
			 notification.flags = Notification.FLAG_NO_CLEAR
					| Notification.FLAG_ONGOING_EVENT;
			 remoteViews = new RemoteViews(packageName, R.layout.notification_item);
			 remoteViews.setTextViewText(R.id.notificationPercent, "0%");
			 remoteViews.setProgressBar(R.id.notificationProgress, 100, 0,
					false);
			 notification.contentView = remoteViews;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(appContext, MainActivity.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			 Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// The download id is the request code, so each download gets its own PendingIntent.
			PendingIntent contentIntent = PendingIntent.getActivity(
					appContext, id, intent, 0);
			 notification.contentIntent = contentIntent;
			// Both entries are added before the task is queued so a second call for the same id or
			// name is rejected; the handler removes them on completion or error.
			progressMap.put(id, 0);
			downloadNames.put(game_name, game_name);
			notificationManager.notify(id, notification);
			ToastUtils.show(appContext, game_name+"," + START_DOWNLOAD_MSG);
			startTask(url,id,game_name);
			
		}

	}

	
	/**
	 * With five pool threads, a sixth download waits in the executor queue until one finishes.
	 */
	private static void startTask(String url,int id,String gameName) {
		isDownloading = true;
		executor.execute(new DownloadTask(url, gameName, id));
	}

	/**
	 * 安装apk文件
	 */
	private void installApk(File file, Context c) {
		// A null file or context skips the install without any message.
		if (file != null && c != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			c.startActivity(intent);
		}

	}
	
	/**
	 * Runs on the looper passed in; every message carries the notification id in arg1 and the game
	 * name in its data bundle under KEY_NAME, which the branches use to find the entries to clear.
	 */
	class DownloadHandler extends Handler {
		private Context context;

		public DownloadHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {

				// Sends an error report, shows msg.obj as a toast, drops both map entries so the
				// same id or name can be tried again, and removes the notification.
				case MSG_ERROR:	//失败
					UpdateErrorProcessor processor=new UpdateErrorProcessor(context, true);
					processor.execute();
					ToastUtils.show(context, msg.obj.toString());
				
					progressMap.remove(msg.arg1);
					downloadNames.remove(msg.getData().getString(KEY_NAME));
				
					notificationManager.cancel(msg.arg1);
					 logger.debug("异常了,删除数据");
					isDownloading = false;
					break;

				// msg.obj is the downloaded File; the map entries and notification are cleared
				// before the installer is opened.
				case MSG_COMPLETE:	//下载完成
					Intent intent = new Intent(appContext, MainActivity.class);
					PendingIntent con = PendingIntent.getActivity(appContext,
							msg.arg1, intent, 0);
					notificationManager.notify(msg.arg1, notification);
					progressMap.remove(msg.arg1);
					downloadNames.remove(msg.getData().getString(KEY_NAME));
					notificationManager.cancel(msg.arg1);
					// 这里是安装
					installApk((File) msg.obj, context);
					isDownloading = false;
					break;
				// The percent shown comes from progressMap, not msg.obj; the task stores it before
				// sending, so a map value of 42 shows "42%" and a bar at 42 of 100.
				case MSG_PROGRESS:	//进度条
					Intent p_intent = new Intent(appContext, MainActivity.class);
					PendingIntent p_con = PendingIntent.getActivity(appContext,
							msg.arg1, p_intent, 0);
					remoteViews.setTextViewText(R.id.notificationTitle, msg.getData().getString(KEY_NAME));
					remoteViews.setTextViewText(R.id.notificationPercent,
							progressMap.get(msg.arg1) + "%");
					remoteViews.setProgressBar(R.id.notificationProgress, 100,
							progressMap.get(msg.arg1), false);
					notification.contentView = remoteViews;
					notificationManager.notify(msg.arg1, notification);
					break;
				// Removes only the progress entry and leaves the name in downloadNames.
				case MSG_NOTIFY:	//通知下载
					ToastUtils.show(context, msg.obj.toString());
					progressMap.remove(msg.arg1);
					break;
				default:
					break;
				}

			}
		}
	}

	/**
	 * Returns false before getInstance has set connectivityManager, and when there is no active
	 * network.
	 */
	public static boolean isNetworkAvailable() {
		NetworkInfo info = null;
		if (connectivityManager != null) {
			info = connectivityManager.getActiveNetworkInfo();
		}
		if (info != null && info.isAvailable()) { // 网络可用
			return true;
		} else {
			return false;
		}
	}
	
	
}
