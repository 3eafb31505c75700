/*
 * Checks the Me tab's logged-out and logged-in states and its buttons, using MainActivity built by
 * meTab with the StandInServer started for the update check. The first test follows each entry by
 * its postion extra and opens and closes the about dialog. It then rotates through controller so
 * the update dialog must bind to the new activity. The second test seeds a token and phone in
 * PrefsUtils, logs out and rebuilds the activity to see the state persist.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.*;
import static com.zendalia.husngshi.ui.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.husngshi.ui.view.dialog.AboutDialog;
import com.zendalia.husngshi.util.PrefsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J16: the Me tab logged out or in, logout, the about dialog, the manual update check, its entries. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @BeforeClass
    public static void start() {
        server();
    }

    @Test
    public void loggedOutMeTabOpensItsEntriesAboutAndUpdateCheck() {
        MainActivity main = meTab();
        // Logged out, only the no-login block shows; logout and the other-login entry stay hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_success_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_exit_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_other_login).getVisibility());

        // Each pair is a view id and the postion its tap must start; the intents are only
        // inspected, never run.
        int[][] entries = {{R.id.rl_my_card_group, 15}, {R.id.rl_my_collect, 16}, {R.id.rl_idea_feedback, 17}};
        for (int[] entry : entries) {
            main.findViewById(entry[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(entry[1], intent.getIntExtra("postion", -1));
        }

        main.findViewById(R.id.rl_about_box).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog && about.isShowing());
        // The about dialog shows the current version, which is 10.0.0 in this build.
        assertEquals("当前版本：10.0.0", text(about, R.id.tv_is_hint));
        about.findViewById(R.id.iv_dilog_close).performClick();
        assertFalse(about.isShowing());

        main.findViewById(R.id.rl_check_updata).performClick();
        awaitUpdateDialog();

        // after a rotation the check shows its dialog over the screen shown
        ShadowDialog.getLatestDialog().dismiss();
        // The land qualifier is added before configurationChange, so the recreated activity takes
        // the landscape configuration.
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange destroys and recreates MainActivity, so turned is a new instance and
        // main's views are no longer on screen.
        MainActivity turned = controller.configurationChange().get();
        turned.findViewById(R.id.rl_check_updata).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        // The dialog's base context must be the new activity, not the destroyed one.
        assertSame(turned, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /** Logged in takes a token and a phone; logout drops the token, so the phone alone shows logged out. */
    @Test
    public void loginStateNeedsTokenAndPhoneAndLogoutDropsIt() {
        // Both values are written before meTab, so the Me page reads them while it is built.
        PrefsUtils.putString("user_phone_num", "13600000016");
        PrefsUtils.putString("login_token", "t0k");
        MainActivity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_success_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_login_layout).getVisibility());
        assertEquals("账号 : 13600000016", text(main, R.id.tv_user_phone_number));

        // Logout hides the logged-in block and blanks the token but keeps the stored phone.
        main.findViewById(R.id.rl_exit_login).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_success_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_exit_login).getVisibility());
        assertEquals("", PrefsUtils.getString("login_token", ""));

        controller.pause().stop().destroy(); // the app left, then started again
        // A fresh MainActivity after destroy: with only the phone saved it must show logged out.
        MainActivity again = meTab();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_no_login_layout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_exit_login).getVisibility());
        // the ended Me page took its login receiver with it
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(MeFragment.PACKAGE_NAME)).size());
    }
}
