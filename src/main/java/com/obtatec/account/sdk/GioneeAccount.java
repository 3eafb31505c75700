/*
 * Routes every account request either to the external account app named by
 * GIONEE_ACCOUTN_PACKAGE_NAME or to the SDK's own local store, chosen by isAmigoAccountSupport. In
 * the first case it reads the app's content providers and launches its activities; in the second
 * it uses GNAccountSDKApplication, DaoFactory and the Local* tasks. Interactive flows start
 * AssistActivity with a TASK code and park the caller's listener in the static
 * GioneeAccountBaseListenerMap under that same code. onActivityResult later finds the listener by
 * requestCode and either calls it or starts a token task. Shared static state (mContext from
 * getInstance, the listener map, and mAppId, stored before a launch so onActivityResult can pass
 * it on) means getInstance must run before any instance method.
 */
package com.obtatec.account.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.utils.AccountUtil;
import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.listener.BaiduPCSListener;
import com.obtatec.account.sdk.listener.BindPhoneListener;
import com.obtatec.account.sdk.listener.ChangeBindedAmigoAccountInfoListener;
import com.obtatec.account.sdk.listener.ChangeMobileListener;
import com.obtatec.account.sdk.listener.GetAmigoAccountInfoListener;
import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.listener.GetUserProfileListener;
import com.obtatec.account.sdk.listener.GioneeAccountBaseListener;
import com.obtatec.account.sdk.listener.GioneeTokenListener;
import com.obtatec.account.sdk.listener.IsLoginedListener;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.listener.LoginStatusListener;
import com.obtatec.account.sdk.listener.RefreshGvcListener;
import com.obtatec.account.sdk.listener.ResultListener;
import com.obtatec.account.sdk.listener.SetUserProfileListener;
import com.obtatec.account.sdk.listener.SinaWeiboListener;
import com.obtatec.account.sdk.listener.verifyListener;
import com.obtatec.account.sdk.receiver.GNAccountChangePhoneReceiver;
import com.obtatec.account.sdk.receiver.GNAccountReceiver;
import com.obtatec.account.sdk.task.CallLoginTask;
import com.obtatec.account.sdk.task.GetBaiduPCSAccessTokenTask;
import com.obtatec.account.sdk.task.GetBiInfoLocalTask;
import com.obtatec.account.sdk.task.GetBiInfoTask;
import com.obtatec.account.sdk.task.GetGioneeTokenByUidTask;
import com.obtatec.account.sdk.task.GetGioneeTokenLimitSucessTask;
import com.obtatec.account.sdk.task.GetGioneeTokenTask;
import com.obtatec.account.sdk.task.GetGioneeTokenTask2;
import com.obtatec.account.sdk.task.GetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.task.GetLoginInfoTask;
import com.obtatec.account.sdk.task.GetMainLoginInfoTask;
import com.obtatec.account.sdk.task.GetSinaWeiboAccessTokenTask;
import com.obtatec.account.sdk.task.GetUserIdTask;
import com.obtatec.account.sdk.task.GetUserProfileTask;
import com.obtatec.account.sdk.task.IsAccountLoginByAppidLocalTask;
import com.obtatec.account.sdk.task.IsAccountLoginByAppidTask;
import com.obtatec.account.sdk.task.LocalGetGioneeTokenTask2;
import com.obtatec.account.sdk.task.LocalGetGioneeTokenTask3;
import com.obtatec.account.sdk.task.LocalGetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.task.LocalGetUserProfileTask;
import com.obtatec.account.sdk.task.LocalSetUserProfileTask;
import com.obtatec.account.sdk.task.RefreshGvcTask;
import com.obtatec.account.sdk.task.SetUserProfileTask;
import com.obtatec.account.sdk.utils.GioneeUtil;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.vo.Email;
import com.obtatec.account.sdk.vo.LoginInfo;
import com.obtatec.account.sdk.vo.Md;
import com.obtatec.account.sdk.vo.Phone;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GioneeAccount {

	/**
	 * Success value for resultCode. -1 is the value of Activity.RESULT_OK, so an activity
	 * finishing with RESULT_OK counts as success. The login and bind branches of onActivityResult
	 * also accept BIND_MOBILE_SUCCESS (411).
	 */
	private static final int Success = -1;
	
	/**
	 * Request codes. Each is sent to AssistActivity as the TASK extra and is also the key of the
	 * waiting listener in GioneeAccountBaseListenerMap. onActivityResult receives the same number
	 * back as requestCode and looks the listener up with it. Two flows that share a code overwrite
	 * each other's listener.
	 */
	public static final int VERIFY = 103;
	public static final int START_LOGIN = 102;
	public static final int BIND_MOBILE = 101;
	public static final int CHANGE_MOBILE_RECEIVER = 104;
	public static final int GET_TOKEN = 105;
	public static final int SET_USER_PROFILE = 204;
	/**
	 * Boolean extra key. login(Context, String, LoginResultListener) sets it to true on the
	 * not-logged-in GET_TOKEN path.
	 */
	public static final String LOGIN_GN_ACCOUNT = "LOGIN_GN_ACCOUNT"; 
		
	/**
	 * LOGIN, AUTO_LOGIN and LOGIN_OUT are written under TASK_ID in the Bundle sent to the account
	 * app's BussinessActivity. callPhoneLoginTask sends LOGIN, callPhoneAutoLoginTask sends
	 * AUTO_LOGIN and the logout methods send LOGIN_OUT.
	 */
	private static final int LOGIN = 1;
	/**
	 * Activity suffixes are appended to the package name for setClassName. For example,
	 * GIONEE_ACCOUTN_PACKAGE_NAME + ".activity.AuthenticationActivity" gives the full class name
	 * inside that package.
	 */
	private static final String AUTHENTICATE_ACTIVITY_NAME = ".activity.AuthenticationActivity";
	
	private static final String BUSSINESSACTIVITY_ACTIVITY_NAME = ".activity.BussinessActivity";
	
	/**
	 * TASK_ID, PT, TN, U and PK are Bundle keys read by the launched BussinessActivity. TN is
	 * public because AssistActivity intents built by loginByTn also use it.
	 */
	private static final String TASK_ID = "task_id";
	private final static String PT = "pt";
	public final static String TN = "tn";
    /**
     * Provider URIs of the account app. accountStatus is read here for its status, username,
     * emailname and userid columns, accountStatusByUid for a value column holding JSON, and
     * fingerPrintStatus for an integer binding flag.
     */
    private static final String GIONEE_ACCOUTN_STATUES_URI = "content://com.obtatec.account/accountStatus";
    private static final String GIONEE_ACCOUTN_STATUES_BY_UID_URI = "content://com.obtatec.account/accountStatusByUid";
    private static final String GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI = "content://com.obtatec.account/fingerPrintStatus";
	
    /**
     * Component whose meta-data entry named by SDK_VERSION holds the version string that
     * getSDKVersion returns.
     */
    protected static final String COM_GIONEE_ACCOUNT_SDK_ACTIVITY_ASSIST_ACTIVITY = "com.obtatec.account.sdk.activity.AssistActivity";	
    protected static final String SDK_VERSION = "version";
	
	public static final String GIONEE_ACCOUTN_PACKAGE_NAME = "com.obtatec.account";
	/**
	 * Static, and replaced on every getInstance call, so all instance methods use the Context
	 * passed most recently, whatever Context argument they take themselves.
	 */
	public static Context mContext;
	
	public static final String LOGIN_ACTIVITY_NAME = ".activity.LoginActivity";
	public static final String LOGINING_ACTIVITY_NAME = ".activity.LoginingActivity";
	public static final String LOGIN_ACTIVITY_ACTION = "com.obtatec.account.loginactivity";
	public static final String CHANG_ACCOUNT_ACTIVITY_NAME_NEW = ".activity.AccountChangeActivity";
	
	public static final String SDK_AUTHENTICATE_ACTIVITY_NAME = ".sdk.core.activity.SDKAuthorizationActivity";
	public static final String SDK_CHANG_ACCOUNT_ACTIVITY_NAME_NEW = ".sdk.core.activity.SDKAccountChangeActivity";
	public static final String SDK_LOGIN_ACTIVITY_NAME = ".sdk.core.activity.SDKLoginActivity";
	
	public static final int GET_USER_PROFILE = 201;
	public static final int BIND_MOBILE_GUP = 202;
	public static final int BIND_MOBILE_SUP = 203;
	public static final int LOGIN_GUP = 205;
	public static final int LOGIN_SUP = 206;
	/**
	 * UID and USER_NAME equal the JSON keys that verify and verifyForSP write into the ACCOUNT
	 * extra.
	 */
	public static final String UID = "user_id";
	public static final String USER_NAME = "ul_pri_displayname";
	public static final int GET_TOKEN_BY_UID = 207;
	public static final int BIND_MOBILE_GT = 208;
	public static final int GET_TOKEN_AUTHORIZATION_UNLOGIN = 209;
	public static final int GET_TOKEN_AUTHORIZATION_LOGIN = 210;
	
	public static final String ACCOUNT = "account";
	public static final String HOST = "host";
	public static final String APPID = "app_id";
	public static final String IS_SHOWREGISTER = "isShowRegister";
	public static final String TASK = "task";
	private static final String PK = "pk";
	public static final String PLAYER_ID = "pid";
	public static final String PLAYER_NICKNAME = "player_nickname";
	public static final int BIND_MOBILE_AQMM = 212;
	public static final int GET_LAST_LOGINED_APPID_TOKEN = 213;
	public static final int START_LOGIN_AQMM = 211;
	
	/**
	 * LOGIN_RECEIVER and GET_LOGINED_TOKEN_LISTENER are only map keys for broadcast listeners. The
	 * other codes here are launched through AssistActivity and resolved in onActivityResult,
	 * several of them in one shared case.
	 */
	public static final int LOGIN_RECEIVER = 214;
	public static final int GET_TOKEN_AUTHORIZATION_LOGIN_LOCAL = 215;
	public static final int GSP_LOGIN_OUT = 216;
	public static final int OPEN_CHANGE_ACCOUNT_ACTIVITY = 217;
	public static final int GET_TOKEN_LOGIN_RESULT = 218;
	public static final int GET_LOGINED_TOKEN_LISTENER = 219;
	public static final int LOGOUT_PLAYER_ACCOUNT = 220;
	public static final int LOCAL_AUTHORIZATION = 221;
	public static final int GET_TOKEN_LOGIN_MAIN_RESULT = 222;
	public static final int GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN = 223;
	
	public static final int CALL_LOGOUT = 224;
	public static final int LOCAL_AUTHORIZATION2 = 225;
	
	public static final int GET_TOKEN_AUTHORIZATION_LOGIN2 = 226;
    public static final int GET_LOGIN_STATUS_LISTENER = 227;
	
    public static final int LOGIN_OUT = 7;
    
	public static final String SDK_ACCOUNT_AUTHENTICATE_ACTIVITY_NAME = ".activity.AuthorizationActivityNew";
	
	/**
	 * Second success resultCode, accepted next to Success wherever a phone-binding step may end
	 * the flow.
	 */
	public static final int BIND_MOBILE_SUCCESS = 411;

	public static final String TN_EDITERABLE = "tn_editerable";
	public static final String GSP_ACCOUTN_PACKAGE_NAME = "com.obtatec.gsp";
	
	public static final String EXTRA_INFO = "extra_info";
	public static final String FLAG_SHOW_WHEN_LOCKED = "flag_show_when_locked";
	public static final String SHOW_REGISTER = "show_register";
	
	
	/**
	 * resultCode for the GET_TOKEN flow that is forwarded unchanged as the onCancel argument, so
	 * the caller can tell it from a plain cancel (null).
	 */
	public static final int ERROR_VERSION_NOT_SUPPORT = 5001;
	public static final String ALLOW_NEW_ACCOUNT_LOGIN = "allow_new_account_login";
	
	private static final String APP_ID = "F7CEB1412D0A419689CFEB52C1317B48";
	
	private static final String U = "u";
	
	/**
	 * Passed to onCancel by getUserProfile and setUserProfile when the uid is not known as logged
	 * in.
	 */
	private static final int ERROR_UNLOGIN = 1001;
		
	public static final int BIND_MOBILE_FP = 107;
	public static final int START_LOGIN_FP = 106;
	
	/**
	 * Static, unsynchronised map holding at most one pending listener per request code. Entries
	 * are never removed, so a later put under the same key replaces the earlier listener, and a
	 * stale one stays reachable until then.
	 */
	public static HashMap<Integer, GioneeAccountBaseListener> GioneeAccountBaseListenerMap = new HashMap<Integer, GioneeAccountBaseListener>();
	public static final int START_LOGIN2 = 108;
	/**
	 * appId of the flow in progress. Entry points set it before starting an activity, and
	 * onActivityResult passes it to the token tasks, so a second flow started before the first
	 * returns changes the appId the first one uses.
	 */
	private String mAppId;
	/**
	 * AUTO_LOGIN is also the success resultCode for the VERIFY and CALL_LOGOUT cases in
	 * onActivityResult. There, -1 counts as a cancel.
	 */
	private static final int AUTO_LOGIN = 2;
	/**
	 * Eagerly created singleton. The constructor is protected, so outside callers reach it through
	 * getInstance, which also sets mContext.
	 */
	private static final GioneeAccount mInstance = new GioneeAccount();
	/**
	 * Strict lower bound on the account app's versionCode. An installed versionCode exactly equal
	 * to this value does not pass the version test.
	 */
	private static final int SUPPORT_VERSION_CODE = 2003010100;
	public static final int Authentication_SUCCESS = 2;
	/**
	 * Value of the fingerprint status column that isFingerPrintBinded and isFPBinded read as
	 * bound.
	 */
	private static final int FP_BINDED = 1;
	public static final int Authentication_CANCEL = 4;
	public static final int Authentication_FAIL = 3;
	
	public static final String APP_ID2 = "47A089F036E34F9788C20194DE44F3BB";
	
	
	private static final String TAG = "GioneeAccountSDK";
	
	/**
	 * appId given to the last registeLoginSyncListener call, kept in a public static so it can be
	 * read without the instance.
	 */
	public static String mListenedAppId = "";
	
	/**
	 * While true, isAmigoAccountSupport accepts any installed version of the account app and
	 * refreshGvc does nothing. It defaults to true.
	 */
	public static boolean mIsOnlyForGionee = true;
	private String mPackageAppid;
	
	protected GioneeAccount(){	
	}
	
	/**
	 * Binder proxy set in onServiceConnected and cleared in onServiceDisconnected; null until a
	 * bind completes.
	 */
	protected GNAccountInterface mGNAccountInterface;

	/**
	 * Monitor that onServiceConnected notifies once mGNAccountInterface is set, so a thread
	 * waiting on it can resume with the interface available.
	 */
	protected Object mLock = new Object();

	protected ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogUtil.i(TAG, "onServiceConnected");
			// notify must be called while holding mLock, or it throws
			// IllegalMonitorStateException. Assigning inside the same block makes the new
			// interface visible to the thread that wakes up.
			synchronized (mLock) {
				mGNAccountInterface = GNAccountInterface.Stub.asInterface(service);
				mLock.notify();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			LogUtil.i(TAG, "onServiceDisconnected");
			// Cleared without taking mLock, so a reader may still hold the old proxy for a moment.
			mGNAccountInterface = null;
		}
	};

	protected void bindService() {
		LogUtil.i(TAG, "bindService");
		try {
			// The action is the interface's fully qualified name. setPackage below makes the
			// intent explicit, which Android 5.0 and later require for bindService.
			Intent i = new Intent(GNAccountInterface.class.getName());
			// Binds to the account app's service when it is supported; otherwise to the same
			// action inside the host app, where the embedded SDK is expected to answer.
			if(isAmigoAccountSupport(mContext)){
				i.setPackage(GIONEE_ACCOUTN_PACKAGE_NAME);
			}else{
				i.setPackage(mContext.getPackageName());
			}
			// A false return means no matching service was found. onServiceConnected then never
			// runs, and mGNAccountInterface stays null.
			boolean isBindSuccess = mContext.bindService(new Intent(i), mServiceConnection, Context.BIND_AUTO_CREATE);
			if(!isBindSuccess){
				LogUtil.i(TAG, "bindService fail");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}
	}
	
	/**
	 * Every call overwrites the static mContext. Passing an application Context keeps later
	 * provider queries and registerReceiver calls independent of any one Activity.
	 */
	public static GioneeAccount getInstance(Context context) {
		LogUtil.i(TAG, "getInstance");
		mContext = context;
		return mInstance;
	}
	
	/**
	 * True only when the first row's status column equals "login" exactly. A missing provider
	 * (null cursor), an empty cursor or a missing column throws inside the try, which is logged
	 * and ends in false. The cursor is closed in every case.
	 */
	public boolean isAccountLogin(){
		Cursor cursor = null;
		try{
            Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            // The moveToFirst result is ignored. On an empty cursor the following getString throws
            // and is caught, which gives false.
            cursor.moveToFirst();
            String login = cursor.getString(cursor.getColumnIndex("status"));
            if("login".equals(login)){
            	return true;
            }
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * If the account app is supported, repeats the provider check (querying through mContext, not
	 * ctx). Otherwise it asks the local store. Note that the local test is != null rather than
	 * isEmpty: an empty user id counts as logged in here but not in isLocalAccountLogin.
	 */
	public boolean isMainAccountLogin(Context ctx){
		if(isAmigoAccountSupport(ctx)){
			Cursor cursor = null;
			try{
	            Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
	            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
	            cursor.moveToFirst();
	            String login = cursor.getString(cursor.getColumnIndex("status"));
	            if("login".equals(login)){
	            	return true;
	            }
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i(TAG, e.toString());
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
			return false;
		}else{
			return GNAccountSDKApplication.getInstance().getUser_id() != null;
		}
	}
	
	/**
	 * Reads the integer status column from the fingerprint URI and compares it with FP_BINDED (1).
	 * Any failure gives false. isFPBinded reads the same URI but a column named fingerPrintStatus.
	 */
	public boolean isFingerPrintBinded(){
		Cursor cursor = null;
		try{
            Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndex("status"));
            if(id == FP_BINDED){
            	return true;
            }
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Sends an update with empty ContentValues, so the provider gets no values and acts on the URI
	 * alone. Failures are only logged; the caller is not told.
	 */
	public void setFingerPrintBinded(){
		try{
            Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
            mContext.getContentResolver().update(uri, new ContentValues(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}
	}
	
	/**
	 * Deletes through the fingerprint URI, the counterpart of setFingerPrintBinded; errors are
	 * only logged.
	 */
	public void clearFingerPrintBindedStatus(){
		try{
            Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
            mContext.getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		}
	}
	
	/**
	 * An empty username is turned into null so callers can test either way. isTnLogin and several
	 * login branches rely on this column, which holds the phone-style login name.
	 */
	public String getUsername(){
		Cursor cursor = null;
		try{
            Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String userName = cursor.getString(cursor.getColumnIndex("username"));
            if(TextUtils.isEmpty(userName)){
            	return null;
            }else{
            	return userName;
            }
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * The "tn" of the main account is the username column when the account app is supported,
	 * otherwise the local store's username.
	 */
	public String getMainAccountTn(Context context){
		if(isAmigoAccountSupport(context)){
			return getUsername();
		}
		return GNAccountSDKApplication.getInstance().getUsername();
	}
	
	/**
	 * Same split as getMainAccountTn, for the user id.
	 */
	public String getMainAccountUserId(Context context){
		if(isAmigoAccountSupport(context)){
			return getUserId();
		}
		return GNAccountSDKApplication.getInstance().getUser_id();
	}
	
	/**
	 * Same pattern as getUsername, reading the emailname column; empty becomes null.
	 */
	public String getEmailname(){
		Cursor cursor = null;
		try{
            Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String userName = cursor.getString(cursor.getColumnIndex("emailname"));
            if(TextUtils.isEmpty(userName)){
            	return null;
            }else{
            	return userName;
            }
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Passes uid as the selection string of the query. The value column is parsed as JSON, and
	 * only the keys u, e and tn that are present are copied. For example, {"u":"a","tn":"b"} gives
	 * an entity with U and Tn set and E left unset, so isLogin and isPhoneLogin both return true.
	 * An empty value or any failure returns null.
	 */
	public AccountInfoMainRowEntity getUserMainInfo(String uid){
		Cursor cursor = null;
		try{
            Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_BY_UID_URI);
            cursor = mContext.getContentResolver().query(uri, null, uid, null, null);
            cursor.moveToFirst();
            String value = cursor.getString(cursor.getColumnIndex("value"));
            if(!TextUtils.isEmpty(value)){
            	AccountInfoMainRowEntity accountInfoMain = new AccountInfoMainRowEntity();
            	JSONObject json = new JSONObject(value);
            	if(json.has("u")){
            		accountInfoMain.setU(json.getString("u"));
            	}
            	if(json.has("e")){
            		accountInfoMain.setE(json.getString("e"));
            	}
            	if(json.has("tn")){
            		accountInfoMain.setTn(json.getString("tn"));
            	}
            	return accountInfoMain;
            }
            return null;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Prefers username over emailname as the display name. The uid is set first but is discarded,
	 * because null is returned when both names are empty or when the query fails.
	 */
	private LoginInfo getPhoneOrEmailLoginInfo(){
		Cursor cursor = null;
		LoginInfo loginInfo = new LoginInfo();
		try{
            Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String userName = cursor.getString(cursor.getColumnIndex("username"));
            String emailname = cursor.getString(cursor.getColumnIndex("emailname"));
            String userId = cursor.getString(cursor.getColumnIndex("userid"));
            loginInfo.setUid(userId);
            if(!TextUtils.isEmpty(userName)){
            	loginInfo.setName(userName);
            	return loginInfo;
            }else if(!TextUtils.isEmpty(emailname)){
            	loginInfo.setName(emailname);
            	return loginInfo;
            }
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Public access to the same phone-or-email lookup; null means logged out, no usable name, or
	 * an unreadable provider.
	 */
	public LoginInfo getFpBindedLoginInfo(){
		return getPhoneOrEmailLoginInfo();
	}
	
	/**
	 * Reads the userid column; empty or unreadable gives null.
	 */
	public String getUserId(){
		Cursor cursor = null;
		try{
            Uri uri = Uri.parse(GIONEE_ACCOUTN_STATUES_URI);
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String userId = cursor.getString(cursor.getColumnIndex("userid"));
            if(TextUtils.isEmpty(userId)){
            	return null;
            }else{
            	return userId;
            }
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Starts the account app's LoginActivity directly. The result goes to the calling Activity
	 * with the given requestCode; no listener is stored here.
	 */
	public void login(Activity activity, int requestCode){
		Intent intent = new Intent();
		intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + LOGIN_ACTIVITY_NAME);
		activity.startActivityForResult(intent, requestCode);
	}

	
	/**
	 * Builds the ACCOUNT extra by string concatenation. For example, phoneNum "12345" gives
	 * {"tel_no":"12345"}.
	 */
	public void authenticate(String phoneNum, Activity activity, int requestCode){
		Intent intent = new Intent();
		intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + AUTHENTICATE_ACTIVITY_NAME);
		String param = "{\"tel_no\":\""+phoneNum+"\"}";
		intent.putExtra(ACCOUNT, param);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public void openChangeAccountActivity(Context context, String appId, LoginResultListener loginResultListener) {
		// The listener is stored before the launch. The outcome arrives in the shared
		// onActivityResult case, which hands the raw accountStatus string to onSucess.
		mAppId = appId;
		GioneeAccountBaseListenerMap.put(OPEN_CHANGE_ACCOUNT_ACTIVITY, loginResultListener);
		Intent intent = new Intent(context, AssistActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TASK, OPEN_CHANGE_ACCOUNT_ACTIVITY);
		intent.putExtra(APPID, appId);
		context.startActivity(intent);
	}
	
	public void getSinaWeiboAccessToken(SinaWeiboListener sinaWeiboListener ) {
		// The first argument is "" for a fresh token; refreshSinaWeiboAccessToken passes the
		// existing token in its place.
		new GetSinaWeiboAccessTokenTask(sinaWeiboListener, mContext).execute(new String[] { "" });
	}

	public void getLoginInfo(GetLoginInfoListener getLoginInfoListener){
		// The task gets mContext, not a caller Context, so getInstance must already have run.
		new GetLoginInfoTask(getLoginInfoListener, mContext).execute(new String[]{""});
	}
	
	/**
	 * 获取主账号用户信息
	 * @param ctx
	 * @param getLoginInfoListener
	 */
	public void getMainLoginInfo(Context ctx, GetLoginInfoListener getLoginInfoListener){
		// If the account app is supported, this reuses the provider-backed GetLoginInfoTask. The
		// local-store task is wrapped because an exception while creating or starting it is only
		// printed, and the listener then never hears back.
		if(isAmigoAccountSupport(ctx)){
			new GetLoginInfoTask(getLoginInfoListener, mContext).execute(new String[]{""});
		}else{
			try{
				new GetMainLoginInfoTask(getLoginInfoListener, mContext).execute(new String[]{""});
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	public void refreshSinaWeiboAccessToken(String accessToken, SinaWeiboListener sinaWeiboListener){
		new GetSinaWeiboAccessTokenTask(sinaWeiboListener, mContext).execute(new String[] { accessToken });
	}
	
	public void getBaiduPCSAccessToken(String code, BaiduPCSListener baiduPCSListener){
		// Arguments are {code, ""} for a first fetch; refreshBaiduPCSAccessToken passes {code,
		// refreshToken} to the same task.
		new GetBaiduPCSAccessTokenTask(baiduPCSListener, mContext).execute(new String[] { code, "" });
	}
	
	public void refreshBaiduPCSAccessToken(String code, String refreshToken, BaiduPCSListener baiduPCSListener){
		new GetBaiduPCSAccessTokenTask(baiduPCSListener, mContext).execute(new String[] { code, refreshToken });
	}
	
	
	public void callLoginOut(Context context, String u){
		// Launches BussinessActivity with TASK_ID LOGIN_OUT and the account u. If the account app
		// is absent, the resulting exception is printed and nothing else happens.
		try{
				Intent intent = new Intent();
				intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + BUSSINESSACTIVITY_ACTIVITY_NAME);
				Bundle bundle = new Bundle();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bundle.putInt(TASK_ID, LOGIN_OUT);
				bundle.putString(U, u);
				intent.putExtras(bundle);
				context.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void callLoginOut(Context context, String u, final verifyListener verifyListener){
		try{
			// Newer account apps get the AssistActivity CALL_LOGOUT flow. Its result reaches the
			// listener through onActivityResult, where resultCode AUTO_LOGIN (2) means success.
			// The u argument is not sent on this branch.
			if(isAmigoAccountVersionLargerThan3_1_1(context)){
				GioneeAccountBaseListenerMap.put(CALL_LOGOUT, verifyListener);
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, CALL_LOGOUT);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// Stores the same listener again under CALL_LOGOUT after startActivity, the same
				// one stored just before it.
				GioneeAccountBaseListenerMap.put(CALL_LOGOUT, verifyListener);
			}else{
				Intent intent = new Intent();
				intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + BUSSINESSACTIVITY_ACTIVITY_NAME);
				Bundle bundle = new Bundle();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bundle.putInt(TASK_ID, LOGIN_OUT);
				bundle.putString(U, u);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Older account apps give no result back, so success is reported as soon as
				// startActivity returns, with null as the argument.
				verifyListener.onSucess(null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 手机账号自动登录用来查询相关信息的
	 * @param context
	 * @param u
	 * @param pk
	 */
	public void callPhoneAutoLoginTask(Context context, String u, String pk){
		try{
			// Acts only when GioneeUtil.isGionee() returns true; otherwise the call does nothing.
			// TASK_ID is AUTO_LOGIN, and u and pk travel under U and PK.
			if(GioneeUtil.isGionee()){
				Intent intent = new Intent();
				intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + BUSSINESSACTIVITY_ACTIVITY_NAME);
				Bundle bundle = new Bundle();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bundle.putInt(TASK_ID, AUTO_LOGIN);
				bundle.putString(U, u);
				bundle.putString(PK, pk);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 自动登录
	 * @param context
	 * @param appId
	 * @param u
	 * @param pk
	 * @param resultListener 登录结果的回调
	 */
	public void callPhoneAutoLoginTask(Context context, String appId, String u, String pk, ResultListener resultListener){
		try{
			// Both branches run CallLoginTask with {appId, u, pk}. Without the account app,
			// setPackageName points the task at the host app's own package.
			if(isAmigoAccountSupport(context)){
				CallLoginTask callPhoneAutoLoginTask = new CallLoginTask(resultListener, context);
				callPhoneAutoLoginTask.execute(new String[] { appId, u, pk });
			}else{
				CallLoginTask callPhoneAutoLoginTask = new CallLoginTask(resultListener, context);
				callPhoneAutoLoginTask.setPackageName(context.getPackageName());
				callPhoneAutoLoginTask.execute(new String[] { appId, u, pk });
			}
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 手机登录， 
	 * @param context
	 * @param pt
	 * @param tn 给用户输入的手机号或者email
	 */
	public void callPhoneLoginTask(Context context, String pt, String tn){
		try{
			// Runs only when GioneeUtil.isGionee() returns true. pt and tn are sent under PT and
			// TN with TASK_ID LOGIN.
			if(GioneeUtil.isGionee()){
				Intent intent = new Intent();
				intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + BUSSINESSACTIVITY_ACTIVITY_NAME);
				Bundle bundle = new Bundle();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bundle.putInt(TASK_ID, LOGIN);
				bundle.putString(PT, pt);
				bundle.putString(TN, tn);				
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取账号信息：未登录时先登录，已登录时先验证账号
	 * @param context
	 * @param getAmigoAccountInfoListener
	 */
	public void getAmigoAccountInfoForAQMM(final Context context, final GetAmigoAccountInfoListener getAmigoAccountInfoListener){
		try{
			// Three paths. If logged in with a phone or email name, the user re-verifies and the
			// LoginInfo read beforehand is returned. If logged in without such a name, the
			// BIND_MOBILE_AQMM screen starts. If not logged in, START_LOGIN_AQMM starts. This is
			// the one flow that passes the caught exception itself to onCancel.
			if(isAccountLogin()){
				final LoginInfo phoneOrEmailLoginInfo = getPhoneOrEmailLoginInfo();
				if(phoneOrEmailLoginInfo != null){
					verify(context, phoneOrEmailLoginInfo, new verifyListener() {
						@Override
						public void onSucess(Object object) {
							getAmigoAccountInfoListener.onComplete(phoneOrEmailLoginInfo);
						}

						@Override
						public void onCancel(Object object) {
							getAmigoAccountInfoListener.onCancel(null);
						}
					});
				}else{
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(TASK, BIND_MOBILE_AQMM);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
					context.startActivity(intent);
					// Stored after startActivity. This still works because the result is delivered
					// later through onActivityResult, after this method has returned.
					GioneeAccountBaseListenerMap.put(BIND_MOBILE_AQMM, getAmigoAccountInfoListener);
				}
			}else{
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, START_LOGIN_AQMM);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(START_LOGIN_AQMM, getAmigoAccountInfoListener);
				}
		}catch(Exception e){
			getAmigoAccountInfoListener.onCancel(e);
		}	
	}
	
	/**
	 * Dispatches a finished AssistActivity request back to the listener stored under requestCode;
	 * unknown codes are ignored. Any exception is logged and swallowed, including a
	 * ClassCastException from a listener of another type or a NullPointerException from a missing
	 * listener or null data, and the listener then gets no callback.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			switch (requestCode) {
			case START_LOGIN_AQMM:
			case BIND_MOBILE_AQMM:
			case START_LOGIN:
			case BIND_MOBILE:
				// Success means -1 or 411. A fresh LoginInfo is then built from the provider:
				// username if present, else emailname, and the user id in any case (possibly
				// null).
				if (resultCode == Success || resultCode == BIND_MOBILE_SUCCESS) {
					LoginInfo loginInfo = new LoginInfo();
					if(!TextUtils.isEmpty(getUsername())){
						loginInfo.setName(getUsername());
					}else if(!TextUtils.isEmpty(getEmailname())){
						loginInfo.setName(getEmailname());
					}
					loginInfo.setUid(getUserId());
					
					// The callback is chosen by the runtime type of the stored listener. For
					// example, login() stores a BindPhoneListener under BIND_MOBILE, so a
					// successful bind calls its onSucess, which re-enters login. A listener of
					// none of the three types gets nothing.
					if(GioneeAccountBaseListenerMap.get(requestCode) instanceof GetAmigoAccountInfoListener){
						((GetAmigoAccountInfoListener)GioneeAccountBaseListenerMap.get(requestCode)).onComplete(loginInfo);
					}else if(GioneeAccountBaseListenerMap.get(requestCode) instanceof BindPhoneListener){
						((BindPhoneListener)GioneeAccountBaseListenerMap.get(requestCode)).onSucess(loginInfo);
					}else if(GioneeAccountBaseListenerMap.get(requestCode) instanceof LoginResultListener){
						((LoginResultListener)GioneeAccountBaseListenerMap.get(requestCode)).onSucess(loginInfo);
					}
				}else{
					if(GioneeAccountBaseListenerMap.get(requestCode) instanceof GetAmigoAccountInfoListener){
						((GetAmigoAccountInfoListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
					}else if(GioneeAccountBaseListenerMap.get(requestCode) instanceof BindPhoneListener){
						((BindPhoneListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
					}else if(GioneeAccountBaseListenerMap.get(requestCode) instanceof LoginResultListener){
						((LoginResultListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
					}
				}
				break;
			// resultCode -1 starts a token task with mAppId: GetGioneeTokenTask2 for a
			// LoginResultListener, otherwise GetGioneeTokenTask, with the listener cast to
			// GioneeTokenListener.
			case GET_TOKEN:
				if (resultCode == Success) {
					if(GioneeAccountBaseListenerMap.get(requestCode) instanceof LoginResultListener){
						new GetGioneeTokenTask2((LoginResultListener)GioneeAccountBaseListenerMap.get(requestCode), mContext).execute(new String[] { mAppId });
					}else{
						new GetGioneeTokenTask((GioneeTokenListener)GioneeAccountBaseListenerMap.get(requestCode), mContext).execute(new String[] { mAppId });
					}
				}else if(resultCode == ERROR_VERSION_NOT_SUPPORT){
					if(GioneeAccountBaseListenerMap.get(requestCode) instanceof LoginResultListener){
						((LoginResultListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(ERROR_VERSION_NOT_SUPPORT);
					}else{
						((GioneeTokenListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(ERROR_VERSION_NOT_SUPPORT);
					}
				}else{
					// Any other resultCode is still treated as success if the provider now shows a
					// username. This covers a login that completed even though the activity did
					// not return -1.
					if(GioneeAccountBaseListenerMap.get(requestCode) instanceof LoginResultListener){
						if(isTnLogin()){
							new GetGioneeTokenTask2((LoginResultListener)GioneeAccountBaseListenerMap.get(requestCode), mContext).execute(new String[] { mAppId });
						}else{
							((LoginResultListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
						}
					}else{
						if(isTnLogin()){
							new GetGioneeTokenTask((GioneeTokenListener)GioneeAccountBaseListenerMap.get(requestCode), mContext).execute(new String[] { mAppId });
						}else{
							((GioneeTokenListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
						}
					}
				}
				break;
			// The fingerprint flows also record the binding through setFingerPrintBinded before
			// completing. The stored listener is cast straight to GetAmigoAccountInfoListener.
			case BIND_MOBILE_FP:
			case START_LOGIN_FP:
				if (resultCode == Success || resultCode == BIND_MOBILE_SUCCESS) {
					LoginInfo loginInfo = new LoginInfo();
					if(!TextUtils.isEmpty(getUsername())){
						loginInfo.setName(getUsername());
					}else if(!TextUtils.isEmpty(getEmailname())){
						loginInfo.setName(getEmailname());
					}
					loginInfo.setUid(getUserId());
					setFingerPrintBinded();
					((GetAmigoAccountInfoListener)GioneeAccountBaseListenerMap.get(requestCode)).onComplete(loginInfo);
				}else{
					((GetAmigoAccountInfoListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			// Same handling as the fingerprint cases, but for a LoginResultListener; the
			// fingerprint binding is recorded here too.
			case START_LOGIN2:
				if (resultCode == Success || resultCode == BIND_MOBILE_SUCCESS) {
					LoginInfo loginInfo = new LoginInfo();
					if(!TextUtils.isEmpty(getUsername())){
						loginInfo.setName(getUsername());
					}else if(!TextUtils.isEmpty(getEmailname())){
						loginInfo.setName(getEmailname());
					}
					loginInfo.setUid(getUserId());
					setFingerPrintBinded();
					((LoginResultListener)GioneeAccountBaseListenerMap.get(requestCode)).onSucess(loginInfo);
				}else{
					((LoginResultListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			// Verification succeeds only with resultCode AUTO_LOGIN (2). Any other value,
			// including -1, calls onCancel.
			case VERIFY:
				if(resultCode == AUTO_LOGIN){
					((verifyListener)GioneeAccountBaseListenerMap.get(requestCode)).onSucess(null);
				}else{
					((verifyListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			// The profile-login codes report only success or cancel, with null, and build no
			// LoginInfo.
			case LOGIN_GUP:
			case LOGIN_SUP:
				if (resultCode == Success || resultCode == BIND_MOBILE_SUCCESS) {
					((LoginResultListener)GioneeAccountBaseListenerMap.get(requestCode)).onSucess(null);
				}else{
					((LoginResultListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			// The user id comes from the accountStatus JSON extra. Null data or a missing extra
			// becomes "{}", which has no user_id and so cancels. For example, {"user_id":"42"}
			// with resultCode -1 runs GetGioneeTokenByUidTask with {mAppId, "42"}; any other
			// resultCode cancels even when user_id is present.
			case GET_TOKEN_BY_UID:
				String au = data == null ? null : data.getStringExtra("accountStatus");
				JSONObject json = new JSONObject(au == null ? "{}" : au);
				if(json.has("user_id")){
				    if(resultCode == Success){
				    	new GetGioneeTokenByUidTask((GioneeTokenListener)GioneeAccountBaseListenerMap.get(requestCode), mContext).execute(new String[] { mAppId,json.getString("user_id") });
				    }else{
				    	((GioneeTokenListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				    }
				}else{
				    ((GioneeTokenListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			case GET_TOKEN_AUTHORIZATION_UNLOGIN:
			case GET_TOKEN_AUTHORIZATION_LOGIN:
			case GET_TOKEN_AUTHORIZATION_LOGIN_LOCAL:
			case OPEN_CHANGE_ACCOUNT_ACTIVITY:
			case GET_TOKEN_LOGIN_RESULT:
			case LOCAL_AUTHORIZATION:
			case LOCAL_AUTHORIZATION2:
			case GET_TOKEN_AUTHORIZATION_LOGIN2:	
				// On success the raw accountStatus string goes to onSucess unparsed. data must be
				// non-null here, or the resulting NullPointerException is swallowed and no
				// callback is made.
				if (resultCode == Success) {
					String authorizationStatus = data.getStringExtra("accountStatus");
					((LoginResultListener) GioneeAccountBaseListenerMap.get(requestCode)).onSucess(authorizationStatus);
				} else {
					((LoginResultListener) GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			case GET_LAST_LOGINED_APPID_TOKEN:
				// On success the token is fetched for mAppId, the appId stored by the entry point
				// that started this flow.
				if (resultCode == Success) {
					new GetLastLoginedAppIdTokenTask((LoginResultListener) GioneeAccountBaseListenerMap.get(requestCode), mContext).execute(new String[] { mAppId });
				}else{
					((LoginResultListener) GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			case GET_TOKEN_LOGIN_MAIN_RESULT:
			case GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN:
				// accountStatus is turned into a LoginInfo by GioneeUtil.getTnLoginInfo. If
				// parsing throws, the caller gets onCancel instead of a silent failure.
				if (resultCode == Success) {
					try{
						String authorizationStatus = data.getStringExtra("accountStatus");
						LoginInfo loginInfo = GioneeUtil.getTnLoginInfo(authorizationStatus);
						((LoginResultListener) GioneeAccountBaseListenerMap.get(requestCode)).onSucess(loginInfo);
					}catch(Exception e){
						((LoginResultListener) GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
					}
				} else {
					((LoginResultListener) GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			case CALL_LOGOUT:
				// Logout confirmation follows the same rule as VERIFY: only resultCode AUTO_LOGIN
				// (2) means success.
				if(resultCode == AUTO_LOGIN){
					((verifyListener)GioneeAccountBaseListenerMap.get(requestCode)).onSucess(null);
				}else{
					((verifyListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			case BIND_MOBILE_GT:
				// A bind started by the uid token flow. Success runs the pending
				// GetGioneeTokenByUidTask held inside the stored BindPhoneListener.
				if (resultCode == Success || resultCode == BIND_MOBILE_SUCCESS) {
					((BindPhoneListener)GioneeAccountBaseListenerMap.get(requestCode)).onSucess(null);
				}else{
					((BindPhoneListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			case BIND_MOBILE_GUP:
			case BIND_MOBILE_SUP:
				// Binds started by getUserProfile and setUserProfile. The stored BindPhoneListener
				// re-runs the profile task on success.
				if (resultCode == Success || resultCode == BIND_MOBILE_SUCCESS) {
					((BindPhoneListener)GioneeAccountBaseListenerMap.get(requestCode)).onSucess(null);
				}else{
					((BindPhoneListener)GioneeAccountBaseListenerMap.get(requestCode)).onCancel(null);
				}
				break;
			}
		}catch(Exception e){
			LogUtil.e(e);
		}
	}
	
	public void bindPhone(Context context, GetAmigoAccountInfoListener bindPhoneListener){
		// Opens the bind screen regardless of login state. The listener is stored under
		// BIND_MOBILE, where onActivityResult calls onComplete with the refreshed LoginInfo.
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra(TASK, BIND_MOBILE);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(BIND_MOBILE, bindPhoneListener);
	}
	
	public void getAmigoAccountInfo(Context context, GetAmigoAccountInfoListener getAmigoAccountInfoListener){
		// If logged in with a username or emailname, answers at once with a Phone or an Email
		// carrying the uid, without starting any activity. If logged in with neither, it starts
		// binding; if logged out, it starts login.
		if(isAccountLogin()){
			if (!TextUtils.isEmpty(getUsername())) {
				Phone phone = new Phone();
				phone.setName(getUsername());
				phone.setUid(getUserId());
				getAmigoAccountInfoListener.onComplete(phone);
			} else if (!TextUtils.isEmpty(getEmailname())) {
				Email email = new Email();
				email.setName(getEmailname());
				email.setUid(getUserId());
				getAmigoAccountInfoListener.onComplete(email);
			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, BIND_MOBILE);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE, getAmigoAccountInfoListener);
			}
		}else{
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, START_LOGIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(START_LOGIN, getAmigoAccountInfoListener);
		}
	}
	
	public void login(Context context, GetAmigoAccountInfoListener getAmigoAccountInfoListener){
		// Always shows the login screen, even when already logged in, and reuses the START_LOGIN
		// slot.
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra(TASK, START_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(START_LOGIN, getAmigoAccountInfoListener);
	}
	
	private void getNewAmigoAccountInfo(final Context context, final GetAmigoAccountInfoListener getAmigoAccountInfoListener){
		// Like login(Context, GetAmigoAccountInfoListener), plus ALLOW_NEW_ACCOUNT_LOGIN set to
		// true.
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra(TASK, START_LOGIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		intent.putExtra(ALLOW_NEW_ACCOUNT_LOGIN, true);
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(START_LOGIN, getAmigoAccountInfoListener);
	}
	
	public void loginAccount(Context context, GetAmigoAccountInfoListener getAmigoAccountInfoListener){
		// Public entry to the login screen that allows a new account.
		getNewAmigoAccountInfo(context, getAmigoAccountInfoListener);
	}
	
	public void changeBindedAmigoAccountInfo(final Context context, LoginInfo loginInfo, final ChangeBindedAmigoAccountInfoListener changeBindedAmigoAccountInfoListener){
		// First re-verifies the given account, then opens a login that allows a different account.
		// The new account's info is forwarded through onComplete, and every cancel is reported
		// with null.
		verify(context, loginInfo, new verifyListener() {
			@Override
			public void onSucess(Object object) {
				getNewAmigoAccountInfo(context, new GetAmigoAccountInfoListener(){
					@Override
					public void onComplete(Object t) {
						changeBindedAmigoAccountInfoListener.onComplete(t);
					}

					@Override
					public void onCancel(Object t) {
						changeBindedAmigoAccountInfoListener.onCancel(null);
					}
				});
			}
			
			@Override
			public void onCancel(Object object) {
				changeBindedAmigoAccountInfoListener.onCancel(null);
			}
		});
	}
	
	private void changeMainAccount(final Context context, LoginInfo loginInfo, final String appId, final LoginResultListener loginResultListener) {
		// With the account app, verification precedes a GET_TOKEN_LOGIN_MAIN_RESULT login, whose
		// accountStatus onActivityResult turns into a LoginInfo. Without it, the local unlogged
		// authorization screen starts directly with no verification.
		if (isAmigoAccountSupport(context)) {
			verify(context, loginInfo, new verifyListener() {
				@Override
				public void onSucess(Object object) {
					GioneeAccountBaseListenerMap.put(GET_TOKEN_LOGIN_MAIN_RESULT, loginResultListener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(TASK, GET_TOKEN_LOGIN_MAIN_RESULT);
					intent.putExtra(APPID, appId);
					intent.putExtra(ALLOW_NEW_ACCOUNT_LOGIN, true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

				@Override
				public void onCancel(Object object) {
					loginResultListener.onCancel(null);
				}
			});
		}else{
			GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN, loginResultListener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN);
			intent.putExtra(APPID, appId);
			context.startActivity(intent);
		}
	}
	
	public void getAmigoAccountInfoForFP(final Context context, final GetAmigoAccountInfoListener getAmigoAccountInfoListener){
		// Same three paths as getAmigoAccountInfoForAQMM. A successful verification also records
		// the fingerprint binding before onComplete.
		if(isAccountLogin()){
			final LoginInfo loginInfo = getPhoneOrEmailLoginInfo();
			if(loginInfo != null){
				verify(context, loginInfo, new verifyListener(){
					@Override
					public void onSucess(Object object) {
						setFingerPrintBinded();
						getAmigoAccountInfoListener.onComplete(loginInfo);
					}

					@Override
					public void onCancel(Object object) {
						getAmigoAccountInfoListener.onCancel(null);
					}});
			}else{
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, BIND_MOBILE_FP);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE_FP, getAmigoAccountInfoListener);
			}
		}else{
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, START_LOGIN_FP);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(START_LOGIN_FP, getAmigoAccountInfoListener);
		}
	}
	
	public boolean hasCleartextPdAccountLogin(){
		// True when logged in and either a username or an emailname is present. Each helper runs
		// its own provider query, so the answer reflects the provider at that moment.
		if(isAccountLogin()){
			if (!TextUtils.isEmpty(getUsername()) || !TextUtils.isEmpty(getEmailname())) {
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	public void getGioneeToken(Context context, String appId, GioneeTokenListener gioneeTokenListener){
		// mAppId is stored first because the not-logged-in path gets its token later in the
		// GET_TOKEN case of onActivityResult, which reads it there.
		mAppId = appId;
		if(isAccountLogin()){
				new GetGioneeTokenTask(gioneeTokenListener, mContext).execute(new String[] { appId });
		}else{
			GioneeAccountBaseListenerMap.put(GET_TOKEN, gioneeTokenListener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			intent.putExtra(TASK, GET_TOKEN);
			context.startActivity(intent);
		}
	}
	
	public void authentication(Context context, String appId, LoginResultListener loginResultListener, boolean showLoginingLayout){
		// Chooses the account-app authorization path or the local one. showLoginingLayout decides
		// whether an already authorized appId still shows an AssistActivity screen or gets its
		// token in the background.
		if(isAmigoAccountSupport(context)){
			accountAuthorization(context, appId, loginResultListener, showLoginingLayout);
		}else{
			localAuthorization(context, appId, loginResultListener, showLoginingLayout);
		}
	}

	
	/**
	 * 登录获取token信息， 如果手机未登录，直接输入账号名密码去登录
	 * @param context
	 * @param appId 获取token的任务appid
	 * @param loginResultListener
	 */
	public void login(final Context context, final String appId, final LoginResultListener loginResultListener){
		// If logged in with a username, fetches the token directly. If logged in without one,
		// binds a phone first and then calls this method again. If logged out, starts the
		// GET_TOKEN flow, whose result is handled in onActivityResult.
		mAppId = appId;
		if(isAccountLogin()){
			if(isTnLogin()){
				new GetGioneeTokenTask2(loginResultListener, mContext).execute(new String[] { appId });
			}else{	
				Intent intent = new Intent(context, AssistActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				intent.putExtra(TASK, BIND_MOBILE);
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE, new BindPhoneListener() {
					@Override
					public void onSucess(Object object) {
						// Re-entry after binding. If the bind left the username empty, the bind
						// screen starts again.
						login(context, appId, loginResultListener);
					}
					
					@Override
					public void onCancel(Object object) {
						loginResultListener.onCancel(null);
					}
				});
			}
		}else{
			GioneeAccountBaseListenerMap.put(GET_TOKEN, loginResultListener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, GET_TOKEN);
			intent.putExtra(LOGIN_GN_ACCOUNT, true);	
			intent.putExtra(APPID, appId);	
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			context.startActivity(intent);
		}
	}
	
	public void loginMainAccount(final Context context, final String appId, final LoginResultListener loginResultListener) {
		// An empty appId means only account info is wanted, so no token is requested.
		mAppId = appId;
		if(TextUtils.isEmpty(appId)){
			getMainAccountInfo(context, loginResultListener);
		}else{
			if(isAmigoAccountSupport(context)){
				if(isAccountLogin()){
					if(isTnLogin()){
						new GetGioneeTokenTask2(loginResultListener, mContext).execute(new String[] { appId });
					}else{	
						Intent intent = new Intent(context, AssistActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
						intent.putExtra(TASK, BIND_MOBILE);
						context.startActivity(intent);
						GioneeAccountBaseListenerMap.put(BIND_MOBILE, new BindPhoneListener() {
							@Override
							public void onSucess(Object object) {
								// After binding this calls login, not loginMainAccount. That is
								// the same as the supported branch of loginMainAccount, since
								// login assumes the account app.
								login(context, appId, loginResultListener);
							}
							
							@Override
							public void onCancel(Object object) {
								loginResultListener.onCancel(null);
							}
						});
					}
				}else{
					GioneeAccountBaseListenerMap.put(GET_TOKEN_LOGIN_MAIN_RESULT, loginResultListener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(TASK, GET_TOKEN_LOGIN_MAIN_RESULT);
					intent.putExtra(APPID, appId);	
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
					context.startActivity(intent);
				}
			}else{		
				// Local path: a stored user id gives a token from LocalGetGioneeTokenTask3.
				// Otherwise the local authorization screen starts under
				// GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN.
				if (isLocalAccountLogin()) {
					new LocalGetGioneeTokenTask3(loginResultListener, mContext).execute(new String[] { appId });
				} else {
					GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN, loginResultListener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN);
					intent.putExtra(APPID, appId);
					context.startActivity(intent);
				}
			}
		}
	}
	
	private void getMainAccountInfo(final Context context, final LoginResultListener loginResultListener) {
		// Adapts the GetAmigoAccountInfoListener callbacks to the LoginResultListener, passing the
		// result through unchanged.
		if (isAmigoAccountSupport(context)) {
			getAmigoAccountInfo(context, new GetAmigoAccountInfoListener() {
				@Override
				public void onComplete(Object t) {
					loginResultListener.onSucess(t);
				}
				
				@Override
				public void onCancel(Object t) {
					loginResultListener.onCancel(t);
				}
			});
		}else{
			// With a local login, answers at once with a Phone built from the local username and
			// user id. Otherwise it starts the login screen under START_LOGIN, where
			// onActivityResult calls onSucess on a LoginResultListener.
			if (isLocalAccountLogin()) {
				Phone phone = new Phone();
				phone.setName(GNAccountSDKApplication.getInstance().getUsername());
				phone.setUid(GNAccountSDKApplication.getInstance().getUser_id());
				loginResultListener.onSucess(phone);
			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, START_LOGIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(START_LOGIN, loginResultListener);
			}	
		}
	}
	
	private void localAuthorization(Context context, String appId, LoginResultListener loginResultListener, boolean showLoginingLayout){
		// CommonUtil decides whether appId already has a local login. If so, the token comes
		// either through a visible LOCAL_AUTHORIZATION2 screen or in the background; if not, the
		// LOCAL_AUTHORIZATION screen handles the login.
		boolean isAccountLoginByAppid = CommonUtil.isAccountLoginByAppid(appId);
		if(isAccountLoginByAppid){
			if(showLoginingLayout){
				GioneeAccountBaseListenerMap.put(LOCAL_AUTHORIZATION2, loginResultListener);
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, LOCAL_AUTHORIZATION2);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(APPID, appId);
				context.startActivity(intent);
			}else{
				new LocalGetLastLoginedAppIdTokenTask(loginResultListener, mContext).execute(new String[] { appId });
			}
		}else{
			GioneeAccountBaseListenerMap.put(LOCAL_AUTHORIZATION, loginResultListener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, LOCAL_AUTHORIZATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(APPID, appId);
			context.startActivity(intent);
		}
	}

	private boolean isLocalAccountLogin(){
		// Empty and null user ids both count as logged out.
		String userId = GNAccountSDKApplication.getInstance().getUser_id();
		return !TextUtils.isEmpty(userId);
	}
	
	
	public static boolean isAmigoAccountInstalled(Context context){
		// Only checks presence: any installed version returns true, and NameNotFoundException
		// returns false.
		PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(GIONEE_ACCOUTN_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            return true;
        }
        return false;
	}
	
	public static boolean isAmigoAccountSupport(Context context) {
        PackageInfo info = null;
        try {
            // A missing package throws NameNotFoundException and returns false whatever
            // mIsOnlyForGionee says. If installed, it is supported when its versionCode is greater
            // than SUPPORT_VERSION_CODE or mIsOnlyForGionee is true. Since that flag defaults to
            // true, any installed version counts by default.
            info = context.getPackageManager().getPackageInfo(GIONEE_ACCOUTN_PACKAGE_NAME, 0);
            if (info.versionCode > SUPPORT_VERSION_CODE || isOnlySDKForGionee()) {
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
	
	public static boolean isAmigoAccountVersionLargerThan3_1_1(Context context){
		PackageInfo info = null;
        try {
            // Pure version test: mIsOnlyForGionee is ignored, and any exception (not only
            // NameNotFoundException) gives false.
            info = context.getPackageManager().getPackageInfo(GIONEE_ACCOUTN_PACKAGE_NAME, 0);
            if (info.versionCode > SUPPORT_VERSION_CODE) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
	}
	
	private static boolean isOnlySDKForGionee(){
		// Reads the mutable static flag each time, so changes to mIsOnlyForGionee take effect on
		// the next check.
		return mIsOnlyForGionee;
	}
	
	public static boolean isGSPAccountInstall(Context context) {
		PackageInfo info = null;
		try {
			// Same presence test as isAmigoAccountInstalled, for the GSP_ACCOUTN_PACKAGE_NAME
			// package.
			info = context.getPackageManager().getPackageInfo(GSP_ACCOUTN_PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			return true;
		}
		return false;
	}
	
	private void accountAuthorization(final Context context, final String appId, final LoginResultListener loginResultListener, final boolean showLoginingLayout){
		mAppId = appId;
		// Reached through authentication only when the account app is supported, so the
		// three-argument isAccountLoginByAppid below does run its task. If logged out, the login
		// screen starts; if logged in without a username, a phone bind comes first.
		if(isAccountLogin()){
			if(isTnLogin()){
				isAccountLoginByAppid(context, appId, new IsLoginedListener() {
					@Override
					public void onUnLogin() {
						GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_LOGIN, loginResultListener);
						Intent intent = new Intent(context, AssistActivity.class);
						intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_LOGIN);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra(APPID, appId);
						context.startActivity(intent);
					}
					
					@Override
					public void onLogin() {
						// With showLoginingLayout, an already authorized appId still gets a
						// visible screen (GET_TOKEN_AUTHORIZATION_LOGIN2). Without it, the token
						// is fetched in the background.
						if(showLoginingLayout){
							GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_LOGIN2, loginResultListener);
							Intent intent = new Intent(context, AssistActivity.class);
							intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_LOGIN2);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra(APPID, appId);
							context.startActivity(intent);
						}else{
							new GetLastLoginedAppIdTokenTask(loginResultListener, mContext).execute(new String[] { appId });
						}
					}
				});
			}else{
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, BIND_MOBILE);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE, new BindPhoneListener() {
					@Override
					public void onSucess(Object object) {
						// After binding, the flow restarts with showLoginingLayout false, so a
						// successful second pass fetches the token without another screen.
						GioneeAccount.this.authentication(context, appId, loginResultListener, false);
					}
					
					@Override
					public void onCancel(Object object) {
						loginResultListener.onCancel(null);
					}
				});
			}
		}else{
			GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_UNLOGIN, loginResultListener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_UNLOGIN);
			intent.putExtra(APPID, appId);	
			context.startActivity(intent);
		}		
	}
	
	public void toRegisterActicity(final Context context, final String appId, final LoginResultListener loginResultListener){
	    // With the account app, opens the unlogged authorization screen with SHOW_REGISTER set.
	    // Otherwise it falls back to login, which assumes the account app.
	    if(isAmigoAccountSupport(context)){
	        mAppId = appId;
    		GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_UNLOGIN, loginResultListener);
            Intent intent = new Intent(context, AssistActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
            intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_UNLOGIN);
            intent.putExtra(APPID, appId);    
            intent.putExtra(SHOW_REGISTER, true);   
            context.startActivity(intent);
	    }else{
	        login(context, appId, loginResultListener);
	    }
	}
	
	private boolean isTnLogin() {
		// A non-empty username column is what separates a phone-style login from one that still
		// needs a bind.
		return !TextUtils.isEmpty(getUsername());
	}
	
	public void getGioneeToken(Context context, final String appId, final String uid, final GioneeTokenListener gioneeTokenListener){
		// Token for one uid. A uid with a tn entry gets its token directly, one with only u needs
		// a phone bind first, and an unknown uid goes through the GET_TOKEN_BY_UID screen, which
		// must return the chosen user id in its accountStatus JSON.
		mAppId = appId;
		if(isLogin(uid)){
			if(isPhoneLogin(uid)){
					new GetGioneeTokenByUidTask(gioneeTokenListener, mContext).execute(new String[] { appId, uid });
			}else{
				Intent intent = new Intent(context, AssistActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
				intent.putExtra(TASK, BIND_MOBILE_GT);
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE_GT, new BindPhoneListener() {
					@Override
					public void onSucess(Object object) {
						new GetGioneeTokenByUidTask(gioneeTokenListener, mContext).execute(new String[] { appId, uid });
					}

					@Override
					public void onCancel(Object object) {
						gioneeTokenListener.onCancel(null);
					}
				});
			}
		}else{
			GioneeAccountBaseListenerMap.put(GET_TOKEN_BY_UID, gioneeTokenListener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			intent.putExtra(TASK, GET_TOKEN_BY_UID);
			context.startActivity(intent);
		}
	}
	
	public void getTokenByAppID(final Context context, final String appid, final LoginResultListener loginResultListener){
		mAppId = appid;
		// The support test uses mContext, but the login check uses context. Both branches pass
		// GIONEE_ACCOUTN_PACKAGE_NAME as the package.
		if(isAmigoAccountSupport(mContext)){
			isAccountLoginByAppid(context, GIONEE_ACCOUTN_PACKAGE_NAME, appid, new IsLoginedListener() {
				@Override
				public void onUnLogin() {
					GioneeAccountBaseListenerMap.put(GET_LAST_LOGINED_APPID_TOKEN, loginResultListener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
					intent.putExtra(TASK, GET_LAST_LOGINED_APPID_TOKEN);
					intent.putExtra(APPID, appid);	
					context.startActivity(intent);
				}
				
				@Override
				public void onLogin() {
					new GetLastLoginedAppIdTokenTask(loginResultListener, mContext).execute(new String[] { appid });
				}
			});
		}else{
			// When the account app is not supported, isAccountLoginByAppid compares
			// GIONEE_ACCOUTN_PACKAGE_NAME with the host package. They differ unless the host is
			// that app, so the check runs IsAccountLoginByAppidTask pointed at that package, while
			// onLogin here uses the local token task.
			isAccountLoginByAppid(context, GIONEE_ACCOUTN_PACKAGE_NAME, appid, new IsLoginedListener() {
				@Override
				public void onUnLogin() {
					GioneeAccountBaseListenerMap.put(GET_LAST_LOGINED_APPID_TOKEN, loginResultListener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(TASK, GET_LAST_LOGINED_APPID_TOKEN);
					intent.putExtra(APPID, appid);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
					context.startActivity(intent);
				}

				@Override
				public void onLogin() {
					new LocalGetLastLoginedAppIdTokenTask(loginResultListener, mContext).execute(new String[] { appid });
				}
			});
		}
	}
	
	public void getTokenByAppID(final Context context, final String packageName, final String appid, final LoginResultListener loginResultListener){
		mAppId = appid;
		if(isAmigoAccountSupport(mContext)){
			isAccountLoginByAppid(context, GIONEE_ACCOUTN_PACKAGE_NAME, appid, new IsLoginedListener() {
				@Override
				public void onUnLogin() {
					GioneeAccountBaseListenerMap.put(GET_LAST_LOGINED_APPID_TOKEN, loginResultListener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
					intent.putExtra(TASK, GET_LAST_LOGINED_APPID_TOKEN);
					intent.putExtra(APPID, appid);	
					context.startActivity(intent);
				}
				
				@Override
				public void onLogin() {
					new GetLastLoginedAppIdTokenTask(loginResultListener, mContext).execute(new String[] { appid });				}
			});
		}else if(isNullOrSamePackageName(context, packageName)){
			isAccountLoginByAppid(context, context.getPackageName(), appid, new IsLoginedListener() {
				@Override
				public void onUnLogin() {
					GioneeAccountBaseListenerMap.put(GET_LAST_LOGINED_APPID_TOKEN, loginResultListener);
					Intent intent = new Intent(context, AssistActivity.class);
					intent.putExtra(TASK, GET_LAST_LOGINED_APPID_TOKEN);
					intent.putExtra(APPID, appid);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
					context.startActivity(intent);
				}
				
				@Override
				public void onLogin() {
					new LocalGetLastLoginedAppIdTokenTask(loginResultListener, mContext).execute(new String[] { appid });
				}
			});
		}else{
			GetLastLoginedAppIdTokenTask lastLoginedAppIdTokenTask = new GetLastLoginedAppIdTokenTask(loginResultListener, mContext);
			lastLoginedAppIdTokenTask.setPackageName(packageName);
			lastLoginedAppIdTokenTask.execute(new String[] { appid });
		}
	}
	
	public void getTokenByAppID(final Context context, final String packageName, final String packageAppid, final String appid, final LoginResultListener loginResultListener) {
		// packageAppid is the id whose login is checked, and appid the one the token is for; the
		// token tasks get {packageAppid, appid}. No login screen is ever shown: an unlogged
		// packageAppid goes straight to onCancel.
		mAppId = appid;
		mPackageAppid = packageAppid;
		if (isAmigoAccountSupport(mContext)) {
			isAccountLoginByAppid(context, GIONEE_ACCOUTN_PACKAGE_NAME, packageAppid, new IsLoginedListener() {
				@Override
				public void onUnLogin() {
					loginResultListener.onCancel(null);
				}

				@Override
				public void onLogin() {
					new GetLastLoginedAppIdTokenTask(loginResultListener, mContext).execute(new String[] { packageAppid, appid });
				}
			});
		} else if (isNullOrSamePackageName(context, packageName)) {
			// Locally, an empty packageAppid makes appid itself the id to check. For example,
			// packageAppid "" and appid "A" checks "A" and still passes {"", "A"} to the task.
			if (TextUtils.isEmpty(packageAppid)) {
				boolean isAccountLoginByAppid = CommonUtil.isAccountLoginByAppid(appid);
				if (isAccountLoginByAppid) {
					new LocalGetLastLoginedAppIdTokenTask(loginResultListener, mContext).execute(new String[] { packageAppid, appid });
				} else {
					loginResultListener.onCancel(null);
				}
			} else {
				boolean isAccountLoginByAppid = CommonUtil.isAccountLoginByAppid(packageAppid);
				if (isAccountLoginByAppid) {
					new LocalGetLastLoginedAppIdTokenTask(loginResultListener, mContext).execute(new String[] { packageAppid, appid });
				} else {
					loginResultListener.onCancel(null);
				}
			}
		} else {
			GetLastLoginedAppIdTokenTask lastLoginedAppIdTokenTask = new GetLastLoginedAppIdTokenTask(loginResultListener, mContext);
			lastLoginedAppIdTokenTask.setPackageName(packageName);
			lastLoginedAppIdTokenTask.execute(new String[] { packageAppid, appid });
		}
	}
	
	private boolean isPhoneLogin(String uid){
		// True only when the uid's JSON row has a tn entry, that is a phone-style account.
		AccountInfoMainRowEntity userMainInfo = getUserMainInfo(uid);
		return userMainInfo != null && userMainInfo.getTn() != null;
	}

	private boolean isLogin(String uid) {
		// True when the uid's JSON row has a u entry; a null uid is never logged in.
		if(uid != null){
			AccountInfoMainRowEntity userMainInfo = getUserMainInfo(uid);
			return userMainInfo != null && userMainInfo.getU() != null;
		}
		return false;
	}
	
	public void getUserProfile(final Context context, final String appId, final String uid, final GetUserProfileListener getUserProfileListener) {
		mAppId = appId;
		// Like the uid token flow. A uid with tn gets the profile directly, one with only u is
		// bound first, and an unknown uid is cancelled with ERROR_UNLOGIN instead of being sent to
		// a login screen.
		if (isAmigoAccountSupport(context)) {
			if (isLogin(uid)) {
				if (isPhoneLogin(uid)) {
					new GetUserProfileTask(getUserProfileListener, mContext).execute(new String[] { appId, uid });
				} else {
					Intent intent = new Intent(context, AssistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
					intent.putExtra(TASK, BIND_MOBILE_GUP);
					context.startActivity(intent);
					GioneeAccountBaseListenerMap.put(BIND_MOBILE_GUP, new BindPhoneListener() {
						@Override
						public void onSucess(Object object) {
							new GetUserProfileTask(getUserProfileListener, mContext).execute(new String[] { appId, uid });
						}

						@Override
						public void onCancel(Object object) {
							getUserProfileListener.onCancel(null);
						}
					});
				}
			} else {
				getUserProfileListener.onCancel(ERROR_UNLOGIN);
			}
		}else{
			// The local path reads the profile from the SDK store when the uid is known there.
			if(isLocalLogin(uid)){
				new LocalGetUserProfileTask(getUserProfileListener, mContext).execute(new String[] { appId, uid });		
			}else{
				getUserProfileListener.onCancel(ERROR_UNLOGIN);
			}
		}
	}
	
	
	private boolean isLocalLogin(String uid) {
		if(uid != null){
			// Known locally if the DAO has host info for uid or uid equals the current local user
			// id; a null uid is false.
			return DaoFactory.getAccountInfoMainDao().getAccountHostInfo(uid) != null || uid.equals(GNAccountSDKApplication.getInstance().getUser_id());
		}
		return false;
	}

	public void setUserProfile(final Context context, final String appId, final String uid, final Md md, final SetUserProfileListener setUserProfileListener) {
		mAppId = appId;
		// Same decision tree as getUserProfile, running SetUserProfileTask with md. The same md is
		// captured for the delayed run after a bind.
		if (isAmigoAccountSupport(context)) {
			if (isLogin(uid)) {
				if (isPhoneLogin(uid)) {
					new SetUserProfileTask(setUserProfileListener, mContext, md).execute(new String[] { appId, uid });
				} else {
					Intent intent = new Intent(context, AssistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
					intent.putExtra(TASK, BIND_MOBILE_SUP);
					context.startActivity(intent);
					GioneeAccountBaseListenerMap.put(BIND_MOBILE_SUP, new BindPhoneListener() {
						@Override
						public void onSucess(Object object) {
							new SetUserProfileTask(setUserProfileListener, mContext, md).execute(new String[] { appId, uid });
						}

						@Override
						public void onCancel(Object object) {
							setUserProfileListener.onCancel(null);
						}
					});
				}
			} else {
				setUserProfileListener.onCancel(ERROR_UNLOGIN);
			}
		}else{
			if(isLocalLogin(uid)){
				new LocalSetUserProfileTask(setUserProfileListener, mContext, md).execute(new String[] { appId, uid });
					
			}else{
				setUserProfileListener.onCancel(ERROR_UNLOGIN);
			}
		}
	}
	
	public void logout(Context context){
		// Asks BussinessActivity to log out, with no account parameter and no result; failures are
		// only printed.
		try{
			Intent intent = new Intent();
			intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + BUSSINESSACTIVITY_ACTIVITY_NAME);
			Bundle bundle = new Bundle();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			bundle.putInt(TASK_ID, LOGIN_OUT);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 注销主账号
	 * @param context
	 */
	public void logoutMainAccount(final Context context){
		// Without the account app, logs out locally through AccountUtil at once.
		if(isAmigoAccountSupport(context)){
			try{
				Intent intent = new Intent();
				intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + BUSSINESSACTIVITY_ACTIVITY_NAME);
				Bundle bundle = new Bundle();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bundle.putInt(TASK_ID, LOGIN_OUT);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			AccountUtil.logout();
		}
	}
	
	/**
	 * 注销主账号
	 * @param context
	 */
	public void logoutMainAccount(final Context context, final verifyListener verifyListener){
		// With the account app, the outcome comes from the CALL_LOGOUT case of onActivityResult.
		// The local logout is synchronous, so success is reported right after it.
		if(isAmigoAccountSupport(context)){
			GioneeAccountBaseListenerMap.put(CALL_LOGOUT, verifyListener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, CALL_LOGOUT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(CALL_LOGOUT, verifyListener);
		}else{
			AccountUtil.logout();
			verifyListener.onSucess(null);
		}
	}
	
	public void logoutByUid(String appid, String uid, Context context) {
		// Nothing happens for an empty uid. Locally, the uid's stored account info is deleted, and
		// the local session ends as well when that uid is the current user.
		if(!TextUtils.isEmpty(uid)){
			try {
				if (isAmigoAccountSupport(context)) {
					Intent intent = new Intent();
					intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + BUSSINESSACTIVITY_ACTIVITY_NAME);
					Bundle bundle = new Bundle();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bundle.putInt(TASK_ID, GSP_LOGIN_OUT);
					bundle.putString(APPID, appid);
					bundle.putString(U, uid);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					DaoFactory.getAccountInfoMainDao().deleteAcocuntInfo(uid);
					if (uid.equals(GNAccountSDKApplication.getInstance().getUser_id())) {
						AccountUtil.logout();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void logoutByAppid(String appid, Context context) {
		if(!TextUtils.isEmpty(appid)){
			try {
				// With the account app, TASK_ID GSP_LOGIN_OUT is sent with only the appid;
				// logoutByUid adds the uid under U.
				if (isAmigoAccountSupport(context)) {
					Intent intent = new Intent();
					intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + BUSSINESSACTIVITY_ACTIVITY_NAME);
					Bundle bundle = new Bundle();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bundle.putInt(TASK_ID, GSP_LOGIN_OUT);
					bundle.putString(APPID, appid);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					DaoFactory.getAccountInfoMainDao().getPlayerInfos(APP_ID);
					DaoFactory.getAccountInfoMainDao().getPlayerInfos(APP_ID2);
					// Deletes the player records of appid. If a current user exists but no player
					// records remain for them, the local session ends too.
					DaoFactory.getAccountInfoMainDao().deletePlayerInfo(appid);
					DaoFactory.getAccountInfoMainDao().getPlayerInfos(APP_ID);
					DaoFactory.getAccountInfoMainDao().getPlayerInfos(APP_ID2);
					if(!TextUtils.isEmpty(GNAccountSDKApplication.getInstance().getUser_id())){
						boolean isPlayerInfoExist = DaoFactory.getAccountInfoMainDao().isPlayerInfoExist(GNAccountSDKApplication.getInstance().getUser_id());
						if(!isPlayerInfoExist){
							AccountUtil.logout();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void logoutPlayerAccount(String appid, String uid, Context context) {
		// Both ids are required; an empty one makes this a no-op. Locally, only the player record
		// for this uid and appid pair is removed.
		if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(appid)){
			try {
				if (isAmigoAccountSupport(context)) {
					Intent intent = new Intent();
					intent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + BUSSINESSACTIVITY_ACTIVITY_NAME);
					Bundle bundle = new Bundle();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bundle.putInt(TASK_ID, LOGOUT_PLAYER_ACCOUNT);
					bundle.putString(APPID, appid);
					bundle.putString(U, uid);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					DaoFactory.getAccountInfoMainDao().deletePlayerInfo(uid, appid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 验证账号，结果通过verifyListener回调
	 */
	public void verify(Context context, LoginInfo loginInfo, verifyListener verifyListener){
		// The listener is stored under both VERIFY and START_LOGIN, so a result under either code
		// reaches it. A null loginInfo throws NullPointerException out of this method; only
		// JSONException is caught.
		GioneeAccountBaseListenerMap.put(VERIFY, verifyListener);
		Intent intent = new Intent(context, AssistActivity.class);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("user_id",loginInfo.getUid());
			jsonObject.put("ul_pri_displayname",loginInfo.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The ACCOUNT extra carries the user id and display name under the UID and USER_NAME keys.
		// For example, {"user_id":"1","ul_pri_displayname":"n"}.
		intent.putExtra(ACCOUNT, jsonObject.toString());
		intent.putExtra(TASK, VERIFY);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(START_LOGIN, verifyListener);
	}
	
	/**
	 * 验证账号（锁屏时也显示），结果通过verifyListener回调
	 */
	public void verifyForSP(Context context, LoginInfo loginInfo, verifyListener verifyListener){
		// Same as verify, plus FLAG_SHOW_WHEN_LOCKED so the screen can appear over the lock
		// screen. addFlags keeps any flags already on the intent.
		GioneeAccountBaseListenerMap.put(VERIFY, verifyListener);
		Intent intent = new Intent(context, AssistActivity.class);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("user_id",loginInfo.getUid());
			jsonObject.put("ul_pri_displayname",loginInfo.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
		intent.putExtra(ACCOUNT, jsonObject.toString());
		intent.putExtra(TASK, VERIFY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		GioneeAccountBaseListenerMap.put(START_LOGIN, verifyListener);
	}
	
	
	public void registeChangeMobileListener(ChangeMobileListener changeMobileListener) {
		// Each call registers a new receiver for the change-mobile broadcast on mContext. The
		// listener is stored under CHANGE_MOBILE_RECEIVER, replacing any earlier one.
		GNAccountChangePhoneReceiver gNAccountReceiver = new GNAccountChangePhoneReceiver();
		IntentFilter filter = new IntentFilter("com.obtatec.changeMobileSucess");
		mContext.registerReceiver(gNAccountReceiver, filter);
		GioneeAccountBaseListenerMap.put(CHANGE_MOBILE_RECEIVER, changeMobileListener);
	}
	
	public boolean isFPBinded(){
		// Same URI as isFingerPrintBinded but a different column, fingerPrintStatus; any failure
		// gives false.
		Cursor cursor = null;
		try{
            Uri uri = Uri.parse(GIONEE_ACCOUTN_FINGER_PRINTSTATUES_URI);
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndex("fingerPrintStatus"));
            if(id == FP_BINDED){
            	return true;
            }
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.toString());
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return false;
		
		
	}
	
	public void registeLoginStatusListener(LoginStatusListener loginStatusListener) {
		// After registering the receiver, the listener gets the current state at once: onLogin("")
		// if a username is present, otherwise onLoginout(""). Later changes arrive through the
		// broadcast.
		GNAccountReceiver gNAccountReceiver = new GNAccountReceiver();
		IntentFilter filter = new IntentFilter("com.obtatec.account.broadcast.loginresult");
		mContext.registerReceiver(gNAccountReceiver, filter);
		if(isTnLogin()){
			loginStatusListener.onLogin("");
		}else{
			loginStatusListener.onLoginout("");
		}
		GioneeAccountBaseListenerMap.put(LOGIN_RECEIVER, loginStatusListener);
	}
	
	public void registeLoginSyncListener(LoginStatusListener loginStatusListener, String appId) {
		GNAccountReceiver gNAccountReceiver = new GNAccountReceiver();
		IntentFilter filter = new IntentFilter("com.obtatec.account.broadcast.loginresult");
		mContext.registerReceiver(gNAccountReceiver, filter);
		// The initial state is reported only with the account app: a username starts
		// GetGioneeTokenLimitSucessTask, and its absence calls onLoginout(""). Without the app, no
		// initial callback is made.
		if (isAmigoAccountSupport(mContext)) {
			if (isTnLogin()) {
				new GetGioneeTokenLimitSucessTask(loginStatusListener, mContext).execute(new String[] { appId });
			} else {
				loginStatusListener.onLoginout("");
			}
		}
		mListenedAppId = appId;
		GioneeAccountBaseListenerMap.put(GET_LOGINED_TOKEN_LISTENER, loginStatusListener);
	}
	
	public void getTokenInfo(final Context context, final String packageName, final String appId, final LoginResultListener loginResultListener){
		mAppId = appId;
		// With the account app this behaves like login, except that a logged-out user goes through
		// GET_TOKEN_LOGIN_RESULT and receives the raw accountStatus. Without it, the token task
		// chosen depends on whether packageName names the host.
		if(isAmigoAccountSupport(context)){
			if(isAccountLogin()){
				if(isTnLogin()){
					new GetGioneeTokenTask2(loginResultListener, mContext).execute(new String[] { appId });
				}else{	
					Intent intent = new Intent(context, AssistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
					intent.putExtra(TASK, BIND_MOBILE);
					context.startActivity(intent);
					GioneeAccountBaseListenerMap.put(BIND_MOBILE, new BindPhoneListener() {
						@Override
						public void onSucess(Object object) {
							login(context, appId, loginResultListener);
						}
						
						@Override
						public void onCancel(Object object) {
							loginResultListener.onCancel(null);
						}
					});
				}
			}else{
				GioneeAccountBaseListenerMap.put(GET_TOKEN_LOGIN_RESULT, loginResultListener);
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(TASK, GET_TOKEN_LOGIN_RESULT);
				intent.putExtra(APPID, appId);	
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				context.startActivity(intent);
			}
		}else{		
			if(isNullOrSamePackageName(context, packageName)){
				LocalGetGioneeTokenTask2 gioneeTokenTask2 = new LocalGetGioneeTokenTask2(loginResultListener, mContext);
				gioneeTokenTask2.setPackageName(packageName);
				gioneeTokenTask2.execute(new String[] { appId }); 
			}else{
				GetGioneeTokenTask2 gioneeTokenTask2 = new GetGioneeTokenTask2(loginResultListener, mContext);
				gioneeTokenTask2.setPackageName(packageName);
				gioneeTokenTask2.execute(new String[] { appId }); 
			}
		}
	}
	
	public void getBiInfo(final Context context, final String packageName, final String appId, final GetInfoListener loginResultListener) {
		mAppId = appId;
		// With the account app, the info comes from GetBiInfoTask against it. Otherwise the local
		// task is used when packageName is empty or the host's own, and another package is queried
		// through setPackageName.
		if (isAmigoAccountSupport(context)) {
			//获取acountversion等信息，要根据你当前登录的账号获取相应的信息
			new GetBiInfoTask(loginResultListener, context).execute(new String[] { appId });
		} else {
			//获取当前登录的账号的账号版本等信息
			if (isNullOrSamePackageName(context, packageName)) {
				GetBiInfoLocalTask getBiInfoTask = new GetBiInfoLocalTask(loginResultListener, context);
				getBiInfoTask.execute(new String[] { appId });
			} else {
				GetBiInfoTask getBiInfoTask = new GetBiInfoTask(loginResultListener, context);
				getBiInfoTask.setPackageName(packageName);
				getBiInfoTask.execute(new String[] { appId });
			}
		}
	}

	/**
	 * 判断包名是否为空或者和appContext的包名是否一致
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isNullOrSamePackageName(final Context context, final String packageName) {
		// An empty packageName counts as the host's own package; for example, null, "" and
		// context.getPackageName() all return true.
		return TextUtils.isEmpty(packageName) || (context.getPackageName().equals(packageName));
	}
	
	public void getUserId(final Context context, final String packageName, final String appId, final GetInfoListener loginResultListener) {
		// Unlike getBiInfo, the package test comes first. An empty or own packageName always uses
		// the local task, even when the account app is supported.
		mAppId = appId;

		//获取当前登录的账号的账号版本等信息
		if (isNullOrSamePackageName(context, packageName)) {
			GetBiInfoLocalTask getBiInfoTask = new GetBiInfoLocalTask(loginResultListener, context);
			getBiInfoTask.setPackageName(packageName);
			getBiInfoTask.execute(new String[] { appId });
		} else {
			if (isAmigoAccountSupport(context)) {
				//获取acountversion等信息，要根据你当前登录的账号获取相应的信息
				new GetUserIdTask(loginResultListener, context).execute(new String[] { appId });
			} else {
				GetUserIdTask getUserIdTask = new GetUserIdTask(loginResultListener, context);
				getUserIdTask.setPackageName(packageName);
				getUserIdTask.execute(new String[] { appId });
			}			
		}
	}
	
	/**
	 * 是否需要升级账号
	 * @return
	 */
	public boolean isNeedUpgradeAccount(Context ctx){
		// True when the account app is supported and logged in but has no username, which is the
		// case the bind flow upgrades.
		return isAmigoAccountSupport(ctx) && isAccountLogin() && !isTnLogin();
	}
	
	/**
	 * 升级账号，展示升级账号的ui
	 * @param ctx
	 * @param bindPhoneListener
	 */
	public void UpgradeAccount(Context ctx, final GetAmigoAccountInfoListener bindPhoneListener){
		// Without the account app there is nothing to upgrade, so the listener is cancelled at
		// once with null.
		if(isAmigoAccountSupport(ctx)){
			bindPhone(ctx, bindPhoneListener);
		}else{
			bindPhoneListener.onCancel(null);
		}
	}
	
	/**
	 * 手机fp切换紧急模式, 结果和指纹一样
	 * @param context
	 * @param getAmigoAccountInfoListener
	 */
	public void getAmigoAccountInfoForSP(final Context context, final GetAmigoAccountInfoListener getAmigoAccountInfoListener){
		// Same paths as getAmigoAccountInfoForFP, with FLAG_SHOW_WHEN_LOCKED on every screen and
		// verifyForSP in place of verify.
		if(isAccountLogin()){
			final LoginInfo loginInfo = getPhoneOrEmailLoginInfo();
			if(loginInfo != null){
				verifyForSP(context, loginInfo, new verifyListener(){
					@Override
					public void onSucess(Object object) {
						setFingerPrintBinded();
						getAmigoAccountInfoListener.onComplete(loginInfo);
					}

					@Override
					public void onCancel(Object object) {
						getAmigoAccountInfoListener.onCancel(null);
					}});
			}else{
				Intent intent = new Intent(context, AssistActivity.class);
				intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
				intent.putExtra(TASK, BIND_MOBILE_FP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				context.startActivity(intent);
				GioneeAccountBaseListenerMap.put(BIND_MOBILE_FP, getAmigoAccountInfoListener);
			}
		}else{
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, START_LOGIN_FP);
			intent.putExtra(FLAG_SHOW_WHEN_LOCKED, true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			context.startActivity(intent);
			GioneeAccountBaseListenerMap.put(START_LOGIN_FP, getAmigoAccountInfoListener);
		}
	}
	
	/**
	 * 初始化SDK
	 * @param applicationContext
	 */
	public static void inite(Context applicationContext){
		// Static initialisation of the local store; it does not set mContext, so getInstance is
		// still needed.
		GNAccountSDKApplication.getInstance().inite(applicationContext);
	}
	
	/**
	 * 使用指定的手机号登录，手机号不可编辑
	 * @param context
	 * @param appId
	 * @param tn
	 * @param loginResultListener
	 */
	public void loginByTn(Context context, String appId, String tn, LoginResultListener loginResultListener){
		// Presets the phone number under TN, and TN_EDITERABLE false locks it. The result returns
		// through the shared authorization case as the raw accountStatus.
		if(isAmigoAccountSupport(context)){
			GioneeAccountBaseListenerMap.put(GET_TOKEN_AUTHORIZATION_UNLOGIN, loginResultListener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			intent.putExtra(TASK, GET_TOKEN_AUTHORIZATION_UNLOGIN);
			intent.putExtra(APPID, appId);
			intent.putExtra(TN, tn);
			intent.putExtra(TN_EDITERABLE, false); 
			context.startActivity(intent);
		}else{
			GioneeAccountBaseListenerMap.put(LOCAL_AUTHORIZATION, loginResultListener);
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra(TASK, LOCAL_AUTHORIZATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(APPID, appId);
			intent.putExtra(TN, tn);
			intent.putExtra(TN_EDITERABLE, false); 
			context.startActivity(intent);
		}
	}
	
	/**
	 * 判断一个appid是否已经登录。如果未登录，那么可以直接引导用户去登录
	 * @param appid
	 * @param isLoginedListener
	 */
	public void isAccountLoginByAppid(Context ctx, String packageName, String appid, IsLoginedListener isLoginedListener){
		// With the account app, it is always queried. Otherwise the local task is used for an
		// empty or own packageName, and any other package is queried through setPackageName.
		if (isAmigoAccountSupport(ctx)) {
			final IsAccountLoginByAppidTask isAccountLoginByAppidTask = new IsAccountLoginByAppidTask(isLoginedListener, ctx);
			isAccountLoginByAppidTask.execute(new String[] { appid });
		} else {
			// 判断包名是否为空或者和当前应用的包名一致
			if (isNullOrSamePackageName(ctx, packageName)) {
				final IsAccountLoginByAppidLocalTask isAccountLoginByAppidTask = new IsAccountLoginByAppidLocalTask(isLoginedListener, ctx);
				isAccountLoginByAppidTask.execute(new String[] { appid });

			} else {
				final IsAccountLoginByAppidTask isAccountLoginByAppidTask = new IsAccountLoginByAppidTask(isLoginedListener, ctx);
				isAccountLoginByAppidTask.setPackageName(packageName);
				isAccountLoginByAppidTask.execute(new String[] { appid });
			}
		}
	}
	
	/**
	 * Checks only through the account app. When it is not supported, no task runs and
	 * isLoginedListener is never called.
	 */
	public void isAccountLoginByAppid(Context ctx, String appid, IsLoginedListener isLoginedListener){
		if (isAmigoAccountSupport(ctx)) {
			final IsAccountLoginByAppidTask isAccountLoginByAppidTask = new IsAccountLoginByAppidTask(isLoginedListener, ctx);
			isAccountLoginByAppidTask.execute(new String[] { appid });
		}
	}
	
	/**
	 * 同步账号gvc
	 */
	public void refreshGvc(final Context applicationContext, final RefreshGvcListener refreshGvcListener) {
		// Runs only when mIsOnlyForGionee is false; with the default true, the call does nothing
		// and the listener is not called.
		if(!isOnlySDKForGionee()){
			RefreshGvcTask refreshGvcTask = new RefreshGvcTask(refreshGvcListener, applicationContext);
			refreshGvcTask.execute(new String[] { "" });
		}
	}
	
	public String getSDKVersion(Context context, String packageName) {
		String version = null;
		// With the account app, the version is read from its package and the packageName argument
		// is ignored. Otherwise an empty packageName means the host's own package.
		if (GioneeAccount.isAmigoAccountSupport(context)) {
			packageName = GIONEE_ACCOUTN_PACKAGE_NAME;
		} else {
			if (TextUtils.isEmpty(packageName)) {
				packageName = context.getPackageName();
			}
		}
		ComponentName componentName = new ComponentName(packageName, COM_GIONEE_ACCOUNT_SDK_ACTIVITY_ASSIST_ACTIVITY);
		try {
			// Returns null when the component, its meta-data or the version entry is missing;
			// lookup exceptions are only logged.
			ActivityInfo info = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				version = info.metaData.getString(SDK_VERSION);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return version;
	}
	
	/**
	 * 跳转到账户信息的activity
	 */
	public void toAccountInfoActivity(Context context){
		try{
			// Opens the account app's AccountInfoActivity with the extra from=accountManager. If
			// it cannot be started, the exception is logged and a short Toast is shown.
			Intent loginIntent = new Intent();
			loginIntent.setClassName(GIONEE_ACCOUTN_PACKAGE_NAME, GIONEE_ACCOUTN_PACKAGE_NAME + ".activity.AccountInfoActivity");
			loginIntent.putExtra("from", "accountManager");
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(loginIntent);
		}catch(Exception e){
			LogUtil.i(TAG, "gionee_account exception=" + e.toString());
			LogUtil.e(e);
			Toast.makeText(context, "账号不存在", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void getTokenInfo(final Context context, final String packageName, final String packageNameAppId, final String getTokenAppId, final LoginResultListener loginResultListener){
		// With the account app, or when packageName is empty or the host's own, this delegates to
		// the five-argument getTokenByAppID. It calls getInstance(context), which also replaces
		// mContext.
		if(isAmigoAccountSupport(context)){
			final GioneeAccount gioneeAccount = GioneeAccount.getInstance(context);
			gioneeAccount.getTokenByAppID(context, packageName, packageNameAppId, getTokenAppId, loginResultListener);
		}else{
			if (isNullOrSamePackageName(context, packageName)) {
				final GioneeAccount gioneeAccount = GioneeAccount.getInstance(context);
				gioneeAccount.getTokenByAppID(context, packageName, packageNameAppId, getTokenAppId, loginResultListener);
			} else {
				//先判断packageNameAppId是否已登录
				final GioneeAccount gioneeAccount = GioneeAccount.getInstance(context);
				// For another package, packageNameAppId's login is checked through that package
				// first. Only if it is logged in is the token for getTokenAppId fetched, with that
				// package set on the task.
				gioneeAccount.isAccountLoginByAppid(context, packageName, packageNameAppId, new IsLoginedListener() {
					@Override
					public void onUnLogin() {
						// packageNameAppId未登录
						loginResultListener.onCancel(null);
					}

					@Override
					public void onLogin() {
						//说明packageNameAppId已登录，直接去获取token
						GetLastLoginedAppIdTokenTask lastLoginedAppIdTokenTask = new GetLastLoginedAppIdTokenTask(loginResultListener, context);
						lastLoginedAppIdTokenTask.setPackageName(packageName);
						lastLoginedAppIdTokenTask.execute(new String[] { packageNameAppId, getTokenAppId });
					}

				});
			}
			
		}
	}
	
}
