// Stand-in for the account SDK's local core: its GNAccountInterface service in the caller's own
// package, from the local session, its database and the account server.
package com.obtatec.account.sdk.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.GnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.SetUserPropertiesTaskHandler;
import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.HttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.LoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.GetUserProfileParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.SetUserPropertiesParVo;
import com.obtatec.account.sdk.task.LocalGetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.vo.Md;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every call runs on the caller's binder (background) thread. The account app's service is this one
 * over its own account.
 */
public class GNAccountSDKService extends Service {

	/**
	 * The account the service answers from.
	 */
	public interface Account {
		String UNLOGIN = "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";

		/**
		 * u (uid), tn (phone number), e (email), pk (passkey) of the account, or pid_/na_ + app id
		 * (its player there); null when not kept.
		 */
		String get(String key);

		boolean isLogin();

		/**
		 * The account's name: its phone number, else its email.
		 */
		default String name() {
			return get("tn") != null ? get("tn") : get("e");
		}

		boolean isAppLogin(String appId);

		/**
		 * Keeps the account of a login answer ({u, pk, tn or e, and pid, na for the app id}).
		 */
		void save(JSONObject user, String appId) throws Exception;

		/**
		 * A token for the app id, as the SDK reads it; runs off the main thread.
		 */
		String tokenInfo(String appId);

		List<String> getLoginedTns();
	}

	/**
	 * The local account: the session, and the accounts and players in the local database.
	 */
	public static final Account LOCAL = new Account() {
		@Override
		public String get(String key) {
			if (key.contains("_")) {
				PlayerInfoRowEntity player = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(key.substring(key.indexOf('_') + 1));
				return player == null ? null : key.startsWith("pid_") ? player.getPid() : player.getNa();
			}
			GNAccountSDKApplication app = GNAccountSDKApplication.getInstance();
			AccountInfoMainRowEntity account = isLogin() ? DaoFactory.getAccountInfoMainDao().getAccountHostInfo(app.getUser_id()) : null;
			return account == null ? null : key.equals("u") ? account.getU() : key.equals("tn") ? account.getTn()
					: key.equals("e") ? account.getE() : key.equals("pk") ? app.getPk() : null;
		}

		@Override
		public boolean isLogin() {
			return GNAccountSDKApplication.getInstance().getUser_id() != null;
		}

		@Override
		public boolean isAppLogin(String appId) {
			return CommonUtil.isAccountLoginByAppid(appId);
		}

		/**
		 * Keeps the signed-in account (and its player for the app id) and makes it the local one.
		 */
		@Override
		public void save(JSONObject user, String appId) throws Exception {
			GNAccountSDKApplication app = GNAccountSDKApplication.getInstance();
			app.setLogining(true);
			try {
				AccountInfoMainRowEntity account = new AccountInfoMainRowEntity();
				account.setU(user.getString("u"));
				account.setTn(user.optString("tn", null));
				account.setE(user.optString("e", null));
				account.setPk(PassKeyUtil.encodePasskey(user.getString("pk")));
				DaoFactory.getAccountInfoMainDao().saveAccountInfo(account);
				if (appId != null) {
					DaoFactory.getAccountInfoMainDao().savePlayerInfo(
							new PlayerInfoRowEntity(account.getU(), appId, user.optString("pid", null), user.optString("na", null)));
				}
				app.setUser(account.getU(), account.getTn(), user.getString("pk"));
			} finally {
				app.setLogining(false);
			}
		}

		@Override
		public String tokenInfo(String appId) {
			return new LocalGetLastLoginedAppIdTokenTask(null, GNAccountSDKApplication.getInstance().getContext()).getInfo(appId);
		}

		@Override
		public List<String> getLoginedTns() {
			return CommonUtil.getLoginedTns();
		}
	};

	protected Account account() {
		return LOCAL;
	}

	/**
	 * Signs in on the account server and keeps the account; whether it signed in. Runs off the main
	 * thread.
	 */
	public static boolean login(Account store, LoginHttpParVo parVo, String appId) {
		try {
			JSONObject user = post(parVo);
			if (user != null) {
				store.save(user, appId);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The account server's answer, or null when it failed or answered an error ("status").
	 */
	public static JSONObject post(HttpParVo parVo) throws Exception {
		String response = (String) new GnHttpTaskHandler(new HttpTaskCommand(new HttpTaskCommandAssistInfo(), parVo)).excute();
		JSONObject answer = response == null ? null : new JSONObject(response);
		return answer == null || answer.has("status") ? null : answer;
	}

	@Override
	public IBinder onBind(Intent intent) {
		final Account store = account();
		return new GNAccountInterface.Stub() {
			@Override
			public String getInfo(String appId) {
				return store.tokenInfo(appId);
			}

			@Override
			public String getTokenInfo(String appId, String uid) {
				return uid != null && uid.equals(store.get("u")) ? store.tokenInfo(appId) : Account.UNLOGIN;
			}

			@Override
			public String getLastLoginedAppIdToken(String appId, String gameAppId) {
				return store.isAppLogin(appId) ? store.tokenInfo(gameAppId) : Account.UNLOGIN;
			}

			@Override
			public boolean isAccountLoginByAppid(String appId) {
				return store.isLogin() && store.isAppLogin(appId);
			}

			@Override
			public boolean callAccountLogin(String appId, String u, String pk) {
				return login(store, LoginHttpParVo.byPasskey(appId, u, pk), appId);
			}

			@Override
			public boolean callAccountLoginPt(String appId, String tn, String pt) {
				return login(store, LoginHttpParVo.byPassword(appId, tn, pt), appId);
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
							.put("tel_no", store.name()).toString() : null;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			public List<String> getLoginedTns() {
				return store.getLoginedTns();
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
