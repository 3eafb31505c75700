/*
 * Covers GioneeAccount.login in three situations. With the account app installed, login goes from
 * AssistActivity to its LoginActivity and returns a LoginInfo whose token is JSON. A second login
 * returns the same uid with no screen, and backing out cancels with null. Without the app, and
 * with unresolved screens throwing, login cancels with 5001 and AssistActivity finishes.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obtatec.account.activity.LoginActivity;
import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.vo.LoginInfo;

import org.junit.Test;

/** The SDK path of the app's account login (J15): GioneeAccount.login -> token -> LoginInfo; cancel; 5001. */
public class GioneeAccountLoginTest extends AccountHarness {
    @Test
    public void loginSignsInThroughTheAccountAppAndHandsTheTokenAsLoginInfo() {
        installAccountApp(2003010200);
        account.login(app(), APP_ID, got.plain());
        // login opens AssistActivity first, and it in turn starts the account app's LoginActivity,
        // which answer fills in and confirms.
        AssistActivity assist = started(AssistActivity.class);
        answer(assist, LoginActivity.class, "13800000001", "secret1");
        LoginInfo info = (LoginInfo) got.await("sucess");
        assertEquals("13800000001", info.getName());
        assertNotNull(info.getUid());
        // The token is JSON with a tk key; the token itself is the failure message.
        assertTrue(info.getToken(), info.getToken().contains("\"tk\""));
        // logged in now: the token comes straight from the service
        account.login(app(), APP_ID, got.plain());
        assertEquals(info.getUid(), ((LoginInfo) got.await("sucess")).getUid());
    }

    @Test
    public void backingOutOfTheLoginCancels() {
        installAccountApp(2003010200);
        account.login(app(), APP_ID, got.plain());
        // A null answer backs out of LoginActivity, and cancel carries null rather than a code.
        answer(started(AssistActivity.class), LoginActivity.class, (String[]) null);
        assertEquals(null, got.await("cancel"));
    }

    @Test
    public void withoutTheAccountAppLoginCancelsWith5001() {
        shadowOf(app()).checkActivities(true); // as a device: a screen nothing resolves throws
        account.login(app(), APP_ID, got.plain());
        AssistActivity assist = started(AssistActivity.class);
        // With nothing to resolve the login screen, starting it throws; the SDK turns that into
        // cancel with 5001 and finishes AssistActivity.
        assertEquals(5001, got.await("cancel"));
        assertTrue(assist.isFinishing());
    }
}
