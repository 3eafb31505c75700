/*
 * Runs update checks and shows the dialogs that follow them. checkAutoUpdate and checkManualUpdate
 * both go through requestUpdate, which runs an UpdateProcessor with an UpdateResultCallback. The
 * callback stores the result on this manager and posts a message code (0, 1, 3 or 4) to handler.
 * UpdateHandler then shows the update dialog, the no-update dialog or a toast over the top
 * activity of ActivityStack. Preferences hold the time of the last answered check and the
 * forced-update flag, and both are read on each check and each dialog.
 */
package com.zendalia.husngshi.content.updata;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.zendalia.husngshi.ActivityStack;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.config.local.ConfigStore;
import com.zendalia.husngshi.content.net.request.RequestExecutor;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.zendalia.husngshi.ui.view.dialog.UpdataDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

public class AppUpdateManager {

    /**
     * 应用程序上下文
     */
    Context context;
    /**
     * 升级信息
     */
    HjAppUpdateInfo updateInfo;
    /**
     * 提示升级对话框
     */
    UpdataDialog updateDialog;
    /**
     * Lazy singleton built on the first getInstance call.
     */
    private static AppUpdateManager instance = null;
    /**
     * Rebuilt whenever the target activity differs from the one it was made for.
     */
    private UpdataDialog checkDialog; //无更新时的提示框
    private UpdataDialog autoDialog;
    /**
     * Defaults to UpdateHandler; after setHandler, result messages go to the replacement and
     * UpdateHandler no longer shows any dialogs.
     */
    Handler handler;
    private RequestExecutor requester;
    /**
     * 是否为自动检查状态
     */
    boolean isAutoCheck = true;

    private AppUpdateManager() {
        context = MyApplication.getAppContext();
        // Uses the looper of the thread that first calls getInstance.
        handler = new UpdateHandler(Looper.myLooper(), this);
        if (requester == null) {
            // One RequestExecutor is shared by every processor that requestUpdate creates.
            requester = new RequestExecutor(context);
        }
    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    /**
     * 设置消息处理器
     *
     * @param handler
     */
    public void setHandler(Handler handler) {

        this.handler = handler;

    }

    /**
     * 是否需要去自检更新
     *
     * @return 需要更新为true，否则为false
     */
    private boolean shouldUpdate() {
        // Only whether checkInterval is above zero matters here, not its size.
        long checkInterval = new ConfigStore(context).getCheckInterval();

        // -1 when the flag was never stored; 1 forces a check on every call.
        int isCompelUpdate = PrefsUtils.getInt("is_compel_update", -1);
        // Checks once per calendar day: a last check at 23:00 yesterday and a call at 00:10 today
        // are different days, so a request is sent; the default last time of 0 makes the first run
        // check whenever checkInterval is positive.
        if (isCompelUpdate == 1 || (checkInterval > 0 && !ResourceUtils.isSameDay(new Date(
                System.currentTimeMillis()), new Date(getLastRequestTime())))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 自检升级
     */
    public void checkAutoUpdate() {
        // When shouldUpdate is false, no request is made.
        if (shouldUpdate()) {
            requestUpdate(UpdateProcessor.TYPE_AUTO);
        }
    }

    /**
     * 手动检查更新
     */
    public void checkManualUpdate() {
        requestUpdate(UpdateProcessor.TYPE_MANUAL);
    }

    /**
     * 发送请求
     *
     * @param type
     */
    private void requestUpdate(String type) {
        // A new processor is made per call, and the callback keeps the type so the result is
        // routed as manual or auto.
        UpdateProcessor processor = new UpdateProcessor(context, type, new UpdateResultCallback(
                this, type));
        processor.setExecutor(requester);
        processor.execute();
    }

    /**
     * 向主线程发送更新消息
     *
     * @param info
     * @param checkType
     */
    final void sendResult(HjAppUpdateInfo info, String checkType) {
        // Manual results post code 0 and auto results post code 1; a null info or any other type
        // posts nothing.
        if (info != null && TextUtils.equals(UpdateProcessor.TYPE_MANUAL, checkType)) {
            Message message = handler.obtainMessage(0, info);
            handler.sendMessage(message);

        } else if (info != null && TextUtils.equals(UpdateProcessor.TYPE_AUTO, checkType)) {
            Message message = handler.obtainMessage(1, info);
            handler.sendMessage(message);
        }
    }

    /**
     * Called only when the server answered, not on failure, so a failed auto check is tried again
     * on the next call.
     */
    final void saveRequestTime() {
        PrefsUtils.putLong("lastrequestupdata", System.currentTimeMillis());
    }

    private long getLastRequestTime() {
        return PrefsUtils.getLong("lastrequestupdata", 0L);
    }

    /**
     * 升级弹出的Dialog
     *
     * @param activity
     * @param updateInfo
     * @param isAutoCheck
     */

    public void showUpdateDialog(Activity activity, HjAppUpdateInfo updateInfo,
                                 boolean isAutoCheck) {

        // A missing or finishing activity shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            // 对话框属于创建它的Activity，换了Activity就重新创建
            if (updateDialog == null || updateDialog.getOwnerActivity() != activity) {
                updateDialog = new UpdataDialog(activity, isAutoCheck);
                updateDialog.setOwnerActivity(activity);
            }
            // In forced mode the cancel button is labelled as exiting the app and the dialog
            // cannot be cancelled.
            int isCompelUpdate = PrefsUtils.getInt("is_compel_update", -1);
            if (isCompelUpdate == 1) {
                updateDialog.setButtonTextNo("退出应用");
                updateDialog.setButtonTextYes("立即更新");
                updateDialog.setCancelable(false);
            }
            // When isAutoCheck is false this method builds nothing and shows nothing.
            if (isAutoCheck) {
                HjAppUpdateInfo.UpdateItem item = updateInfo.getList();

                TextView textView = updateDialog.getmTextViewMessage();

                // Cleared first because a reused dialog still holds the previous text.
                textView.setText("");
                String upgradeInfoTxt = item.getNew_features();
                // Empty feature text shows the no-update dialog instead.
                if (TextUtils.isEmpty(upgradeInfoTxt)) {
                    showNoUpdateDialog(activity);
                    return;
                }

                // Splits on the full-width full stop and numbers each part: "A。B。" gives "1.A" and
                // "2.B", since split drops trailing empty strings.
                String[] contents = upgradeInfoTxt.split("。");

                for (int i = 0; i < contents.length; i++) {
                    textView.append((i + 1) + "." + contents[i] + "\n");
                }

                // The forced flag becomes the listener action: 1 exits the app, 0 dismisses, and
                // -1 when unset does nothing.
                updateDialog.cancle(new CancelClickListener(this, isCompelUpdate));
                updateDialog.confirm1(new ConfirmClickListener(this, updateInfo));
                updateDialog.show();
            }

        } catch (Exception e) {
            // Any failure while building the dialog is only printed.
            e.printStackTrace();
        }

    }

    public void showNoUpdateDialog(Activity activity) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (checkDialog == null || checkDialog.getOwnerActivity() != activity) {
                checkDialog = new UpdataDialog(activity, false);
                checkDialog.setOwnerActivity(activity);
            }
            checkDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 消息处理器
     */

    static class UpdateHandler extends Handler {
        /**
         * Held weakly; once the manager is collected, dialog codes are ignored.
         */
        WeakReference<AppUpdateManager> managerRef;

        public UpdateHandler(Looper looper, AppUpdateManager manager) {
            super(looper);

            managerRef = new WeakReference<AppUpdateManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppUpdateManager appUpdateManager = managerRef.get();
            if (msg != null) {
                switch (msg.what) {
                    // Codes 0 and 1 are handled the same way; both show the update dialog on the
                    // top activity.
                    case 0: // 手动升级
                        if (appUpdateManager != null) {

                            HjAppUpdateInfo updateInfo = (HjAppUpdateInfo) msg.obj;
                            appUpdateManager.showUpdateDialog(ActivityStack.getInstance().peekTopActivity(),
                                    updateInfo, appUpdateManager.isAutoCheck);
                        }
                        break;
                    case 1: // 自检查
                        if (appUpdateManager != null) {
                            HjAppUpdateInfo updateInfoCheck = (HjAppUpdateInfo) msg.obj;
                            appUpdateManager.showUpdateDialog(
                                    ActivityStack.getInstance().peekTopActivity(), updateInfoCheck,
                                    appUpdateManager.isAutoCheck);
                        }
                        break;
                    // Shows a fixed network-error text and ignores msg.obj.
                    case 3:// 网络异常

                        ToastUtils.show(MyApplication.getAppContext(), "网络异常,请检查网络");
                        break;
                    // Sent only by a manual check that found no update.
                    case 4:
                        // 显示已经是最新版本的提示
                        if (appUpdateManager != null) {
                            appUpdateManager.showNoUpdateDialog(ActivityStack.getInstance()
                                    .peekTopActivity());
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }


}
