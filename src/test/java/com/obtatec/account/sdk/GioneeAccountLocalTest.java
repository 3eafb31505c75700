/*
 * Runs the SDK calls with no account app installed, so logins go through the SDK's own screens and
 * its database. signIn starts loginMainAccount for APP_ID and answers SDKLoginActivity, returning
 * the LoginInfo handed over. Each test keeps that signed-in state across its later calls, so order
 * matters. Token calls for another app id either cancel or ask for the account again on
 * SDKAccountChangeActivity, and the closing logout turns isMainAccountLogin back to false.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity;
import com.obtatec.account.sdk.core.activity.SDKAuthorizationActivity;
import com.obtatec.account.sdk.core.activity.SDKLoginActivity;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.vo.BiInfo;
import com.obtatec.account.sdk.vo.LoginInfo;
import com.obtatec.account.sdk.vo.Md;
import com.obtatec.account.sdk.vo.Phone;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** J26 in local mode: no account app, so the SDK's own screens, database and the account server. */
public class GioneeAccountLocalTest extends AccountHarness {
    /** Signs in on the SDK's login screen, for APP_ID; the LoginInfo handed over. */
    LoginInfo signIn(String tn) {
        account.loginMainAccount(app(), APP_ID, got);
        // With no account app, AssistActivity starts SDKLoginActivity; answering it with number
        // and password completes the login.
        answer(started(AssistActivity.class), SDKLoginActivity.class, tn, "secret1");
        return (LoginInfo) got.await("sucess");
    }

    @Test
    public void loginTokenAndAuthentication() throws Exception {
        assertFalse(account.isMainAccountLogin(app()));
        LoginInfo info = signIn("13900000001");
        assertEquals("13900000001", info.getName());
        // The token is a JSON string with a tk key; the token itself is the failure message so a
        // bad one shows.
        assertTrue(info.getToken(), info.getToken().contains("\"tk\""));
        assertTrue(account.isMainAccountLogin(app()));
        assertEquals("13900000001", account.getMainAccountTn(app()));
        // Once signed in for APP_ID, a second loginMainAccount answers at once with the same uid
        // and opens no screen.
        account.loginMainAccount(app(), APP_ID, got);
        assertEquals(info.getUid(), ((LoginInfo) got.await("sucess")).getUid());
        // An empty app id changes the answer to a Phone, still carrying the number and uid,
        // instead of a LoginInfo.
        account.loginMainAccount(app(), "", got);
        Phone phone = (Phone) got.await("sucess");
        assertEquals("13900000001", phone.getName());
        assertEquals(info.getUid(), phone.getUid());
        account.getMainLoginInfo(app(), got);
        assertEquals("13900000001", ((LoginInfo) got.await("sucess")).getName());
        account.getLoginInfo(got);
        assertEquals("13900000001", ((LoginInfo) got.await("sucess")).getName());
        // This four-argument form cancels straight away, while the two-argument form below opens
        // SDKAccountChangeActivity for an app id with no login.
        account.getTokenByAppID(app(), null, "EF56", "GH78", got); // EF56 is not logged in
        got.await("cancel");
        account.getTokenByAppID(app(), "GH78", got.plain());
        // The account's number and password are typed again, and the token JSON's a field then
        // holds the requested app id, GH78.
        answer(started(AssistActivity.class), SDKAccountChangeActivity.class, "13900000001", "secret1");
        assertEquals("GH78", new JSONObject((String) got.await("sucess")).getJSONObject("token").getString("a"));
        account.getTokenInfo(app(), null, APP_ID, got);
        assertEquals(info.getUid(), new JSONObject((String) got.await("sucess")).getString("user_id"));
        // Given the app's own package, APP_ID is already logged in and answers at once, while KL12
        // is new and needs the account screen.
        account.getTokenByAppID(app(), app().getPackageName(), APP_ID, got);
        assertEquals(info.getUid(), new JSONObject((String) got.await("sucess")).getString("user_id"));
        account.getTokenByAppID(app(), app().getPackageName(), "KL12", got.plain());
        answer(started(AssistActivity.class), SDKAccountChangeActivity.class, "13900000001", "secret1");
        assertEquals("KL12", new JSONObject((String) got.await("sucess")).getJSONObject("token").getString("a"));
        // another app: authorized once on the SDK's screen, then at once
        account.authentication(app(), "CD34", got, false);
        answer(started(AssistActivity.class), SDKAuthorizationActivity.class);
        assertEquals(info.getUid(), new JSONObject((String) got.await("sucess")).getString("user_id"));
        // The second request for CD34 opens no screen because the first one already authorized it.
        account.authentication(app(), "CD34", got, false);
        assertEquals(info.getUid(), new JSONObject((String) got.await("sucess")).getString("user_id"));
        // With a listener, logoutMainAccount reports sucess; isMainAccountLogin is false
        // afterwards.
        account.logoutMainAccount(app(), got);
        got.await("sucess");
        assertFalse(account.isMainAccountLogin(app()));
    }

    @Test
    public void profileBiInfoPhonesGvcAndLogout() throws Exception {
        String uid = signIn("13900000002").getUid();
        Md md = new Md();
        md.setQq("12345");
        account.setUserProfile(app(), APP_ID, uid, md, got);
        got.await("complete");
        account.getUserProfile(app(), APP_ID, uid, got);
        // Only the qq field was set, and it comes back from getUserProfile unchanged.
        assertEquals("12345", ((Md) got.await("complete")).getQq());
        account.getBiInfo(app(), null, APP_ID, got);
        BiInfo biInfo = (BiInfo) got.await("sucess");
        assertEquals("13900000002", biInfo.getTn());
        assertEquals(uid, biInfo.getUid());
        // Without a nickname of its own, the player's nickname is the prefix in this assertion
        // followed by the player id.
        assertEquals("玩家" + biInfo.getPlayerId(), biInfo.getPlayerNickName());
        // a player whose account is gone
        DaoFactory.getAccountInfoMainDao().savePlayerInfo(new PlayerInfoRowEntity("90001", "IJ90", "500099", "n"));
        // IJ90's saved player row points to an account that does not exist, so getBiInfo reports
        // error.
        account.getBiInfo(app(), null, "IJ90", got);
        got.await("error");
        GioneePayAccount.getInstance_2(app()).getLoginedPhoneNumbers(app(), got);
        assertEquals(List.of("13900000002"), got.await("complete"));
        // The static flag is cleared before refreshGvc, whose Bundle then carries a vtx string
        // four characters long.
        GioneeAccount.mIsOnlyForGionee = false;
        account.refreshGvc(app(), got);
        assertEquals(4, ((Bundle) got.await("sucess")).getString("vtx").length());
        // The logout form without a listener also ends the login, so getTokenInfo afterwards
        // reports tokenError.
        account.logoutMainAccount(app());
        assertFalse(account.isMainAccountLogin(app()));
        account.getTokenInfo(app(), null, APP_ID, got);
        got.await("tokenError");
    }
}
