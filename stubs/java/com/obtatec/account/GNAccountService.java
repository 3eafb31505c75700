// Stand-in for the account app's service: GNAccountInterface, from its account and the account server.
package com.obtatec.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.core.HttpRequest;
import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.GnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.SetUserPropertiesTaskHandler;
import com.obtatec.account.sdk.core.vo.httpParVo.LoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.GetUserProfileParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.SetUserPropertiesParVo;
import com.obtatec.account.sdk.vo.Md;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every call runs on the caller's binder (background) thread.
 */
public class GNAccountService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		final AccountStore store = new AccountStore(this);
		return new GNAccountInterface.Stub() {
			@Override
			public String getInfo(String appId) {
				return store.tokenInfo(appId);
			}

			@Override
			public String getTokenInfo(String appId, String uid) {
				return uid != null && uid.equals(store.get("u")) ? store.tokenInfo(appId) : AccountStore.UNLOGIN;
			}

			@Override
			public String getLastLoginedAppIdToken(String appId, String gameAppId) {
				return store.isAppLogin(appId) ? store.tokenInfo(gameAppId) : AccountStore.UNLOGIN;
			}

			@Override
			public boolean isAccountLoginByAppid(String appId) {
				return store.isLogin() && store.isAppLogin(appId);
			}

			@Override
			public boolean callAccountLogin(String appId, String u, String pk) {
				return login(LoginHttpParVo.byPasskey(appId, u, pk), appId);
			}

			@Override
			public boolean callAccountLoginPt(String appId, String tn, String pt) {
				return login(LoginHttpParVo.byPassword(appId, tn, pt), appId);
			}

			private boolean login(LoginHttpParVo parVo, String appId) {
				try {
					JSONObject user = new JSONObject(
							(String) new GnHttpTaskHandler(new HttpTaskCommand(new HttpTaskCommandAssistInfo(), parVo)).excute());
					if (!user.has("status")) {
						store.save(user, appId);
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			public Map getBIInfo(String appId) {
				HashMap<String, String> map = new HashMap<String, String>();
				if (isAccountLoginByAppid(appId)) {
					map.put("u", store.get("u"));
					map.put("tn", store.get("tn"));
					map.put("pid", store.get("pid_" + appId));
					map.put("player_nickname", store.get("na_" + appId));
				}
				return map;
			}

			@Override
			public String getLoginInfo() {
				try {
					return store.isLogin() ? new JSONObject().put("user_id", store.get("u"))
							.put("tel_no", store.get("tn") != null ? store.get("tn") : store.get("e")).toString() : null;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			public List<String> getLoginedTns() {
				return new ArrayList<String>(store.getSet("tns"));
			}

			@Override
			public String getProfileInfo(String appId, String uid) {
				if (uid == null || !uid.equals(store.get("u"))) {
					return null;
				}
				return (String) new GnHttpTaskHandler(new HttpTaskCommand(new HttpTaskCommandAssistInfo(),
						new GetUserProfileParVo(appId, uid, store.get("pk")))).excute();
			}

			@Override
			public boolean setProfileInfo(String appId, String uid, String fim, String fam, String rem, String nim, int gnd,
					String bid, String csl, String phm, String qq, String adr, String loc, String job, String edu) {
				if (uid == null || !uid.equals(store.get("u"))) {
					return false;
				}
				Md md = new Md();
				md.setFim(fim);
				md.setFam(fam);
				md.setRem(rem);
				md.setNim(nim);
				md.setGnd(gnd == -1 ? null : gnd);
				md.setBid(bid);
				md.setCsl(csl);
				md.setPhm(phm);
				md.setQq(qq);
				md.setAdr(adr);
				md.setLoc(loc);
				md.setJob(job);
				md.setEdu(edu);
				SetUserPropertiesParVo parVo = new SetUserPropertiesParVo(appId, uid, store.get("pk"));
				parVo.setMd(md);
				return Boolean.TRUE.equals(new SetUserPropertiesTaskHandler(new HttpTaskCommand(new HttpTaskCommandAssistInfo(), parVo)).excute());
			}

			@Override
			public String getSinaWeiboAccessToken(String accessToken) {
				return sns("sina", null, accessToken);
			}

			@Override
			public String getBaiduPCSAccessToken(String code, String refreshToken) {
				return sns("baidu", code, refreshToken);
			}

			/**
			 * The account server's access token for the platform, new for a code, or refreshed.
			 */
			private String sns(String plat, String code, String refreshToken) {
				if (!store.isLogin()) {
					return null;
				}
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("plat", plat);
				params.put("code", code);
				params.put("refresh_token", refreshToken);
				params.put("u", store.get("u"));
				params.put("pk", store.get("pk"));
				String response = HttpRequest.post("/account-sdk/sns", params);
				try {
					return new JSONObject(response).has("status") ? null : response;
				} catch (Exception e) {
					return null;
				}
			}
		};
	}
}
