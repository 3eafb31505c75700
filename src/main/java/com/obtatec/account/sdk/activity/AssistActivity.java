/*
 * Works as an invisible trampoline: it reads a task code and options from its launching intent,
 * starts the matching login, binding, authorization or account-change screen for a result, and
 * passes that result back. The task code doubles as the request code, so the result handler can
 * tell which flow finished. Screens in the com.obtatec.account package are chosen when
 * isAmigoAccountSupport holds, and the SDK's own activities in this app otherwise. When starting a
 * screen throws, hasException is set, the result is replaced by ERROR_VERSION_NOT_SUPPORT, and
 * onActivityResult forwards it to GioneeAccount and then finishes the activity.
 */
package com.obtatec.account.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity;
import com.obtatec.account.sdk.core.activity.SDKLoginActivity;
import com.obtatec.account.sdk.core.activity.SDKLoginingActivity;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;

/**
 * <p>
 * Class: com.obtatec.account.sdk.activity.AssistActivity
 * </p>
 * <p>
 * Description: 处理登录等业务的辅助Activity
 * </p>
 */
public class AssistActivity extends Activity {
    /**
     * Once set, every result this activity forwards is rewritten to ERROR_VERSION_NOT_SUPPORT,
     * including the synthetic one issued at the end of requestBussiness.
     */
    private boolean hasException = false;
    /**
     * Extra key telling the started login screen to obtain a token as part of logging in.
     */
    private static final String NEED_GET_TOKEN = "getToken";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty View is the only content, so nothing visible appears while the real screen is
        // started.
        View view = new View(this);
        setContentView(view);
        boolean hasShowWhenLockFlag = getIntent().getBooleanExtra("flag_show_when_locked", false);
        // With the extra set, this window can show over the lock screen and turn the screen on,
        // and the same flag is passed on to most screens started below.
        if (hasShowWhenLockFlag) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        requestBussiness();
    }

	private void requestBussiness() {
      // A missing extra yields -1; a task value that no case matches starts nothing.
      int task = getIntent().getIntExtra("task", -1);
      boolean allowNewAccountLogin = getIntent().getBooleanExtra("allow_new_account_login", false);
      boolean hasShowWhenLockFlag = getIntent().getBooleanExtra("flag_show_when_locked", false);
      // Defaults to true, so the phone number stays editable unless the caller explicitly sets it
      // to false.
      boolean tnEditerable = getIntent().getBooleanExtra("tn_editerable", true);
      boolean showRegister = getIntent().getBooleanExtra("show_register", false);
      boolean loginGnAccount = getIntent().getBooleanExtra("LOGIN_GN_ACCOUNT", false);
      String appId = getIntent().getStringExtra("app_id");
      String tn = getIntent().getStringExtra("tn");
      switch (task) {
          case GioneeAccount.BIND_MOBILE:
          case GioneeAccount.BIND_MOBILE_FP:
          case GioneeAccount.BIND_MOBILE_GUP:
          case GioneeAccount.BIND_MOBILE_SUP:
          case GioneeAccount.BIND_MOBILE_GT:
          case GioneeAccount.BIND_MOBILE_AQMM:
              try {
                  Intent intent = new Intent();
                  intent.putExtra("flag_show_when_locked", hasShowWhenLockFlag);
                  // An explicit class name in another package; if that app or activity is absent,
                  // startActivityForResult throws and the catch reports the error.
                  intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.BindMobileActivity");
                  startActivityForResult(intent, task);
              } catch (Exception e) {
            	  hasException = true;
                  e.printStackTrace();
              }
              break;
          case GioneeAccount.START_LOGIN:
          case GioneeAccount.START_LOGIN_FP:
          case GioneeAccount.LOGIN_GUP:
          case GioneeAccount.LOGIN_SUP:
          case GioneeAccount.START_LOGIN_AQMM:
          case GioneeAccount.GET_TOKEN_BY_UID: {
              try {
                  Intent intent = new Intent();
                  // Only this group switches between the external LoginActivity and the in-process
                  // SDKLoginActivity; the bind-mobile group above always targets the external
                  // package.
                  if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
                      intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginActivity");
                  } else {
                	  intent.setClass(this, SDKLoginActivity.class);
                  }
                  intent.putExtra("isShowSNSLogin", false);
                  intent.putExtra("flag_show_when_locked", hasShowWhenLockFlag);
                  intent.putExtra("allow_new_account_login", allowNewAccountLogin);
                  startActivityForResult(intent, task);
              } catch (Exception e) {
            	  hasException = true;
                  e.printStackTrace();
              }
              break;
          }
          case GioneeAccount.VERIFY: {
              try {
                  Intent intent = new Intent();
                  intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthenticationActivity");
                  // getExtras() is called inside the try, so an intent with no extras throws here
                  // and is reported like a failed launch.
                  intent.putExtra("account", getIntent().getExtras().getString("account"));
                  intent.putExtra("flag_show_when_locked", hasShowWhenLockFlag);
                  startActivityForResult(intent, task);
              } catch (Exception e) {
            	  hasException = true;
                  e.printStackTrace();
              }
              break;
          }
          case GioneeAccount.GET_TOKEN:
          case GioneeAccount.GET_TOKEN_AUTHORIZATION_UNLOGIN: 
          case GioneeAccount.GET_TOKEN_LOGIN_RESULT:
          case GioneeAccount.GET_TOKEN_LOGIN_MAIN_RESULT:
          case GioneeAccount.GET_TOKEN_AUTHORIZATION_MAIN_UNLOGIN:
                try {
                    Intent intent = new Intent();
                    intent.putExtra(NEED_GET_TOKEN, true);
                    intent.putExtra("app_id", appId);
                    intent.putExtra("isShowSNSLogin", false);
                    intent.putExtra("show_register", showRegister);
                    // Example: loginGnAccount true and tnEditerable false starts the login action
                    // limited to com.obtatec.account with the number locked and registration
                    // hidden; loginGnAccount false without support starts SDKLoginActivity in this
                    // app.
                    if(loginGnAccount || GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
                    	if (tnEditerable) {
                            intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginActivity");
                    	} else {
                    		// An action with setPackage lets the system resolve the login screen
                    		// within that package only, instead of naming a class.
                    		intent.setPackage("com.obtatec.account");
                    		intent.setAction("com.obtatec.account.loginactivity");
                    		intent.putExtra("tn_editerable", false);
            				if (!TextUtils.isEmpty(tn)) {
            					intent.putExtra("tn", tn);
            				}
                    		intent.putExtra("isShowRegister", false);
                    		intent.putExtra("host", false);
                    	}
                    } else {
                    	intent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKLoginActivity");
                    	// In the in-process path, tn and the locked flag are added only when
                    	// editing is off; an empty tn is left out, so the screen receives no
                    	// number.
                    	if (!tnEditerable) {
                    		if (!TextUtils.isEmpty(tn)) {
                    			intent.putExtra("tn", tn);
                    		}
                    		intent.putExtra("tn_editerable", false);
                    	}
                    }
                    startActivityForResult(intent, task);
                } catch (Exception e) {
              	  hasException = true;
                    e.printStackTrace();
                }
                break;
          case GioneeAccount.LOCAL_AUTHORIZATION2: 
        	  try {
					// Always an in-process screen, whatever isAmigoAccountSupport returns.
					Intent intent = new Intent(this, SDKLoginingActivity.class);
					intent.putExtra(NEED_GET_TOKEN, true);
					intent.putExtra("app_id", appId);
					startActivityForResult(intent, task);
				} catch (Exception e) {
					hasException = true;
                    e.printStackTrace();
				}
              break;
          case GioneeAccount.GET_TOKEN_AUTHORIZATION_LOGIN_LOCAL:
        	  try {
  				Intent intent = new Intent(this, SDKAccountChangeActivity.class);
  				intent.putExtra("app_id", appId);
  				startActivityForResult(intent, task);
  			} catch (Exception e) {
  				hasException = true;
                  e.printStackTrace();
  			}
              break;
          // With support and a locked number, this path starts the login action but adds no tn
          // extra, unlike the GET_TOKEN path.
          case GioneeAccount.GET_TOKEN_AUTHORIZATION_LOGIN: {
              try {
                  Intent intent = new Intent();
                  intent.putExtra("app_id", appId);
                  intent.putExtra("isShowSNSLogin", false);
                  if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
                      if (tnEditerable) {
                          intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthorizationActivityNew");
                      } else {
                          intent.putExtra("tn_editerable", false);
                          intent.setPackage("com.obtatec.account");
                          intent.setAction("com.obtatec.account.loginactivity");
                          intent.putExtra("isShowRegister", false);
                      }
                  } else {
                	  // Without support this uses the SDK's own authorization screen, named by
                	  // class inside this app's package.
                	  intent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKAuthorizationActivity");
                  }
                  startActivityForResult(intent, task);
              } catch (Exception e) {
            	  hasException = true;
            	  e.printStackTrace();
              }
              break;
          }
          case GioneeAccount.GET_LAST_LOGINED_APPID_TOKEN: {
              try {
                  Intent intent = new Intent();
                  if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
                      // Both targets receive the same app id, lock-screen flag and new-account
                      // permission, so only the target screen differs.
                      intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AccountChangeActivity");
                  } else {
                	  intent.setClass(this, SDKAccountChangeActivity.class);
                  }
                  intent.putExtra("app_id", appId);
                  intent.putExtra("flag_show_when_locked", hasShowWhenLockFlag);
                  intent.putExtra("allow_new_account_login", allowNewAccountLogin);
                  startActivityForResult(intent, task);
              } catch (Exception e) {
            	  hasException = true;
            	  e.printStackTrace();
              }
              break;
          }
          case GioneeAccount.OPEN_CHANGE_ACCOUNT_ACTIVITY:
              try {
            	  Intent intent = new Intent();
            	  if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
            		  // Unlike the previous case, allow_new_account_login is not passed here.
            		  intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AccountChangeActivity");
            	  } else {
                      intent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity");
            	  }
            	  intent.putExtra("app_id", appId);
                  intent.putExtra("flag_show_when_locked", hasShowWhenLockFlag);
                  startActivityForResult(intent, task);
              } catch (Exception e) {
            	  hasException = true;
            	  e.printStackTrace();
              }
              break;
          case GioneeAccount.LOCAL_AUTHORIZATION: {
        	  // A saved last player counts as logged in; with no saved player the login screen is
        	  // started instead of authorization.
        	  PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo();
        	  boolean isLogined = playerInfoRowEntity != null;
        	  // A locked number is checked first, so it starts the login screen even when a player
        	  // is already saved.
        	  if (!tnEditerable) {
                  Intent intent = new Intent();
                  intent.putExtra(NEED_GET_TOKEN, true);
                  intent.putExtra("app_id", appId);
                  intent.putExtra("isShowSNSLogin", false);
                  intent.putExtra("tn_editerable", false);
                  intent.putExtra("isShowRegister", false);
                  intent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKLoginActivity");
                  if (!TextUtils.isEmpty(tn)) {
                	  intent.putExtra("tn", tn);
                  }
                  startActivityForResult(intent, task);
        	  } else if (isLogined) {
        		  try {
              		  Intent intent = new Intent();
                      intent.putExtra("app_id", appId);
                      intent.putExtra("isShowSNSLogin", false);
                      intent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKAuthorizationActivity");
                      startActivityForResult(intent, task);
        		  } catch (Exception e) {
                	  hasException = true;
                      e.printStackTrace();
                  }
        	  } else {
        		  try {
                      Intent intent = new Intent();
                      intent.putExtra(NEED_GET_TOKEN, true);
                      intent.putExtra("app_id", appId);
                      intent.putExtra("isShowSNSLogin", false);
                      intent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKLoginActivity");
                      startActivityForResult(intent, task);
        		  } catch (Exception e) {
                	  hasException = true;
                      e.printStackTrace();
                  }
        	  }
              break;
          }
          case GioneeAccount.CALL_LOGOUT: {
              try {
                  Intent intent = new Intent();
                  intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthenticationActivity");
                  // The started screen receives LOGIN_OUT as its own task, while the request code
                  // stays CALL_LOGOUT so the result is matched to the logout flow.
                  intent.putExtra("task", GioneeAccount.LOGIN_OUT);
                  intent.putExtra("flag_show_when_locked", hasShowWhenLockFlag);
                  startActivityForResult(intent, task);
              } catch (Exception e) {
            	  hasException = true;
                  e.printStackTrace();
              }
              break;
          }
          case GioneeAccount.GET_TOKEN_AUTHORIZATION_LOGIN2: {
        	  Intent intent = new Intent();
              intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginingActivity");
              // resolveActivity returns null when the named screen does not exist on the device,
              // which chooses the fallback below without throwing.
              if (getPackageManager().resolveActivity(intent, 0) != null) {
            	  try {
            		  intent.putExtra("app_id", appId);
            		  startActivityForResult(intent, task);
    			} catch (Exception e) {
    				 hasException = true;
    				 e.printStackTrace();
    			}
              } else {
            	  try {
            		  // A fresh intent drops the class name set above, and the fallback then
            		  // repeats the GET_TOKEN_AUTHORIZATION_LOGIN choices.
            		  intent = new Intent();
                      intent.putExtra("app_id", appId);
                      intent.putExtra("isShowSNSLogin", false);
                      if (GioneeAccount.isAmigoAccountSupport(getApplicationContext())) {
                          if (tnEditerable) {
                              intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthorizationActivityNew");
                          } else {
                    		intent.putExtra("tn_editerable", false);
                      		intent.setPackage("com.obtatec.account");
                      		intent.setAction("com.obtatec.account.loginactivity");
                      		intent.putExtra("isShowRegister", false);
                          }
                      } else {
                          intent.setClassName(getPackageName(), "com.obtatec.account.sdk.core.activity.SDKAuthorizationActivity");
                      }
                      startActivityForResult(intent, task);
    			} catch (Exception e) {
    				 hasException = true;
    				 e.printStackTrace();
    			}
              }
              break;
          }
      }
      // A launch that threw brings no result of its own, so it is reported here.
      if (hasException) {
          // Null data and the task as request code let the shared handler treat this like a result
          // from the screen that never started.
          onActivityResult(task, GioneeAccount.ERROR_VERSION_NOT_SUPPORT, null);
      }
  }	
 

    /**
     * Gets every result from the started screen, plus the synthetic error call from
     * requestBussiness.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hasException) {
        	resultCode = GioneeAccount.ERROR_VERSION_NOT_SUPPORT;
        }
        // The request code is the task value from the launching intent, so GioneeAccount learns
        // which flow produced this result.
        GioneeAccount.getInstance(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        // Finishing here closes the trampoline after each result, so the caller returns to its own
        // screen.
        finish();
    }
}
