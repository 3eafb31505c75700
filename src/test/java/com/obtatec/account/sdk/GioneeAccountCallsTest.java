/*
 * Exercises the SDK's public account calls against an installed account app, with one group of
 * calls per test. The install method installs that app before each test. Most tests first call
 * signIn, which logs in through callPhoneAutoLoginPtTask and returns the uid from its JSON reply.
 * They then make their calls and wait on got for each named callback. Where a call needs a screen,
 * the test takes the AssistActivity it started and answers the account app's screen it opens, with
 * a number and password, or with null to back out.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtatec.account.activity.AccountInfoActivity;
import com.obtatec.account.activity.AuthenticationActivity;
import com.obtatec.account.activity.AuthorizationActivityNew;
import com.obtatec.account.activity.BindMobileActivity;
import com.obtatec.account.activity.BussinessActivity;
import com.obtatec.account.activity.LoginActivity;
import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.listener.ChangeMobileReceiver;
import com.obtatec.account.sdk.receiver.GNAccountChangePhoneReceiver;
import com.obtatec.account.sdk.receiver.GNAccountReceiver;
import com.obtatec.account.sdk.vo.BiInfo;
import com.obtatec.account.sdk.vo.LoginInfo;
import com.obtatec.account.sdk.vo.Md;
import com.obtatec.account.sdk.vo.Phone;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

/** J26: the SDK's public calls, by group, through the stand-in account app. */
public class GioneeAccountCallsTest extends AccountHarness {
    @Before
    public void install() {
        // The version code passed here decides whether the SDK treats the app as supported, as
        // GioneeAccountRulesTest traces. Every call in this class goes through that app, so it
        // must be in place before each test.
        installAccountApp(2003010200);
    }

    /** Signs in through the service (a login by number and password); the account's uid. */
    String signIn(String tn) throws Exception {
        // The reply arrives on the callback named success as a JSON string, unlike the later
        // calls, which use sucess or complete.
        GioneePayAccount.getInstance_2(app()).callPhoneAutoLoginPtTask(app(), APP_ID, tn, "secret1", got);
        JSONObject biInfo = new JSONObject((String) got.await("success"));
        // The service must have signed in the number asked for, because later tests compare the
        // returned user_id with what other calls report.
        assertEquals(tn, biInfo.getString("tel_no"));
        return biInfo.getString("user_id");
    }

    @Test
    public void loginAndTokenCalls() throws Exception {
        String uid = signIn("13800000011");
        // Both getGioneeToken forms answer with the signed-in number through complete. The form
        // given the uid opens no screen because that uid is the one signed in, unlike the unknown
        // uid in the next test.
        account.getGioneeToken(app(), APP_ID, got);
        assertEquals("13800000011", got.await("complete"));
        account.getGioneeToken(app(), APP_ID, uid, got);
        assertEquals("13800000011", got.await("complete"));
        // getTokenInfo hands back a LoginInfo, while getTokenByAppID hands back a JSON string;
        // both carry the same uid.
        account.getTokenInfo(app(), null, APP_ID, got);
        assertEquals(uid, ((LoginInfo) got.await("sucess")).getUid());
        account.getTokenByAppID(app(), APP_ID, got);
        assertEquals(uid, new JSONObject((String) got.await("sucess")).getString("user_id"));
        account.getLoginInfo(got);
        assertEquals("13800000011", ((LoginInfo) got.await("sucess")).getName());
        // Neither platform call needs a login of its own here; each answers with JSON whose plat
        // field names the platform.
        account.getSinaWeiboAccessToken(got);
        assertEquals("sina", new JSONObject((String) got.await("sucess")).getString("plat"));
        account.refreshBaiduPCSAccessToken("code", "refresh", got);
        assertEquals("baidu", new JSONObject((String) got.await("sucess")).getString("plat"));
    }

    @Test
    public void aTokenForAUidNotLoggedInAsksForTheLoginAndCancelsOnBack() {
        // With no one signed in, uid 999 matches no account, so the SDK opens AssistActivity and
        // the login screen. Answering with null backs out, and cancel arrives with null.
        account.getGioneeToken(app(), APP_ID, "999", got);
        answer(started(AssistActivity.class), LoginActivity.class, (String[]) null);
        assertEquals(null, got.await("cancel"));
    }

    @Test
    public void loginScreensAndAccountInfo() throws Exception {
        shadowOf(app()).checkActivities(true); // as a device: a screen nothing resolves throws
        // This call has no app id; it still logs in through LoginActivity and answers complete
        // with a LoginInfo.
        account.getAmigoAccountInfoForAQMM(app(), got);
        answer(started(AssistActivity.class), LoginActivity.class, "13800000019", "secret1");
        assertEquals("13800000019", ((LoginInfo) got.await("complete")).getName());
        account.loginByTn(app(), APP_ID, "13800000019", got.plain());
        answer(started(AssistActivity.class), LoginActivity.class, "13800000019", "secret1");
        assertEquals("13800000019", new JSONObject((String) got.await("sucess")).getString("tel_no"));
        // toAccountInfoActivity takes no listener, so the only thing to check is that
        // AccountInfoActivity was started.
        account.toAccountInfoActivity(app());
        started(AccountInfoActivity.class);
    }

    @Test
    public void loginOnTheMakersPhones() {
        // With this manufacturer value the SDK takes its maker-phone path, where
        // callPhoneLoginTask goes through BussinessActivity rather than AssistActivity.
        ShadowSystemProperties.override("ro.product.manufacturer", "GIONEE");
        // Registering reports the current status at once: logout here, since nothing is signed in.
        account.registeLoginStatusListener(got);
        got.await("logout");
        account.callPhoneLoginTask(app(), "secret1", "13800000020");
        started(BussinessActivity.class);
        got.await("login");
        assertEquals("13800000020", account.getUsername());
    }

    @Test
    public void authenticationAndVerify() throws Exception {
        String uid = signIn("13800000012");
        // CD34 is a different app id from APP_ID. After signIn, AuthorizationActivityNew is
        // answered with no input, and the JSON that comes back carries the uid already signed in.
        account.authentication(app(), "CD34", got, false);
        answer(started(AssistActivity.class), AuthorizationActivityNew.class);
        assertEquals(uid, new JSONObject((String) got.await("sucess")).getString("user_id"));
        // verify needs only the uid in its LoginInfo. The number and password are typed on
        // AuthenticationActivity.
        LoginInfo info = new LoginInfo();
        info.setUid(uid);
        account.verify(app(), info, got);
        answer(started(AssistActivity.class), AuthenticationActivity.class, "13800000012", "secret1");
        got.await("sucess");
    }

    @Test
    public void statusQueries() throws Exception {
        // Login state comes only from the account app, so it reads false until signIn runs.
        assertFalse(account.isAccountLogin());
        String uid = signIn("13800000013");
        assertTrue(account.isAccountLogin());
        assertEquals("13800000013", account.getUsername());
        assertEquals(uid, account.getUserId());
        assertEquals("13800000013", account.getUserMainInfo(uid).getTn());
        // This holds after a login by number and password, which is how signIn logs in.
        assertTrue(account.hasCleartextPdAccountLogin());
        // Installed at version code 2003010200, the account app needs no upgrade.
        assertFalse(account.isNeedUpgradeAccount(app()));
        assertFalse(account.isFingerPrintBinded());
        // Setting the flag makes both isFingerPrintBinded and isFPBinded true, and clearing it
        // turns isFPBinded false again, so both read one state.
        account.setFingerPrintBinded();
        assertTrue(account.isFingerPrintBinded() && account.isFPBinded());
        account.clearFingerPrintBindedStatus();
        assertFalse(account.isFPBinded());
        // The version depends on the instance and argument: GioneePayAccount given the app's
        // package reports 1.0.0, while account given null reports 2.0.0.
        assertEquals("1.0.0", GioneePayAccount.getInstance_2(app()).getSDKVersion(app(), app().getPackageName()));
        assertEquals("2.0.0", account.getSDKVersion(app(), null));
    }

    @Test
    public void profileSetAndGet() throws Exception {
        String uid = signIn("13800000014");
        Md md = new Md();
        md.setNim("Ann");
        md.setGnd(2);
        // The Md written here must come back with the same fields from getUserProfile. For uid
        // 999, which is not signed in, the read cancels with 1001 instead.
        account.setUserProfile(app(), APP_ID, uid, md, got);
        got.await("complete");
        account.getUserProfile(app(), APP_ID, uid, got);
        Md read = (Md) got.await("complete");
        assertEquals("Ann", read.getNim());
        assertEquals(Integer.valueOf(2), read.getGnd());
        account.getUserProfile(app(), APP_ID, "999", got);
        assertEquals(1001, got.await("cancel"));
    }

    @Test
    public void biInfoAndUserId() throws Exception {
        String uid = signIn("13800000015");
        // With null and APP_ID, getBiInfo answers with a BiInfo carrying the number and uid.
        // getUserId answers with the same uid as a plain value, and an app id nobody signed in for
        // ends in error, not cancel.
        account.getBiInfo(app(), null, APP_ID, got);
        BiInfo biInfo = (BiInfo) got.await("sucess");
        assertEquals("13800000015", biInfo.getTn());
        assertEquals(uid, biInfo.getUid());
        GioneePayAccount.getInstance_2(app()).getUserId(app(), null, APP_ID, got);
        assertEquals(uid, got.await("sucess"));
        account.getBiInfo(app(), null, "not-logged-in", got);
        got.await("error");
    }

    @Test
    public void changeAndStatusListenersAndLogout() throws Exception {
        String uid = signIn("13800000016");
        // Registered after signIn, the listener reports login at once with an empty string. It
        // stays registered, so logout later reaches it with the uid.
        account.registeLoginStatusListener(got);
        assertEquals("", got.await("login"));
        // The change listener must be in place before bindPhone, or the change callback with the
        // new Phone has nowhere to go. bindPhone then also answers complete with a LoginInfo
        // holding the new number.
        account.registeChangeMobileListener(got);
        account.bindPhone(app(), got);
        answer(started(AssistActivity.class), BindMobileActivity.class, "13800000017");
        Phone phone = (Phone) got.await("change");
        assertEquals("13800000017", phone.getName());
        assertEquals("13800000017", ((LoginInfo) got.await("complete")).getName());
        // logout goes through BussinessActivity, and afterwards isAccountLogin reads false.
        account.logout(app());
        started(BussinessActivity.class);
        assertEquals(uid, got.await("logout"));
        assertFalse(account.isAccountLogin());
    }

    @Test
    public void aNewNumberWithNoChangeListenerIsLeftAlone() {
        // With no change listener in the shared static map, the three receivers have no one to
        // tell. The test passes as long as none of them throws on the broadcast.
        GioneeAccount.GioneeAccountBaseListenerMap.remove(GioneeAccount.CHANGE_MOBILE_RECEIVER);
        Intent changed = new Intent("com.obtatec.changeMobileSucess").putExtra("newPhoneNumber", "13800000021");
        new ChangeMobileReceiver().onReceive(app(), changed);
        new GNAccountReceiver().onReceive(app(), changed);
        new GNAccountChangePhoneReceiver().onReceive(app(), changed);
    }

    @Test
    public void loginedPhones() throws Exception {
        signIn("13800000018");
        // The list holds only the number signed in by signIn.
        GioneePayAccount.getInstance_2(app()).getLoginedPhoneNumbers(app(), got);
        assertEquals(List.of("13800000018"), got.await("complete"));
    }
}
