/*
 * Process-wide download engine that keeps one DownloadInfo per package name, runs each download as
 * a DownloadTask on the download pool, and sends every state and progress change to the registered
 * observers. States move from NONE, PAUSED or ERROR to WAITING, then DOWNLOADING, then DOWNLOADED
 * or ERROR. They reach INSTALLED when the package-added receiver matches a package name in the
 * map. The receiver is registered with the first observer and unregistered when the last one
 * leaves. Observers are called synchronously on whichever thread changed the state.
 */
package com.zendalia.sdk.ad.asdkBase.core.clickac.downloadapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zendalia.sdk.ad.asdkBase.common.schedule.HjTask;
import com.zendalia.sdk.ad.asdkBase.common.schedule.ThreadManager;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DOWNLOADED = 4; // 下载完成
    public static final int STATE_INSTALLED = 5; // 已安装
    public static final int STATE_ERROR = -1;

    /**
     * Package-private so the helper and the receiver can look up and re-key entries. Keyed by
     * package name, entries are removed only when the helper re-keys them, so a finished download
     * is remembered for the life of the process.
     */
    Map<String, DownloadInfo> mDownloadMap = new ConcurrentHashMap<String, DownloadInfo>();

    private List<DownloadObserver> mObservers;

    /**
     * Running tasks keyed by package name. A task removes itself when run() ends, and stopDownload
     * cancels and removes it.
     */
    private Map<String, DownloadTask> mTaskMap;
    private static DownloadManager instance;

    private DownloadManager() {
        mObservers = new ArrayList<DownloadObserver>();
        mTaskMap = new ConcurrentHashMap<String, DownloadTask>();
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void registerObserver(DownloadObserver observer) {

        // Registering the receiver depends on the list size, so it happens under the same lock as
        // the add.
        synchronized (mObservers) {
            if (mObservers.size() == 0) { // 第一次注册广播接收器
                AppInstallBroadcast.registerReceiver(HjUIUtils.getContext());
            }
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unRegisterObserver(DownloadObserver observer) {

        synchronized (mObservers) {
            if (mObservers.contains(observer)) {
                mObservers.remove(observer);
            }

            if (mObservers.size() == 0) { // 观察者列表为空，则解除广播接收器
                AppInstallBroadcast.unregisterReceiver(HjUIUtils.getContext());
            }
        }
    }

    public void notifyDownloadStateChanged(DownloadInfo info) {
        // Observers run while the lock is held, so a slow observer also delays the worker thread
        // that reported the change.
        synchronized (mObservers) {
            for (DownloadObserver observer : mObservers) {
                observer.onDownloadStateChanged(info);
            }
        }
    }

    public void notifyDownloadProgressed(DownloadInfo info) {
        synchronized (mObservers) {
            for (DownloadObserver observer : mObservers) {
                observer.onDownloadProgressed(info);
            }
        }
    }

    /**
     * Chooses by the stored state. Resting states start a new task, active states only show a
     * toast, and finished states report themselves again if the file still exists. Otherwise they
     * reset to NONE and recurse once into the start branch. For example, a DOWNLOADED entry whose
     * .apk was deleted becomes NONE, then WAITING with a new task.
     */
    public synchronized void download(AppInfo appInfo) {
        // Keyed by package name, so two ads with the same bundle share one entry and its state.
        DownloadInfo downloadInfo = mDownloadMap.get(appInfo.getPackageName());
        if (downloadInfo == null) {
            downloadInfo = DownloadInfo.clone(appInfo);
            mDownloadMap.put(appInfo.getPackageName(), downloadInfo);
        }

        if (downloadInfo.getDownloadState() == STATE_NONE || downloadInfo.getDownloadState() == STATE_PAUSED
                || downloadInfo.getDownloadState() == STATE_ERROR) {
            downloadInfo.setDownloadState(STATE_WAITING);
            notifyDownloadStateChanged(downloadInfo);
            DownloadTask task = new DownloadTask(downloadInfo);
            mTaskMap.put(downloadInfo.getPackageName(), task);
            ThreadManager.getDownloadPool().execute(task);
            HjUIUtils.showToastSafe("开始下载...");
        } else if (downloadInfo.getDownloadState() == STATE_DOWNLOADING
                || downloadInfo.getDownloadState() == STATE_WAITING) {
            HjUIUtils.showToastSafe("正在下载...");
        } else if (downloadInfo.getDownloadState() == STATE_DOWNLOADED
                || downloadInfo.getDownloadState() == STATE_INSTALLED) { // 下载成功或者已安装
            File file = new File(downloadInfo.getPath());
            if (file.exists()) {
                notifyDownloadStateChanged(downloadInfo); // 刷新状态
            } else {
                downloadInfo.setDownloadState(STATE_NONE);
                download(appInfo);
            }
        }
    }

    // 停止下载
    private void stopDownload(AppInfo appInfo) {
        DownloadTask task = mTaskMap.remove(appInfo.getPackageName());
        if (task != null) {
            ThreadManager.getDownloadPool().cancel(task);
        }
    }

    // 安装
    synchronized void install(AppInfo appInfo) {
        // Drops the task entry before the installer opens. install() is reached after
        // STATE_DOWNLOADED, when the task is finishing.
        stopDownload(appInfo);
        DownloadInfo info = mDownloadMap.get(appInfo.getPackageName());
        if (info != null) {
            try {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(Uri.parse("file://" + info.getPath()), "application/vnd.android.package-archive");
                HjUIUtils.getContext().startActivity(installIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 打开
    public synchronized static boolean open(String pkg) {
        // Returns false when the package has no launch intent, because getLaunchIntentForPackage
        // returns null and setFlags then throws into the catch. Also returns false when the launch
        // itself throws.
        boolean flag = false;
        try {
            Context context = HjUIUtils.getContext();
            PackageManager pm = context.getPackageManager();
            Intent mainIntent = pm.getLaunchIntentForPackage(pkg);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
            flag = true;
        } catch (Exception e) {
            HjAdLogUtils.w(e);
        }
        return flag;
    }

    /**查询app是否已安装
     * @param packageName
     */
    public static boolean isAppInstalled(String packageName) {
        boolean flag = false;
        final Context context = HjUIUtils.getContext();
        PackageManager packageManager = context.getPackageManager();
        // Linear scan over every installed application; flag 0 asks for no extra metadata.
        List<ApplicationInfo> packageInfos = packageManager.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(packageName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public interface DownloadObserver {
        public void onDownloadStateChanged(DownloadInfo info);

        public void onDownloadProgressed(DownloadInfo info);
    }

    /**
     * Inner, non-static class so run() can reach the manager's observer list and task map.
     */
    public class DownloadTask implements HjTask {

        private DownloadInfo info;

        public DownloadTask(DownloadInfo info) {
            super();
            this.info = info;
        }

        @Override
        public void run() {

            // Moves WAITING to DOWNLOADING before fetching. loadFromNet writes only while the
            // state stays DOWNLOADING, so setting PAUSED from another thread ends the copy loop.
            info.setDownloadState(STATE_DOWNLOADING);
            notifyDownloadStateChanged(info);

            // 本地已有完整的文件则不再下载
            File file = new File(info.getPath());
            // Reuses a file on disk only when its length exactly matches a known nonzero size. For
            // example, 5000000 bytes on disk with appSize 5000000 skips the network.
            if (file.exists() && file.length() != 0 && file.length() == info.getAppSize()) {
                info.setCurrentSize(info.getAppSize());
            } else {
                loadFromNet(file);
            }
            checkLoadFile(file);
            // Removed last, so the map still lists the task while its final state is sent.
            mTaskMap.remove(info.getPackageName());
        }

        private void checkLoadFile(File file) {
            // Success needs a nonzero count equal to the expected size. With an expected size of
            // 0, no download counts as complete.
            if (info.getCurrentSize() != 0 && info.getCurrentSize() == info.getAppSize()) {
                // 下载完成
                info.setDownloadState(STATE_DOWNLOADED);
                notifyDownloadStateChanged(info);
            } else {
                // PAUSED keeps the partial count and file. The next fetch deletes the file and
                // resets the count, so resuming starts again from byte zero.
                if (info.getDownloadState() == STATE_PAUSED) { // 如果下载暂停
                    notifyDownloadStateChanged(info);
                } else { // 网络请求为空，或者下载失败
                    info.setDownloadState(STATE_ERROR);
                    notifyDownloadStateChanged(info);
                    info.setCurrentSize(0); // 把当前文件下载的长度置为0
                    file.delete();
                }
            }
        }

        private void loadFromNet(File file) {
            // Always starts from an empty file, because the old file is deleted before the stream
            // is opened in append mode.
            info.setCurrentSize(0); // 把当前文件下载的长度置为0
            file.delete();
            String url = getSafeDownloadUrl(info.getUrl()); // 处理url地址
            HttpHelper.HttpResult response = HttpHelper.download(url);
            if (response != null) {
                InputStream in = response.getInputStream();
                if (in != null) {
                    // The response length is recorded, and persisted, before reading, so the
                    // success check and later clones of this app use it.
                    info.setAppSize(response.getLenth());
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file, true);
                        byte[] buffer = new byte[4096];
                        int line;
                        while ((line = in.read(buffer)) != -1) {
                            if (info.getDownloadState() == STATE_DOWNLOADING) { // 如果不处于下载状态，就停止读写
                                fos.write(buffer, 0, line);
                                fos.flush();
                                info.setCurrentSize(info.getCurrentSize() + line);
                                notifyDownloadProgressed(info); // 通知进度发生变化
                            } else {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // A read or write failure is reported as ERROR here. checkLoadFile then
                        // sees a zero count and sends ERROR again.
                        HjAdLogUtils.w(e);
                        info.setDownloadState(STATE_ERROR);
                        notifyDownloadStateChanged(info);
                        info.setCurrentSize(0); // 把当前文件下载的长度置为0
                        file.delete();
                    } finally {
                        HjAdFileUtils.close(fos);
                        if (response != null) {
                            response.close();
                        }
                    }
                } else {
                    // A response without a stream counts as a failure, and checkLoadFile repeats
                    // the ERROR broadcast.
                    response.close();
                    info.setDownloadState(STATE_ERROR);
                    notifyDownloadStateChanged(info);
                }
            } else {
                info.setDownloadState(STATE_ERROR);
                notifyDownloadStateChanged(info);
            }
        }

        /**把url中的中文名称转换成UTF-8
         * @param url
         */
        private String getSafeDownloadUrl(String url) {
            // Encodes only the last path segment before any query. For example, a/b c.apk?x=1
            // takes b c.apk and replaces it with b+c.apk. Names that already contain % are treated
            // as encoded and left alone. String.replace changes every occurrence of the name
            // anywhere in the URL.
            try {
                int end = url.indexOf("?");
                String name;
                if (end == -1) {
                    name = url.substring(url.lastIndexOf("/") + 1, url.length());
                } else {
                    name = url.substring(url.lastIndexOf("/") + 1, end);
                }
                if (!TextUtils.isEmpty(name) && !name.contains("%"))
                    url = url.replace(name, URLEncoder.encode(name, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        public LaunchMode getLaunchMode() {
            return LaunchMode.ADD_NEW;
        }

        @Override
        public String getName() {
            // Task name is the download id: the ad UUID, or the random UUID from the URL helper.
            return info.getId() + "";
        }
    }

    /**
     * One static receiver instance. A non-null mIntentFilter marks it as registered, so repeated
     * register or unregister calls do nothing.
     */
    public static class AppInstallBroadcast extends BroadcastReceiver {
        private static IntentFilter mIntentFilter;
        private static AppInstallBroadcast mReceiver = new AppInstallBroadcast();

        public static void registerReceiver(Context context) {
            try {
                if (mIntentFilter == null) {
                    mIntentFilter = new IntentFilter();
                    mIntentFilter.addDataScheme("package");
                    mIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    context.registerReceiver(mReceiver, mIntentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void unregisterReceiver(Context context) {
            try {
                if (mIntentFilter != null) {
                    mIntentFilter = null;
                    context.unregisterReceiver(mReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Package URIs carry the package name as the scheme-specific part; package:a.b gives
            // a.b.
            String packageName = intent.getData().getSchemeSpecificPart();

            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                DownloadManager dm = DownloadManager.getInstance();
                // Only entries keyed by the real package name match here, so the helper re-keys
                // placeholder names after a download.
                DownloadInfo info = dm.mDownloadMap.get(packageName);
                if (info != null) {
                    info.setDownloadState(STATE_INSTALLED);
                    info.setPackageName(packageName);
                    dm.notifyDownloadStateChanged(info);
                }
            }
        }
    }
}
