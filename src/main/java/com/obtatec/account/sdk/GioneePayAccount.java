/*
 * Answers account and payment queries for a caller, using either the service reached through
 * GioneeAccount or local tasks. Each method chooses by isAmigoAccountSupport and by
 * isNullOrSamePackageName, then builds a task such as GetBiInfoTask, a token task or
 * CallLoginPtTask, and hands it the caller's listener, so results arrive through callbacks rather
 * than return values. When the package is foreign and support is absent, an isAccountLoginByAppid
 * probe runs first, and its onLogin or onUnLogin callback decides which task runs. One static
 * instance is shared, and getInstance_2 stores the latest context in the shared mContext.
 */
package com.obtatec.account.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.HttpRequest;
import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.listener.GnAccountListener;
import com.obtatec.account.sdk.listener.IsLoginedListener;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.listener.ResultListener;
import com.obtatec.account.sdk.task.CallLoginPtTask;
import com.obtatec.account.sdk.task.GetBiInfoLocalTask;
import com.obtatec.account.sdk.task.GetBiInfoTask;
import com.obtatec.account.sdk.task.GetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.task.GetLoginedPhonesTask;
import com.obtatec.account.sdk.task.LocalGetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.BiInfo;

import java.util.ArrayList;

public class GioneePayAccount  extends GioneeAccount{
    /**
     * Created eagerly once, so every getInstance or getInstance_2 call returns this same object
     * whatever context is passed.
     */
    private static final GioneePayAccount mInstance = new GioneePayAccount();
    
    public static GioneeAccount getInstance(Context context) {
    	return getInstance_2(context);
    }
    
    public static GioneePayAccount getInstance_2(Context context) {
        LogUtil.i("getInstance");
        // Each call overwrites the shared static mContext, so the tasks built with mContext below
        // use the context from the most recent getInstance_2 call.
        mContext = context;
        return mInstance;
    }
	
	@Override
	public void isAccountLoginByAppid(final Context context, final String packageName, final String appid,
			final IsLoginedListener isLoginedListener) {
		// The first probe uses the caller's package name, and only an unlogin answer can lead to a
		// second probe.
		GioneeAccount.getInstance(context).isAccountLoginByAppid(context, packageName, appid, new IsLoginedListener() {
			
			@Override
			public void onUnLogin() {
	        	// Example: packageName "a.b" with support absent gets onUnLogin, so the check
	        	// repeats with an empty package name and that second answer goes straight to the
	        	// caller's listener; an empty name or present support ends with onUnLogin at once.
	        	if (TextUtils.isEmpty(packageName) || isAmigoAccountSupport(context)) {
	        		isLoginedListener.onUnLogin();
	        	} else {
	        		GioneeAccount.getInstance(context).isAccountLoginByAppid(context, "", appid, isLoginedListener);
	        	}
			}
			
			@Override
			public void onLogin() {
				isLoginedListener.onLogin();
			}
		});
	}
	
	@Override
    public void getBiInfo(final Context context, final String packageName, final String appId, final GetInfoListener listener) {
		// Three routes: with support the remote task runs; for a null or own package the local
		// task is bound to this app's package; otherwise a login probe picks remote or local.
		if (isAmigoAccountSupport(context)) {
	        new GetBiInfoTask(listener, context).execute(appId);
		} else if (isNullOrSamePackageName(context, packageName)){
			GetBiInfoLocalTask getBiInfoTask = new GetBiInfoLocalTask(listener, context);
			getBiInfoTask.setPackageName(context.getPackageName());
			getBiInfoTask.execute(appId);
		} else {
			// The probe's answer picks the data source: a logged-in answer queries through the
			// foreign package, and an unlogin answer falls back to local data.
			GioneeAccount.getInstance(context).isAccountLoginByAppid(context, packageName, appId, new IsLoginedListener() {
				
				@Override
				public void onUnLogin() {
					GetBiInfoLocalTask getBiInfoTask = new GetBiInfoLocalTask(listener, context);
					getBiInfoTask.execute(appId);
				}
				
				@Override
				public void onLogin() {
					GetBiInfoTask getBiInfoTask = new GetBiInfoTask(listener, context);
			        getBiInfoTask.setPackageName(packageName);
					getBiInfoTask.execute(appId);
				}
			});
		}
	}
	
	@Override
	public void getUserId(Context context, String packageName, String appId, final GetInfoListener listener) {
		getBiInfo(context, packageName, appId, new GetInfoListener() {
			
			@Override
			public void onSucess(Object object) {
				// The success object is cast to BiInfo, so any other type delivered by the task
				// throws here instead of reaching onError.
				BiInfo biInfo = (BiInfo)object;
				listener.onSucess(biInfo.getUid());
			}
			
			@Override
			public void onError(Object e) {
				listener.onError(e);
			}
		});
	}
	
	public void payGetTokenInfo(final Context context, final String packageName, final String packageNameAppId, 
			final String payAppId, final LoginResultListener listener) {
		if (isAmigoAccountSupport(context)) {
			// Both this branch and the next make the same getTokenByAppID call; only a foreign
			// package without support takes the probe path.
			GioneeAccount.getInstance(context).getTokenByAppID(context, packageName, packageNameAppId, payAppId, listener);
		} else if(isNullOrSamePackageName(context, packageName)) {
			GioneeAccount.getInstance(context).getTokenByAppID(context, packageName, packageNameAppId, payAppId, listener);
		} else {
			GioneeAccount.getInstance(context).isAccountLoginByAppid(context, packageName, packageNameAppId, new IsLoginedListener() {
				
				@Override
				public void onUnLogin() {
					LocalGetLastLoginedAppIdTokenTask lastLoginedAppIdTokenTask = new LocalGetLastLoginedAppIdTokenTask(listener, mContext);
			        // Both token tasks receive the caller's app id followed by the pay app id, in
			        // that order.
			        lastLoginedAppIdTokenTask.execute(packageNameAppId, payAppId);
				}
				
				@Override
				public void onLogin() {
					GetLastLoginedAppIdTokenTask lastLoginedAppIdTokenTask = new GetLastLoginedAppIdTokenTask(listener, context);
					lastLoginedAppIdTokenTask.setPackageName(packageName);
			        lastLoginedAppIdTokenTask.execute(packageNameAppId, payAppId);
				}
			});
		}		
	}
	
	@Override
	public String getSDKVersion(Context context, String packageName) {
		// Stays null for an empty package name, a missing assist activity (the lookup exception is
		// caught), absent meta-data, or a missing or non-string SDK_VERSION entry.
		String version = null;
		
		if (!TextUtils.isEmpty(packageName)) {
			ComponentName componentName = new ComponentName(packageName, COM_GIONEE_ACCOUNT_SDK_ACTIVITY_ASSIST_ACTIVITY);
			try {
				ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
				if (activityInfo != null && activityInfo.metaData != null) {
					version = activityInfo.metaData.getString(SDK_VERSION);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return version;
	}
	
	/**
	 * Static and forwarded to HttpRequest, so it changes the read timeout for requests made
	 * through HttpRequest rather than for this instance only.
	 */
	public static void setRequestSoTimeout(final int soTimeout) { 
		HttpRequest.setREAD_TIMEOUT(soTimeout);
	}

	public static void setRequestsetConnectionTimeout(final int connectionTimeout) {
		HttpRequest.setCONNECT_TIMEOUT(connectionTimeout);
	}
	
	public void getLoginedPhoneNumbers(Context context, GnAccountListener gnAccountListener) {
		if (isAmigoAccountSupport(context)) {
			new GetLoginedPhonesTask(gnAccountListener, mContext).execute();
		} else {
	        // Without support the list is read synchronously and onComplete fires on the calling
	        // thread before this method returns.
	        ArrayList<String> loginedPhoneNumbers = CommonUtil.getLoginedTns();
	        gnAccountListener.onComplete(loginedPhoneNumbers);
		}
	}

	public void callPhoneAutoLoginPtTask(final Context context, final String appid, final String tn, final String pt,
			final ResultListener resultListener) {
		try {
			// Both branches run CallLoginPtTask with (appid, tn, pt); only the branch without
			// support binds the task to this app's package name.
			if (isAmigoAccountSupport(context)) {
				new CallLoginPtTask(resultListener, context).execute(appid, tn, pt);
			} else {
		        CallLoginPtTask callLoginTask = new CallLoginPtTask(resultListener, context);
		        callLoginTask.setPackageName(context.getPackageName());
		        callLoginTask.execute(appid, tn, pt);
			}
		} catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
	}
}
