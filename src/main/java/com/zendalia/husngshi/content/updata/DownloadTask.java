/*
 * Runs on a download-pool thread: it fetches the URL with Apache HttpClient using 15-second
 * connect and read timeouts and writes the body to zendalia/wanka/download/<name>_<id>.apk on
 * external storage. While reading, it stores the percent in the shared progressMap and posts
 * MSG_PROGRESS to ApkDownloadService.handler. It then posts MSG_COMPLETE with the file, or deletes
 * the file if cancelled. Any exception deletes the partial file and posts MSG_ERROR with the same
 * network text, so the handler clears the maps and the notification.
 */
package com.zendalia.husngshi.content.updata;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class DownloadTask implements Runnable {
    final String url;
    final String gameName;
    /**
     * Also the progressMap key, the arg1 of every message and part of the file name.
     */
    final int notificationId;

    DownloadTask(String url,String gameName, int notificationId) {
        this.url = url;
        this.gameName = gameName;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        File apkFile = null;
        try {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, ApkDownloadService.CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, ApkDownloadService.SOCKET_TIMEOUT);
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            int status = statusLine.getStatusCode();

            // A non-200 status posts an error before any file is created.
            if (status != HttpStatus.SC_OK) { //网络异常
                Message msg = ApkDownloadService.handler.obtainMessage(ApkDownloadService.MSG_ERROR, "网络异常,请检查网络");
                Bundle bundle = new Bundle();
                bundle.putString("name", gameName);
                msg.setData(bundle);
                msg.arg1 = notificationId;
                ApkDownloadService.handler.sendMessage(msg);
            } else {
                HttpEntity entity = httpResponse.getEntity();
                // Negative when the server sends no length; the percent then stays negative and no
                // progress message passes the 2-point test.
                long length = entity.getContentLength();
                InputStream stream = entity.getContent();
                File dirs = null;
                FileOutputStream fileOutputStream = null;
                // With a null stream nothing is written and apkFile stays null, so completion is
                // posted with a null file and installApk does nothing.
                if (stream != null) {
                    dirs = new File(Environment.getExternalStorageDirectory(), "zendalia/wanka/download");
                    if (!dirs.exists() && !dirs.isDirectory()) {
                        dirs.mkdirs();
                    }
                    File target = new File(Environment.getExternalStorageDirectory(), "zendalia/wanka/download/" +
                            gameName
                            + "_"
                            + notificationId
                            + ".apk");
                    // The canonical path must lie under the download folder; a game name
                    // containing "../" that resolves outside it throws IOException, which is
                    // caught below and reported as MSG_ERROR.
                    if (!isInsideDirectory(target, dirs)) {
                        throw new IOException("invalid file name");
                    }
                    apkFile = target;
                    // mkdirs makes a folder at the target path, or fails if a file is there;
                    // either way exists is then true, delete removes it, and createNewFile leaves
                    // an empty file to write into.
                    apkFile.mkdirs();
                    if (apkFile != null && apkFile.exists()) {
                        apkFile.delete();
                    }
                    apkFile.createNewFile();

                    BufferedInputStream bis = new BufferedInputStream(stream);
                    fileOutputStream = new FileOutputStream(apkFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

                    long total = 0;
                    int readSize = 0;
                    // Reads up to 1 MiB per call.
                    byte[] b = new byte[1024 * 1024];

                    Message msg1;
                    double i;
                    int percent;

                    // Resets the stored percent to 0 and sends a first progress message so the
                    // notification gets its title before any bytes arrive.
                    ApkDownloadService.progressMap.put(notificationId, 0);
                    msg1 = ApkDownloadService.handler.obtainMessage(ApkDownloadService.MSG_PROGRESS, Integer.valueOf(0));
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("name", gameName);
                    msg1.setData(bundle1);
                    msg1.arg1 = notificationId;
                    ApkDownloadService.handler.sendMessage(msg1);

                    while ((readSize = bis.read(b)) != -1) {
                        // Checked after a read and before the write, so the chunk just read is
                        // dropped.
                        if(ApkDownloadService.isCancelled){
                            break;
                        }
                        bos.write(b, 0, readSize);//把未读完的输入流内容写到输出流中
                        total += readSize;
                        i = total;
                        // For example, length 10,000,000 and total 2,500,000 give 25.
                        percent = (int) ((i / length) * 100);

                        // A message is sent only when the percent is at least 2 points above the
                        // last one stored: stored 24 and now 25 sends nothing, 26 sends one, so
                        // there are about 50 messages per download.
                        if (percent - ApkDownloadService.progressMap.get(notificationId) >= 2) { // 如果下载量大于2%,那么更新UI
                            ApkDownloadService.progressMap.put(notificationId, percent);
                            msg1 = ApkDownloadService.handler.obtainMessage(ApkDownloadService.MSG_PROGRESS, Integer.valueOf(percent));
                            Bundle bundle = new Bundle();
                            bundle.putString("name", gameName);
                            msg1.setData(bundle);
                            msg1.arg1 = notificationId;
                            ApkDownloadService.handler.sendMessage(msg1);

                        }

                    }
                    // Streams are closed only on this path; the catch blocks delete the file but
                    // do not close them.
                    bos.flush();
                    bos.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    stream.close();
                    bis.close();
                }
                // A cancelled download sends no message, so its map entries and notification stay
                // in place.
                if(!ApkDownloadService.isCancelled){
                    Message msg2 = ApkDownloadService.handler.obtainMessage(ApkDownloadService.MSG_COMPLETE, apkFile);
                    msg2.arg1 = notificationId; //标记下载的ID
                    Bundle bundle = new Bundle();
                    bundle.putString("name", gameName);
                    msg2.setData(bundle);
                    ApkDownloadService.handler.sendMessage(msg2);
                }
                else{
                    apkFile.delete();
                    //清理操作
                }
            }
        } catch (ClientProtocolException e) {
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete(); //因为下载出错误,所以不要这个APK
            }
            Message msg3 = ApkDownloadService.handler.obtainMessage(ApkDownloadService.MSG_ERROR, "网络异常,请检查网络");
            msg3.arg1 = notificationId; //标记下载的ID
            Bundle bundle = new Bundle();
            bundle.putString("name", gameName);
            msg3.setData(bundle);
            ApkDownloadService.handler.sendMessage(msg3);

        } catch (IOException e) {
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete(); //因为下载出错误,所以不要这个APK
            }
            Message msg4 = ApkDownloadService.handler.obtainMessage(ApkDownloadService.MSG_ERROR, "网络异常,请检查网络");
            msg4.arg1 = notificationId; //标记下载的ID
            Bundle bundle = new Bundle();
            bundle.putString("name", gameName);
            msg4.setData(bundle);
            ApkDownloadService.handler.sendMessage(msg4);
        } catch (Exception e) {
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete(); //因为下载出错误,所以不要这个APK
            }
            Message msg5 = ApkDownloadService.handler.obtainMessage(ApkDownloadService.MSG_ERROR, "网络异常,请检查网络");
            msg5.arg1 = notificationId;
            Bundle bundle = new Bundle();
            bundle.putString("name", gameName);
            msg5.setData(bundle);
            ApkDownloadService.handler.sendMessage(msg5);
        }


    }

    /**
     * Adding the separator stops a sibling such as "download2" from matching the prefix
     * "download".
     */
    private static boolean isInsideDirectory(File file, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

}
