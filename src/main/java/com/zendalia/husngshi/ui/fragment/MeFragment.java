/*
 * Shows the account page, switching between a logged-out and a logged-in layout and opening the
 * other account pages. onCreateView inflates the view once and reuses it. initViews picks the
 * login entry from AppConfig.loginType, registers a broadcast receiver and restores the saved
 * login state. That state comes from the login_token and user_phone_num preferences, which
 * onLoginSuccess writes and logout clears. Two sources report a login: a broadcast with the
 * PACKAGE_NAME action, and LoginHandler messages posted by LoginManager. Both update the same
 * layout fields, so initViews must find those fields before either can arrive.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtatec.account.sdk.GioneeAccount;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.daystats.DayStatisticsProcessor;
import com.zendalia.husngshi.content.updata.AppUpdateManager;
import com.zendalia.husngshi.mode.LoginErrorBean;
import com.zendalia.husngshi.mode.LoginSuccessBean;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.view.CustomScrollView;
import com.zendalia.husngshi.ui.view.dialog.AboutDialog;
import com.zendalia.husngshi.ui.view.dialog.LoginHintDialog;
import com.zendalia.husngshi.util.AppConfig;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.LoginManager;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.SaveUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, SaveUtils.OnSaveListener {

    // 我的页面的view
    private CustomScrollView contentView;

    /**
     * Values of Message.what that LoginHandler switches on. The failure and success messages carry
     * a JSON string in obj, and a timeout carries an error code in arg1. Values 4 and 5 reach the
     * default branch and do nothing.
     */
    public static final int MSG_LOGIN_FAILED = 0;//登录失败
    public static final int MSG_LOGIN_SUCCESS = 1;//登录成功
    public static final int MSG_NETWORK_ERROR = 2;//网络异常
    public static final int MSG_LOGIN_TIMEOUT = 3;
    public static final int MSG_RESERVED_4 = 4;
    public static final int MSG_RESERVED_5 = 5;
    private LoginHandler loginHandler;

    private LoginReceiver loginReceiver;
    /**
     * Stops registerLoginReceiver from registering twice and stops onDestroy from unregistering a
     * receiver that was never registered. It is set back to false after unregistering.
     */
    private boolean receiverRegistered = false;
    /**
     * Used as the broadcast action that LoginReceiver filters on, not to look up a package.
     */
    public static final String PACKAGE_NAME = "com.zendalia.husngshi.ui.fragment";

    // 成功登陆页面的头像
    private ImageView headIcon;
    // 登陆
    private TextView loginButton;

    private TextView userPhoneText;
    // 登陆注册
    private RelativeLayout loginLayout;
    // 注册
    private TextView registerButton;
    // 退出登陆
    private RelativeLayout exitLoginLayout;
    // 其他登陆
    private TextView otherLoginButton;

    // 未登录页面布局
    private LinearLayout noLoginLayout;
    // 登陆成功布局
    private LinearLayout successLoginLayout;
    // 我的卡组
    private RelativeLayout myCardGroupLayout;
    // 我的收藏
    private RelativeLayout myCollectLayout;
    // 检查版本更新
    private RelativeLayout checkUpdateLayout;
    // 意见反馈
    private RelativeLayout ideaFeedbackLayout;
    // 关于盒子
    private RelativeLayout aboutBoxLayout;
    // 线
    private View lineView;
    /**
     * The view is inflated once per fragment instance. Later calls detach the cached view from its
     * old parent first, because a view can have only one parent. If inflation itself throws,
     * contentView stays null, a bare TextView is returned, and the next call tries again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            if (null == contentView) {
                contentView = (CustomScrollView) View.inflate(
                        MyApplication.getAppContext(), R.layout.fragment_me_layout, null);
                initViews();
                initListeners();
            } else {
                ResourceUtils.removeFromParent(contentView);
            }
        } catch (Exception e) {
            return new TextView(MyApplication.getAppContext());
        }
        return contentView;
    }

    /**
     * Finds every view, sets the login entry by type, then registers the receiver and restores the
     * saved state. The last two steps use the fields found above, so they must stay at the end.
     */
    private void initViews() {
        //用于回调接受的登陆
        loginHandler =new LoginHandler(this);
        // 头像
        headIcon = (ImageView) contentView.findViewById(R.id.iv_head_icon);
        // 未登录页面布局
        noLoginLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_no_login_layout);

        // 已登录页面布局
        successLoginLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_success_login);
        //用户电话号码
        userPhoneText = (TextView) contentView.findViewById(R.id.tv_user_phone_number);

        // 登陆
        loginButton = (TextView) contentView.findViewById(R.id.tv_login_button);
        // 注册
        registerButton = (TextView) contentView
                .findViewById(R.id.tv_register_button);
        //其他登陆
        otherLoginButton = (TextView)contentView.findViewById(R.id.tv_other_login);
        // 我的卡组
        myCardGroupLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_my_card_group);
        // 我的收藏
        myCollectLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_my_collect);
        // 检查版本更新
        checkUpdateLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_check_updata);
        // 意见反馈
        ideaFeedbackLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_idea_feedback);
        // 关于盒子
        aboutBoxLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_about_box);
        //退出登录
        exitLoginLayout = (RelativeLayout) contentView.findViewById(R.id.rl_exit_login);
        // The logout row and its divider start hidden and are shown only once a login is known.
        exitLoginLayout.setVisibility(View.GONE);

        loginLayout=(RelativeLayout)contentView.findViewById(R.id.rl_login_layout);
        lineView=contentView.findViewById(R.id.v_line);
        lineView.setVisibility(View.GONE);
        //根据登录方式显示登录入口
        if(Integer.valueOf(AppConfig.loginType)==0){
            loginLayout.setVisibility(View.GONE);
        }else if(Integer.valueOf(AppConfig.loginType)==1){
            otherLoginButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
        }else if(Integer.valueOf(AppConfig.loginType)==2){
            otherLoginButton.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
        }
        registerLoginReceiver();
        refreshLoginState();
    }

    private void initListeners() {
        // 登陆按钮
        loginButton.setOnClickListener(this);
        // 注册按钮
        registerButton.setOnClickListener(this);
        //其他登陆
        otherLoginButton.setOnClickListener(this);
        // 我的卡组
        myCardGroupLayout.setOnClickListener(this);
        // 我的收藏
        myCollectLayout.setOnClickListener(this);
        // 检查版本更新
        checkUpdateLayout.setOnClickListener(this);
        // 意见反馈
        ideaFeedbackLayout.setOnClickListener(this);
        // 关于盒子
        aboutBoxLayout.setOnClickListener(this);
        // 退出登陆
        exitLoginLayout.setOnClickListener(this);
    }

    /**
     * One Intent to ReplacFragmentActivity is built for every click and passed to the handler. The
     * page-opening handlers set the postion extra to pick the page: 11 login, 14 register, 15 card
     * groups, 16 collection, 17 feedback. Update, about and logout ignore the intent. Clicks that
     * come while no activity is attached are dropped.
     */
    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, ReplacFragmentActivity.class);
        switch (v.getId()) {
            case R.id.tv_login_button:
                // 去登陆
                startLogin(activity, intent);
                break;
            case R.id.tv_other_login:
                // 去登陆
                loginWithOther(activity, intent);
                break;
            case R.id.tv_register_button:
                // 去注册
                startRegister(activity, intent);
                break;
            case R.id.rl_my_card_group:
                // 我的卡组
                openMyCardGroup(activity, intent);
                break;
            case R.id.rl_my_collect:
                // 我的收藏
                openMyCollect(activity, intent);
                break;
            case R.id.rl_check_updata:
                // 检查版本更新
                checkUpdate(activity, intent);
                break;
            case R.id.rl_idea_feedback:
                // 意见反馈
                openIdeaFeedback(activity, intent);
                break;
            case R.id.rl_about_box:
                // 关于盒子
                showAboutDialog(activity, intent);
                break;
            case R.id.rl_exit_login:
                // 退出登陆
                logout();
                break;
            default:
                break;

        }
    }

    // 根据已保存的登录信息显示登录状态
    private void refreshLoginState() {
        // The user counts as logged in only when both values are non-empty; otherwise nothing
        // changes and the layout stays as inflated. For example, after logout removes the token,
        // the saved phone number alone is not enough.
        String loginToken = PrefsUtils.getString("login_token", "");
        String phoneNum = PrefsUtils.getString("user_phone_num", "");
        if (!TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(phoneNum)) {
            exitLoginLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            headIcon.setImageResource(R.drawable.success_login_head_icon);
            successLoginLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            userPhoneText.setText("账号 : " + PrefsUtils.getString("user_phone_num", ""));
            userPhoneText.setVisibility(View.VISIBLE);
        }
    }

    // 其他登陆
    public void loginWithOther(Activity activity, Intent intent) {
        // 登录
        otherLoginButton.setText("正在登录...");
        // LoginManager reports back by posting MSG_* messages to loginHandler. The failure,
        // network-error and timeout messages put the button text back. An exception thrown by the
        // call itself is only logged.
        try{
            LoginManager.getInstance().login(loginHandler);
        }catch (Exception e){
            Logger.getLogger("MeFragment").error("我的登录异常");
        }
    }
    // 跳转登陆
    private void startLogin(Activity activity, Intent intent) {
        if (activity != null) {
            intent.putExtra("postion", 11);
            activity.startActivity(intent);
            // The fade pair replaces the default transition for the launch just started, so it has
            // to follow startActivity.
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    // 跳转注册

    private void startRegister(Activity activity, Intent intent) {
        if (activity != null) {
            intent.putExtra("postion", 14);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    // 检查版本更新
    private void checkUpdate(Activity activity, Intent intent) {
        AppUpdateManager.getInstance().checkManualUpdate();
    }
    // 意见反馈
    private void openIdeaFeedback(Activity activity, Intent intent) {
        // No null check is needed here, because onClick has already returned when the activity is
        // null.
        intent.putExtra("postion", 17);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    // 关于盒子
    private void showAboutDialog(Activity activity, Intent intent) {
        if (activity != null) {
            AboutDialog aboutDialog = new AboutDialog(activity);
            aboutDialog.show();
        }
    }

    // 我的收藏
    private void openMyCollect(Activity activity, Intent intent) {
        intent.putExtra("postion", 16);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    // 我的卡组
    private void openMyCardGroup(Activity activity, Intent intent) {
        intent.putExtra("postion", 15);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Holds the fragment weakly, so a receiver still registered on the application context does
     * not keep a destroyed fragment alive. Any broadcast with the PACKAGE_NAME action is treated
     * as a finished login. It shows the toast and the logged-in layout, with the phone number read
     * from preferences.
     */
    static class LoginReceiver extends BroadcastReceiver{
        WeakReference<MeFragment> fragmentRef;
        public  LoginReceiver(MeFragment fragment){

            fragmentRef =new WeakReference<MeFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), PACKAGE_NAME)) {
                MeFragment thiz =fragmentRef.get();
                if(thiz!=null){
                    ToastUtils.show(MyApplication.getAppContext(),"登录成功");
                    thiz.exitLoginLayout.setVisibility(View.VISIBLE);
                    thiz.lineView.setVisibility(View.VISIBLE);
                    thiz.headIcon.setImageResource(R.drawable.success_login_head_icon);
                    thiz.successLoginLayout.setVisibility(View.VISIBLE);
                    thiz.noLoginLayout.setVisibility(View.GONE);
                    thiz.userPhoneText.setText("账号 : "+ PrefsUtils.getString("user_phone_num", ""));
                    thiz.userPhoneText.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    private void registerLoginReceiver() {
        // Only login type 2 sets up the account SDK before login. A failure there is logged and
        // does not stop the receiver registration below.
        if(Integer.valueOf(AppConfig.loginType)!=1){
            if(Integer.valueOf(AppConfig.loginType)==2){
                try{
                    LoginManager.getInstance().initAccount();
                }catch (Exception e){
                    Logger.getLogger("MeFragment").error("初始化金立登录异常");
                }
            }
        }
        // The receiver is registered on the application context with no handler, so onReceive runs
        // on the main thread and may change views.
        if (!receiverRegistered) {
            loginReceiver=new LoginReceiver(this);
            MyApplication.getAppContext().registerReceiver(loginReceiver, new IntentFilter(PACKAGE_NAME));
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        // The application context outlives this instance, so its receiver goes with it.
        if (receiverRegistered) {
            MyApplication.getAppContext().unregisterReceiver(loginReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    // 退出登陆
    private void logout() {
        // Only the token is removed and the phone number stays saved. refreshLoginState needs
        // both, so the next freshly inflated view starts logged out. The login buttons keep the
        // visibility initViews gave them.
        exitLoginLayout.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        successLoginLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.VISIBLE);
        PrefsUtils.remove("login_token");
        headIcon.setImageResource(R.drawable.head_icon);
    }
    /*
     * 登录消息
     */
    public static class LoginHandler extends Handler {


        /**
         * The weak reference lets the fragment be collected while a login message is still queued.
         * Messages that arrive after that are dropped.
         */
        WeakReference<MeFragment> fragmentRef;
        public  LoginHandler(MeFragment fragment){

            fragmentRef =new WeakReference<MeFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            MeFragment thiz =fragmentRef.get();
            switch (msg.what) {
                case MSG_LOGIN_FAILED:
                    if(thiz!=null) {
                        // msg.obj must be a String here; onLoginError and onLoginSuccess parse it
                        // as JSON.
                        thiz.onLoginError((String) msg.obj);
                    }
                    break;
                case MSG_LOGIN_SUCCESS:
                    if(thiz!=null) {
                        thiz.onLoginSuccess((String)msg.obj);
                    }
                    break;
                case MSG_NETWORK_ERROR:
                    if (thiz != null && thiz.otherLoginButton != null) {
                        thiz.otherLoginButton.setText("登录  / 注册");
                        ToastUtils.show(MyApplication.getAppContext(), "网络异常,请稍后再试");
                    }
                    break;
                case MSG_LOGIN_TIMEOUT: {
                    if (thiz != null) {
                        if (thiz.otherLoginButton != null) {
                            thiz.otherLoginButton.setText("登录  / 注册");
                        }
                        // Only when the code equals the SDK's version-not-supported error does it
                        // show the hint dialog and run the statistics processor. Other timeout
                        // codes only reset the button.
                        if (msg.arg1 == GioneeAccount.ERROR_VERSION_NOT_SUPPORT) {
                            thiz.showLoginHintDialog();

                            DayStatisticsProcessor mDsp = new DayStatisticsProcessor(MyApplication.getAppContext(), 5);
                            mDsp.execute();
                        }
                    }
                }
                    break;

                default:
                    break;
            }
        }

    }
    //登录成功回调
    protected void onLoginSuccess(String result) {
        // Gson returns null for a null or empty string. A null bean leaves the views untouched and
        // shows no toast.
        Gson gson=new Gson();
        LoginSuccessBean loginSuccessBean=gson.fromJson(result, LoginSuccessBean.class);
        if(loginSuccessBean!=null){
            HashMap<String,String>info= loginSuccessBean.getInfo();
            String loginToken="";
            // The loop keeps the value of whichever key the map iterates last, so with a single
            // entry the token is that entry's value.
            for(String key:info.keySet()){
                loginToken =info.get(key);
            }
            if (!TextUtils.isEmpty(loginToken)) {
                try {
                    // The token is stored URL-encoded, so a b+c is saved as a+b%2Bc. UTF-8 is
                    // always supported, so the catch is not expected to run; if it did, the raw
                    // token would be saved after trimming.
                    loginToken = URLEncoder.encode(loginToken, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PrefsUtils.putString("login_token",loginToken.trim());
            }
            ToastUtils.show(MyApplication.getAppContext(),"登录成功");
            successLoginLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            exitLoginLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            headIcon.setImageResource(R.drawable.head_icon);
            // This callback does not write user_phone_num, so the number shown is whatever was
            // saved before.
            userPhoneText.setText("账号 : " + PrefsUtils.getString("user_phone_num", ""));
            userPhoneText.setVisibility(View.VISIBLE);
        }
    }
    //登录失败回调
    protected void onLoginError(String result) {
        Gson gson=new Gson();
        LoginErrorBean errorBean=gson.fromJson(result, LoginErrorBean.class);
        // The button text is reset even when the error JSON parses to null, so the user can try
        // again.
        if (otherLoginButton != null) {
            otherLoginButton.setText("登录  / 注册");
        }
        if(errorBean!=null){
            ToastUtils.show(MyApplication.getAppContext(),"登录失败:"+errorBean.getInfo()+",请重新登录");
        }
    }

    public void showLoginHintDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The dialog needs a live activity, so nothing is shown once the fragment is detached.
            // Its save listener is tied to this fragment and dialog.
            LoginHintDialog hintDialog = new LoginHintDialog(activity);
            hintDialog.setListener(new MeQrCodeSaveListener(this , hintDialog));
            hintDialog.show();
        }
    }
    /**
     * 打开微信
     */
    @Override
    public void openWeChat() {
        // Launches the messaging app's launcher activity by explicit component in a new task. If
        // that app is not installed, startActivity throws, and the error becomes a toast and a log
        // line.
        Activity activity= getActivity();
        if(activity!=null){
            try {
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                activity.startActivity(intent);
            }catch (Exception e){
                ToastUtils.show(MyApplication.getAppContext(),"请安装微信客户端");
                Logger.getLogger("MeFragment").error("捕捉错误,没有微信");
            }
        }

    }
}
