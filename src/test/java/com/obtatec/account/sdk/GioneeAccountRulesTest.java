/*
 * Pins down two rules: which login screen the SDK picks, and how onActivityResult turns each
 * screen's result code into a listener callback. loginScreen starts a login and reads the class of
 * the screen AssistActivity asked for, without running it. resultCodes puts got into the static
 * GioneeAccountBaseListenerMap under each request code before calling onActivityResult, because
 * results are delivered to the listener found under that code.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obtatec.account.activity.AccountChangeActivity;
import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.core.activity.SDKLoginActivity;
import com.obtatec.account.sdk.vo.LoginInfo;

import org.json.JSONObject;
import org.junit.Test;

/** The SDK's rules: which account app it uses, and what each result code of its screens means. */
public class GioneeAccountRulesTest extends AccountHarness {
    /** The screen AssistActivity starts for a login (102). */
    String loginScreen() {
        account.login(app(), got);
        AssistActivity assist = started(AssistActivity.class);
        // The intent AssistActivity started for a result names the screen it picked, so the screen
        // never has to run.
        return shadowOf(assist).getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    @Test
    public void theAccountAppIsUsedOnlyWhenInstalledAndNewEnoughOrTheSdkIsOnlyForIt() {
        // No app installed means no support, and the SDK's own SDKLoginActivity is used.
        assertFalse(GioneeAccount.isAmigoAccountSupport(app()));
        assertEquals(SDKLoginActivity.class.getName(), loginScreen());
        // At 2003010100 the app counts as supported while mIsOnlyForGionee holds. Once the flag is
        // cleared it does not, and login stays on SDKLoginActivity.
        installAccountApp(2003010100);
        assertTrue(GioneeAccount.isAmigoAccountInstalled(app()));
        assertTrue(GioneeAccount.isAmigoAccountSupport(app()));
        GioneeAccount.mIsOnlyForGionee = false;
        assertFalse(GioneeAccount.isAmigoAccountSupport(app()));
        assertEquals(SDKLoginActivity.class.getName(), loginScreen());
        // At 2003010101 the app is supported even with the flag cleared, so login goes to its
        // LoginActivity.
        installAccountApp(2003010101);
        assertTrue(GioneeAccount.isAmigoAccountSupport(app()));
        assertEquals(PKG + ".activity.LoginActivity", loginScreen());
    }

    @Test
    public void resultCodes() {
        GioneeAccount.GioneeAccountBaseListenerMap.put(GioneeAccount.GET_TOKEN, got);
        // For GET_TOKEN, ERROR_VERSION_NOT_SUPPORT comes out as cancel with 5001.
        account.onActivityResult(GioneeAccount.GET_TOKEN, GioneeAccount.ERROR_VERSION_NOT_SUPPORT, null);
        assertEquals(5001, got.await("cancel"));
        GioneeAccount.GioneeAccountBaseListenerMap.put(GioneeAccount.VERIFY, got);
        // For VERIFY, RESULT_OK maps to cancel and result code 2 maps to sucess.
        account.onActivityResult(GioneeAccount.VERIFY, Activity.RESULT_OK, null);
        got.await("cancel");
        account.onActivityResult(GioneeAccount.VERIFY, 2, null);
        got.await("sucess");
        GioneeAccount.GioneeAccountBaseListenerMap.put(GioneeAccount.BIND_MOBILE, got);
        // For BIND_MOBILE, BIND_MOBILE_SUCCESS answers complete with a LoginInfo, and
        // RESULT_CANCELED answers cancel.
        account.onActivityResult(GioneeAccount.BIND_MOBILE, GioneeAccount.BIND_MOBILE_SUCCESS, null);
        assertTrue(got.await("complete") instanceof LoginInfo);
        account.onActivityResult(GioneeAccount.BIND_MOBILE, Activity.RESULT_CANCELED, null);
        got.await("cancel");
    }

    @Test
    public void aTokenForAnAppNotLoggedInAsksForTheAccountAndCancelsOnBack() throws Exception {
        installAccountApp(2003010200);
        // The account is first signed in for APP_ID, so EF56 is an app id with no login of its
        // own.
        GioneePayAccount.getInstance_2(app()).callPhoneAutoLoginPtTask(app(), APP_ID, "13700000001", "secret1", got);
        got.await("success");
        account.getTokenByAppID(app(), "EF56", got.plain());
        // AccountChangeActivity asks which account to use; backing out cancels with null.
        answer(started(AssistActivity.class), AccountChangeActivity.class, (String[]) null);
        assertEquals(null, got.await("cancel"));
        account.getTokenByAppID(app(), "EF56", got.plain());
        // Signing in there with another number answers with JSON whose tel_no is that number.
        answer(started(AssistActivity.class), AccountChangeActivity.class, "13700000002", "secret2");
        assertEquals("13700000002", new JSONObject((String) got.await("sucess")).getString("tel_no"));
    }
}
