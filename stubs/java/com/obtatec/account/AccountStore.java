// Stand-in for the account app: its account, the app ids logged in with it, the numbers logged in.
package com.obtatec.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtatec.account.sdk.core.GNAccountSDKService;
import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.GetTokenGnHttpTaskHandler;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountStore implements GNAccountSDKService.Account {
	private final SharedPreferences mPrefs;

	public AccountStore(Context context) {
		mPrefs = context.getSharedPreferences("com.obtatec.account", Context.MODE_PRIVATE);
	}

	/**
	 * u (uid), tn (phone number), e (email), pk (passkey) of the account, or pid_/na_ + app id (its
	 * player there); null when not kept.
	 */
	public String get(String key) {
		return mPrefs.getString(key, null);
	}

	public boolean isLogin() {
		return get("u") != null;
	}

	public Set<String> getSet(String key) {
		return new HashSet<String>(mPrefs.getStringSet(key, Collections.<String>emptySet()));
	}

	public List<String> getLoginedTns() {
		return new ArrayList<String>(getSet("tns"));
	}

	/**
	 * Keeps the account of a login answer ({u, pk, tn or e, and pid, na for the app id}); another
	 * account than the one before starts with no app logged in.
	 */
	public void save(JSONObject user, String appId) {
		String u = user.optString("u");
		SharedPreferences.Editor editor = mPrefs.edit();
		if (!u.equals(get("u"))) {
			editor.remove("apps").remove("fp");
		}
		editor.putString("u", u).putString("tn", user.optString("tn", null)).putString("e", user.optString("e", null))
				.putString("pk", user.optString("pk", null)).commit();
		if (user.has("tn")) {
			Set<String> tns = getSet("tns");
			tns.add(user.optString("tn"));
			mPrefs.edit().putStringSet("tns", tns).commit();
		}
		if (appId != null) {
			loginApp(appId, user.optString("pid", null), user.optString("na", null));
		}
	}

	public boolean isAppLogin(String appId) {
		return getSet("apps").contains(appId);
	}

	private void loginApp(String appId, String pid, String na) {
		Set<String> apps = getSet("apps");
		apps.add(appId);
		mPrefs.edit().putStringSet("apps", apps).putString("pid_" + appId, pid).putString("na_" + appId, na).commit();
	}

	public void logoutApp(String appId) {
		Set<String> apps = getSet("apps");
		apps.remove(appId);
		mPrefs.edit().putStringSet("apps", apps).commit();
	}

	public void putFingerPrint(String fp) {
		mPrefs.edit().putString("fp", fp).commit();
	}

	public void logout() {
		mPrefs.edit().remove("u").remove("tn").remove("e").remove("pk").remove("apps").remove("fp").commit();
	}

	/**
	 * A token for the app id from the account server, as the SDK reads it ({user_id, tel_no, pid,
	 * player_na, token, ul}); the app id counts as logged in from then. Runs off the main thread.
	 */
	public String tokenInfo(String appId) {
		if (!isLogin()) {
			return UNLOGIN;
		}
		String response = (String) new GetTokenGnHttpTaskHandler(new HttpTaskCommand(new HttpTaskCommandAssistInfo(),
				new GetTokenHttpParVo(appId, get("u"), get("pk")))).excute();
		try {
			JSONObject answer = new JSONObject(response);
			if (answer.has("status")) {
				return response;
			}
			loginApp(appId, answer.optString("pid", null), answer.optString("na", null));
			return new JSONObject().put("user_id", get("u")).put("tel_no", get("tn")).put("pid", get("pid_" + appId))
					.put("player_na", get("na_" + appId)).put("token", answer.get("as")).put("ul", answer.opt("ul")).toString();
		} catch (Exception e) {
			return "{\"status\":\"login\",\"reason\":\"get token error\"}";
		}
	}
}
